package com.dream.database.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.dream.core.KException;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * One column of a table: the entity's field, the column's name, the value a null field is saved
 * with, and the field's type. Numbers, booleans (1/0) and dates (milliseconds) are kept as
 * integers or reals, strings as text.
 */
public class Property {
	private Field field;
	private String column;
	private String defaultValue;

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		// Made accessible once here, so private fields can be read and written.
		field.setAccessible(true);
		this.field = field;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Class<?> getDataType() {
		return field.getType();
	}

	/**
	 * Whether a field of this type is kept in a column of its own.
	 */
	public static boolean isPlain(Class<?> type) {
		// Only these types get a column: String, Date, booleans, and primitive or boxed numbers.
		return type == String.class || type == Date.class || type == boolean.class || type == Boolean.class
				|| (type.isPrimitive() && type != char.class && type != void.class)
				|| type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
				|| type == Float.class || type == Double.class;
	}

	/**
	 * The column's type in SQLite for a field of the given type.
	 */
	public static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		// Integers, booleans and dates all land here; a Date is stored as its millisecond count.
		return "INTEGER";
	}

	public Object getValue(Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new KException(e);
		}
	}

	public void setValue(Object entity, Object value) {
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new KException(e);
		}
	}

	/**
	 * Puts the entity's value, or the default when the field is null, in the row to save.
	 */
	public void put(ContentValues values, Object entity) {
		putValue(values, getValue(entity));
	}

	/**
	 * Puts a value of this property's type (the default when null) in the row to save.
	 */
	public void putValue(ContentValues values, Object value) {
		if (value == null) {
			// An empty default counts as none, and the column gets NULL.
			if (defaultValue == null || defaultValue.length() == 0) {
				values.putNull(column);
			} else {
				// The default is put as text and SQLite converts it by the column's affinity. For
				// example, "5" in an INTEGER column is kept as 5.
				values.put(column, defaultValue);
			}
		} else if (value instanceof String) {
			values.put(column, (String) value);
		} else if (value instanceof Boolean) {
			// true is stored as 1 and false as 0. read gives back true for any non-zero value.
			values.put(column, ((Boolean) value) ? 1L : 0L);
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else {
			values.put(column, value.toString());
		}
	}

	/**
	 * The column's value in the cursor's row as this property's type, or null when the column is
	 * missing or null.
	 */
	public Object read(Cursor cursor) {
		return read(cursor, column, getDataType());
	}

	/**
	 * A column's value in the cursor's row as the given type, or null when the column is missing
	 * or null.
	 */
	public static Object read(Cursor cursor, String column, Class<?> type) {
		int i = cursor.getColumnIndex(column);
		// getColumnIndex gives -1 for a column not in the result.
		if (i < 0 || cursor.isNull(i)) {
			return null;
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(i);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(i);
		} else if (type == byte.class || type == Byte.class) {
			// Cursor has no byte getter, so the int is narrowed: 300 becomes 44.
			return (byte) cursor.getInt(i);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(i);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(i) != 0;
		} else if (type == Date.class) {
			return new Date(cursor.getLong(i));
		}
		return cursor.getString(i);
	}

	/**
	 * Sets the field from the cursor's row; a missing or null column leaves it as it is.
	 */
	public void load(Object entity, Cursor cursor) {
		Object value = read(cursor);
		// Because a null leaves the field alone, a primitive field keeps its initial value instead
		// of failing set(null).
		if (value != null) {
			setValue(entity, value);
		}
	}
}
