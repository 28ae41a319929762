/*
 * Runtime-retained field annotation giving the field's database column name and a value to use
 * when the database has none.
 */
package com.cyrerio.util.db.database.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
    /** DB Column（数据库中字段） */
	public String column() default "";
    /** 若DB中没有 默认值 defaultValue */
    public String defaultValue() default "";
}
