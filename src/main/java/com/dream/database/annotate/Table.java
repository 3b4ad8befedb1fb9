/*
 * A runtime-retained annotation for classes rather than fields; its name element has no default
 * and must be given.
 */
package com.dream.database.annotate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(java.lang.annotation.ElementType.TYPE)
public @interface Table {
	String name();
}
