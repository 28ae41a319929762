/*
 * Runtime-retained field marker annotation with no members, read through reflection.
 */
package com.cyrerio.util.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LXH_Transparent {
}
