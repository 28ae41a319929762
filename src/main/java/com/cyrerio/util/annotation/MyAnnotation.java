/*
 * Runtime-retained field annotation carrying a required int id and a click flag that defaults to
 * false.
 */
package com.cyrerio.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)    //表明该注释用在成员变量（属性域）    
@Retention(RetentionPolicy.RUNTIME)    //表明用在运行时    
public @interface MyAnnotation {    
    int id();    
    boolean click() default false;  //默认事件未注册
}
