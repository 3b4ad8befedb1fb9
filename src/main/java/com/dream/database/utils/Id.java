/*
 * A subclass of this package's Property that adds no fields or methods.
 */
package com.dream.database.utils;

public class Id extends Property {

}
