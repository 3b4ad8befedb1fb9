/*
 * A runtime-retained field annotation with two optional strings, a column name and a default
 * value, both readable through reflection.
 */
package com.dream.database.annotate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(java.lang.annotation.ElementType.FIELD)
public @interface Property {
	String column() default "";

	String defaultValue() default "";
}
