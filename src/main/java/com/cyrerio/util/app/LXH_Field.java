package com.cyrerio.util.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段注解，运行时保留，可用于方法和成员变量
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface LXH_Field {
    /** DB表中字段 */
	String name() default "";

    /** 若DB中没有 默认值 defaultValue */
    String defaultValue() default "";
}
