/*
 * Maps objects to rows by reflection. saveOrUpdate reads each stored field into ContentValues, and
 * query builds fresh instances and fills them through readColumn. Both go through database(),
 * which makes the class's table once per init before its first use. init must run first: until
 * then database() throws, and the callers log that failure. The helper is shared static state
 * replaced by every init, and the set of made tables is cleared with it, so each class's table is
 * made again in the new database.
 */
package db.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import db.ObjectUtils;
import db.Selector;
import db.annotation.Column;
import db.annotation.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores model objects in SQLite. Each model class has a table named after the class, made on
 * its first use, with one column per field marked {@link Column} or {@link PrimaryKey} (the
 * class's own and its superclasses'); the {@link PrimaryKey} fields form the table's key.
 * Errors are logged: a failed query returns null, a failed write changes nothing.
 */
public class DatabaseUtil {
	private static final String TAG = DatabaseUtil.class.getSimpleName();

	private static SQLiteOpenHelper helper;
	/** Classes whose table has been made since init. */
	private static final Set<Class<?>> tables = new HashSet<Class<?>>();

	/**
	 * Opens the database; a second call closes the open one and opens the given one.
	 */
	public static synchronized void init(Context context, String name, int version,
			SQLiteDatabase.CursorFactory factory) {
		// The previous helper is closed before the reference to it is replaced.
		if (helper != null) {
			helper.close();
		}
		// Without this clear, a class already used with the old database would never get its
		// CREATE TABLE in the new one.
		synchronized (tables) {
			tables.clear();
		}
		// onCreate and onUpgrade do nothing, so a version change alters no table unless execSQL is
		// called. The application context keeps the helper from holding an activity.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), name, factory, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// tables are made when their class is first used
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** The first row the selector picks, or null. */
	public static <T> T find(Class<T> clazz, Selector selector) {
		// firstOnly makes query add LIMIT 1 unless the selector has its own limit. In that case
		// the first of those rows is returned.
		List<T> list = query(clazz, selector, true);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** The rows the selector picks (every row for a null selector); null if the query fails. */
	public static <T> List<T> findAll(Class<T> clazz, Selector selector) {
		return query(clazz, selector, false);
	}

	/** Inserts the object, or replaces the stored row that has the same primary key. */
	public static void saveOrUpdate(Object object) {
		if (object == null) {
			return;
		}
		try {
			ContentValues values = new ContentValues();
			// Columns come from the same columns() walk that built the table, so every key matches
			// a column name.
			for (Field field : columns(object.getClass())) {
				Object value = field.get(object);
				String name = field.getName();
				// Booleans become 1 or 0, as Selector binds them. Float and Double keep their
				// fraction as double, and other Numbers become long: an Integer 7 is stored as 7,
				// and a BigDecimal 1.9 as 1. Any other value is stored as its toString text.
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Boolean) {
					values.put(name, (Boolean) value ? 1 : 0);
				} else if (value instanceof Float || value instanceof Double) {
					values.put(name, ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					values.put(name, ((Number) value).longValue());
				} else {
					values.put(name, value.toString());
				}
			}
			// CONFLICT_REPLACE deletes a stored row that has the same primary key before
			// inserting. A class with no PrimaryKey field has no key, so each call adds a new row.
			database(object.getClass()).insertWithOnConflict(tableName(object.getClass()), null,
					values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			Log.e(TAG, "[saveOrUpdate]---> " + object.getClass().getSimpleName(), e);
		}
	}

	/** Deletes the rows the selector picks; a null selector empties the table. */
	public static void deleteAll(Class<?> clazz, Selector selector) {
		try {
			// A null WHERE deletes every row of the table.
			database(clazz).delete(tableName(clazz), selector == null ? null : selector.getWhere(),
					selector == null ? null : selector.getWhereArgs());
		} catch (Exception e) {
			Log.e(TAG, "[deleteAll]---> " + clazz.getSimpleName(), e);
		}
	}

	/** Runs the statement (an upgrade's ALTER TABLE) on the open database; a failure is thrown. */
	public static void execSQL(String sql) {
		helper.getWritableDatabase().execSQL(sql);
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> query(Class<T> clazz, Selector selector, boolean firstOnly) {
		Cursor cursor = null;
		try {
			String limit = selector == null ? null : selector.getLimit();
			// With a selector limit of "10,5", find keeps that limit and returns the 11th row.
			if (firstOnly && limit == null) {
				limit = "1";
			}
			cursor = database(clazz).query(tableName(clazz), null,
					selector == null ? null : selector.getWhere(),
					selector == null ? null : selector.getWhereArgs(), null, null,
					selector == null ? null : selector.getOrderBy(), limit);
			// The same field list that built the table, so each field is looked up by its column
			// name.
			List<Field> fields = columns(clazz);
			List<T> list = new ArrayList<T>();
			while (cursor.moveToNext()) {
				T object = (T) ObjectUtils.instanceFromClass(clazz);
				for (Field field : fields) {
					readColumn(cursor, field, object);
				}
				list.add(object);
			}
			// A failure at any point, including a missing init, returns null rather than a partial
			// list.
			return list;
		} catch (Exception e) {
			Log.e(TAG, "[query]---> " + clazz.getSimpleName(), e);
			return null;
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** Sets the field from the row; a NULL or absent column leaves the field's default. */
	private static void readColumn(Cursor cursor, Field field, Object object) throws IllegalAccessException {
		// The index is -1 when the stored table lacks the column, for example after a field is
		// added to an existing table, because CREATE TABLE IF NOT EXISTS adds no columns.
		int index = cursor.getColumnIndex(field.getName());
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Class<?> type = field.getType();
		if (type == int.class || type == Integer.class) {
			field.set(object, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(object, cursor.getLong(index));
		} else if (type == short.class || type == Short.class) {
			field.set(object, cursor.getShort(index));
		} else if (type == boolean.class || type == Boolean.class) {
			// Any nonzero value reads as true, matching the 1 or 0 that saveOrUpdate writes.
			field.set(object, cursor.getInt(index) != 0);
		} else if (type == float.class || type == Float.class) {
			field.set(object, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			field.set(object, cursor.getDouble(index));
		} else if (type == String.class) {
			// Fields of any other type keep the value the new instance already has.
			field.set(object, cursor.getString(index));
		}
	}

	private static SQLiteDatabase database(Class<?> clazz) {
		// The field is read once, so the null check and the use see the same helper even if init
		// runs in between.
		SQLiteOpenHelper openHelper = helper;
		if (openHelper == null) {
			throw new IllegalStateException("DatabaseUtil.init has not been called");
		}
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// The lock keeps two threads from both issuing the CREATE and keeps the set consistent. IF
		// NOT EXISTS makes a repeat after init harmless.
		synchronized (tables) {
			if (!tables.contains(clazz)) {
				db.execSQL(createTableSql(clazz));
				tables.add(clazz);
			}
		}
		return db;
	}

	private static String createTableSql(Class<?> clazz) {
		// Example: a class Trip with @PrimaryKey long id and @Column String name gives "CREATE
		// TABLE IF NOT EXISTS Trip (id INTEGER, name TEXT, PRIMARY KEY (id))", with the columns in
		// the order columns() returns them.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
		StringBuilder keys = new StringBuilder();
		List<Field> fields = columns(clazz);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append(field.getName()).append(' ').append(columnType(field.getType()));
			if (field.isAnnotationPresent(PrimaryKey.class)) {
				keys.append(keys.length() == 0 ? "" : ", ").append(field.getName());
			}
		}
		// With no marked key, the table gets no PRIMARY KEY clause.
		if (keys.length() > 0) {
			sql.append(", PRIMARY KEY (").append(keys).append(')');
		}
		return sql.append(')').toString();
	}

	private static String columnType(Class<?> type) {
		// Float and double types map to REAL. Every other primitive (boolean, char and the integer
		// types) and every Number or Boolean wrapper maps to INTEGER, and the rest to TEXT.
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
			return "INTEGER";
		}
		return "TEXT";
	}

	private static String tableName(Class<?> clazz) {
		return clazz.getSimpleName();
	}

	/** The stored fields of the class and its superclasses, made accessible. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// The walk starts at the class itself, so its fields come before its superclasses'. It
		// stops before Object. Static fields and unmarked fields are never columns.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && (field.isAnnotationPresent(Column.class)
						|| field.isAnnotationPresent(PrimaryKey.class))) {
					// Needed so get and set work on private fields.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
