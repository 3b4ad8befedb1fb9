package com.dream.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dream.core.KException;
import com.dream.database.annotate.ManyToOne;
import com.dream.database.annotate.OneToMany;
import com.dream.database.annotate.Table;
import com.dream.database.annotate.Transient;
import com.dream.database.utils.Id;
import com.dream.database.utils.Property;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's local SQLite database. Each entity class has a table shaped by the annotations in
 * database.annotate (see TableInfo); the table is made the first time the class is used. The
 * where clauses are SQL conditions on the columns, used as given.
 */
public class KDB {
	private static final String DB_NAME = "kdb.db";

	/**
	 * Each class is described by reflection once and shared by every KDB.
	 */
	private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<Class<?>, TableInfo>();

	private final SQLiteDatabase db;

	/** Tables already made (or found) in this database. */
	private final Set<String> made = new HashSet<String>();

	private KDB(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * Opens (or creates) the database file in the app's databases directory.
	 */
	public static KDB create(Context context) {
		return new KDB(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
	}

	/**
	 * Inserts the entity as a new row. An unset (null or 0) number id is given by SQLite and set
	 * back on the entity; a many-to-one field is saved as the other entity's id.
	 */
	public void save(Object entity) {
		TableInfo table = table(entity.getClass());
		makeTable(table);
		ContentValues values = new ContentValues();
		Object id = table.id.getValue(entity);
		// An id of null or 0 counts as unset. It is left out of the row so that SQLite gives one.
		boolean unset = id == null || (id instanceof Number && ((Number) id).longValue() == 0);
		if (!unset) {
			table.id.put(values, entity);
		}
		for (Property property : table.columns) {
			property.put(values, entity);
		}
		for (Property property : table.manyToOne) {
			Object other = property.getValue(entity);
			// Only the other entity's id is stored, as it stands, 0 included; the other entity is
			// not saved here.
			property.putValue(values, other == null ? null : table(property.getDataType()).id.getValue(other));
		}
		// insertOrThrow throws on a constraint failure, such as a set id already in the table. The
		// id column is the null-column hack, so a row with no values still inserts with a NULL id.
		long row = db.insertOrThrow(table.name, table.id.getColumn(), values);
		Class<?> type = table.id.getDataType();
		// For an INTEGER PRIMARY KEY the returned rowid is the id; for an int field it is
		// narrowed.
		if (unset && (type == int.class || type == Integer.class)) {
			table.id.setValue(entity, (int) row);
		} else if (unset && (type == long.class || type == Long.class)) {
			table.id.setValue(entity, row);
		}
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	/**
	 * The rows that match the where clause (all rows for null), in an ArrayList, empty when none
	 * match.
	 */
	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		// This fresh map ties together every entity loaded by this call and its relations.
		return find(clazz, strWhere, null, new HashMap<String, Object>());
	}

	/** Deletes the rows that match the where clause, its ? marks taking args in order. */
	public void deleteByWhere(Class<?> clazz, String strWhere, String... args) {
		TableInfo table = table(clazz);
		makeTable(table);
		db.delete(table.name, strWhere, args);
	}

	/**
	 * Loads the matching rows, then their related entities. Entities loaded in one call are kept
	 * in "loaded" by table and id, so a row met again (a child's parent, a parent's children) is
	 * the same object and the loading ends.
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> find(Class<T> clazz, String where, String[] args, Map<String, Object> loaded) {
		TableInfo table = table(clazz);
		makeTable(table);
		List<T> list = new ArrayList<T>();
		List<Object> fresh = new ArrayList<Object>();
		List<Object[]> refs = new ArrayList<Object[]>();
		Cursor cursor = db.query(table.name, null, where, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// The key is the table name plus the id, e.g. "User:3", so equal ids in different
				// tables stay apart.
				String key = table.name + ":" + table.id.read(cursor);
				Object entity = loaded.get(key);
				if (entity == null) {
					entity = newInstance(clazz);
					table.id.load(entity, cursor);
					for (Property property : table.columns) {
						property.load(entity, cursor);
					}
					// Many-to-one ids are read while the cursor is open. The related rows are
					// loaded after it is closed, because loading them runs further queries.
					Object[] ref = new Object[table.manyToOne.size()];
					for (int i = 0; i < ref.length; i++) {
						Property property = table.manyToOne.get(i);
						ref[i] = Property.read(cursor, property.getColumn(), table(property.getDataType()).id.getDataType());
					}
					// Put in loaded before any relation is followed, so a cycle back to this row
					// finds it and stops.
					loaded.put(key, entity);
					fresh.add(entity);
					refs.add(ref);
				}
				// A row already loaded in this call is returned as the same object and is not read
				// again.
				list.add((T) entity);
			}
		} finally {
			cursor.close();
		}
		// Only entities new to this call get their relations here.
		for (int r = 0; r < fresh.size(); r++) {
			Object entity = fresh.get(r);
			for (int i = 0; i < table.manyToOne.size(); i++) {
				Object ref = refs.get(r)[i];
				if (ref != null) {
					Property property = table.manyToOne.get(i);
					TableInfo other = table(property.getDataType());
					Object found = loaded.get(other.name + ":" + ref);
					if (found == null) {
						// If the referenced row is missing, the field is set to null.
						List<?> rows = find(property.getDataType(), other.id.getColumn() + "=?", new String[] { String.valueOf(ref) }, loaded);
						found = rows.isEmpty() ? null : rows.get(0);
					}
					property.setValue(entity, found);
				}
			}
			for (Property property : table.oneToMany) {
				// The element class is the list's type argument, so the field must be declared
				// with one, e.g. List<Comment>.
				Class<?> many = (Class<?>) ((ParameterizedType) property.getField().getGenericType()).getActualTypeArguments()[0];
				// The children are the rows whose manyColumn equals this entity's id, given as
				// text.
				property.setValue(entity, find(many, property.getColumn() + "=?", new String[] { String.valueOf(table.id.getValue(entity)) }, loaded));
			}
		}
		return list;
	}

	/**
	 * synchronized guards made, a plain HashSet.
	 */
	private synchronized void makeTable(TableInfo table) {
		if (made.contains(table.name)) {
			return;
		}
		// IF NOT EXISTS keeps an existing table as it is, so a field added to the class later gets
		// no column.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (").append(table.id.getColumn());
		Class<?> type = table.id.getDataType();
		// AUTOINCREMENT never reuses an id, not even one from a deleted row.
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
			sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		} else {
			sql.append(' ').append(Property.sqlType(type)).append(" PRIMARY KEY");
		}
		for (Property property : table.columns) {
			sql.append(", ").append(property.getColumn()).append(' ').append(Property.sqlType(property.getDataType()));
		}
		for (Property property : table.manyToOne) {
			// The column takes the type of the other entity's id.
			sql.append(", ").append(property.getColumn()).append(' ').append(Property.sqlType(table(property.getDataType()).id.getDataType()));
		}
		db.execSQL(sql.append(')').toString());
		made.add(table.name);
	}

	/**
	 * Two threads may build a TableInfo for the same class at once. Both describe the same class,
	 * and the last put stays.
	 */
	private static TableInfo table(Class<?> clazz) {
		TableInfo table = TABLES.get(clazz);
		if (table == null) {
			table = new TableInfo(clazz);
			TABLES.put(clazz, table);
		}
		return table;
	}

	private static Object newInstance(Class<?> clazz) {
		try {
			// A no-argument constructor is required. It may be private.
			Constructor<?> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new KException("can't make a " + clazz.getName(), e);
		}
	}

	/**
	 * A class's table: @Table's name, else the class's name ('.' and '$' as '_'); the id is the
	 * field marked @Id, else the field named id or _id; each other field of a plain type (see
	 * Property.isPlain) is a column named by @Property, else by the field; @Transient and static
	 * fields are left out; a @ManyToOne field's column holds the other entity's id; a @OneToMany
	 * list is filled with the rows of its element class whose manyColumn holds this id. Fields of
	 * superclasses count too.
	 */
	private static class TableInfo {
		final String name;
		final Id id;
		final List<Property> columns = new ArrayList<Property>();
		final List<Property> manyToOne = new ArrayList<Property>();
		final List<Property> oneToMany = new ArrayList<Property>();

		TableInfo(Class<?> clazz) {
			Table tableAnnotation = clazz.getAnnotation(Table.class);
			// Without @Table, com.a.B$C becomes com_a_B_C.
			name = tableAnnotation != null ? tableAnnotation.name() : clazz.getName().replace('.', '_').replace('$', '_');
			List<Field> fields = new ArrayList<Field>();
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && !field.isAnnotationPresent(Transient.class)) {
						fields.add(field);
					}
				}
			}
			Field idField = null;
			// Subclass fields come first, so the first @Id found in the subclass wins over one in
			// a superclass.
			for (Field field : fields) {
				if (field.isAnnotationPresent(com.dream.database.annotate.Id.class)) {
					idField = field;
					break;
				}
			}
			// This only takes effect when no field has @Id.
			for (Field field : fields) {
				if (idField == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
					idField = field;
				}
			}
			if (idField == null) {
				throw new KException(clazz.getName() + " has no id field");
			}
			id = new Id();
			id.setField(idField);
			com.dream.database.annotate.Id idAnnotation = idField.getAnnotation(com.dream.database.annotate.Id.class);
			id.setColumn(idAnnotation != null && idAnnotation.column().length() > 0 ? idAnnotation.column() : idField.getName());
			for (Field field : fields) {
				if (field == idField) {
					continue;
				}
				Property property = new Property();
				property.setField(field);
				ManyToOne one = field.getAnnotation(ManyToOne.class);
				OneToMany many = field.getAnnotation(OneToMany.class);
				com.dream.database.annotate.Property column = field.getAnnotation(com.dream.database.annotate.Property.class);
				if (one != null) {
					property.setColumn(one.column().length() > 0 ? one.column() : field.getName());
					manyToOne.add(property);
				} else if (many != null) {
					property.setColumn(many.manyColumn());
					oneToMany.add(property);
				} else if (Property.isPlain(field.getType())) {
					property.setColumn(column != null && column.column().length() > 0 ? column.column() : field.getName());
					property.setDefaultValue(column != null ? column.defaultValue() : null);
					columns.add(property);
				}
			}
		}
	}
}
