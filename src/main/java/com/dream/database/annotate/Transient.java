/*
 * A runtime-retained field annotation with no elements, so only its presence on a field carries
 * meaning.
 */
package com.dream.database.annotate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(java.lang.annotation.ElementType.FIELD)
public @interface Transient {

}
