// Stand-in for the afinal ORM's FinalDb: a small object store over android.database.sqlite. A
// class's table (named by @Table, else the simple class name) is created the first time the class is
// used, with one column per field of a plain type (primitives, their boxes, String, Date), named
// by @Id/@Property or the field name. The key is the first @Id field, else the field named id or
// _id; a numeric key is an autoincrement INTEGER. Values are bound as parameters; where clauses,
// order-by texts and SQL given by the caller are used as written.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.db.sqlite.DbModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {

    /** One instance per database file, so that all callers share one connection and transaction. */
    private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();

    private final SQLiteDatabase db;
    private final Set<String> checkedTables = new HashSet<String>();

    private FinalDb(Context context, String dbName) {
        db = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static synchronized FinalDb create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        FinalDb finalDb = INSTANCES.get(path);
        if (finalDb == null) {
            finalDb = new FinalDb(context, dbName);
            INSTANCES.put(path, finalDb);
        }
        return finalDb;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    // ---- objects

    public void save(Object entity) {
        TableInfo t = table(entity.getClass());
        ContentValues values = t.values(entity, !t.isAutoKey(entity));
        db.insertOrThrow(t.quotedName, null, values);
    }

    /** Writes every column but the key into the rows that match where. */
    public void update(Object entity, String where) {
        TableInfo t = table(entity.getClass());
        db.update(t.quotedName, t.values(entity, false), where, null);
    }

    /** Deletes the row with entity's key. */
    public void delete(Object entity) {
        TableInfo t = table(entity.getClass());
        Object key = t.get(t.key, entity);
        db.delete(t.quotedName, quote(t.key.column) + "=?", new String[] { String.valueOf(key) });
    }

    public void deleteAll(Class<?> clazz) {
        db.delete(table(clazz).quotedName, null, null);
    }

    public void deleteByWhere(Class<?> clazz, String where) {
        db.delete(table(clazz).quotedName, where, null);
    }

    public synchronized void dropTable(Class<?> clazz) {
        TableInfo t = TableInfo.of(clazz);
        db.execSQL("DROP TABLE IF EXISTS " + t.quotedName);
        checkedTables.remove(t.name);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return findAllByWhere(clazz, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return findAllByWhere(clazz, where, null);
    }

    /** An empty where selects every row; orderBy may carry a LIMIT after the ordering. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        TableInfo t = table(clazz);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(t.quotedName);
        if (where != null && where.trim().length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null && orderBy.trim().length() > 0) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        List<T> list = new ArrayList<T>();
        try (Cursor c = db.rawQuery(sql.toString(), null)) {
            while (c.moveToNext()) {
                list.add(t.read(clazz, c));
            }
        }
        return list;
    }

    public int findCount(Class<?> clazz) {
        return findCountByWhere(clazz, null);
    }

    public int findCountByWhere(Class<?> clazz, String where) {
        TableInfo t = table(clazz);
        String sql = "SELECT COUNT(*) FROM " + t.quotedName;
        if (where != null && where.trim().length() > 0) {
            sql += " WHERE " + where;
        }
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    // ---- SQL as given

    /** The first row of sql, or null when it has none. */
    public DbModel findDbModelBySQL(String sql) {
        List<DbModel> list = findDbModelListBySQL(sql);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DbModel> findDbModelListBySQL(String sql) {
        List<DbModel> list = new ArrayList<DbModel>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    model.set(c.getColumnName(i), value(c, i));
                }
                list.add(model);
            }
        }
        return list;
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    // ---- mapping

    private static Object value(Cursor c, int i) {
        switch (c.getType(i)) {
        case Cursor.FIELD_TYPE_NULL:
            return null;
        case Cursor.FIELD_TYPE_INTEGER:
            return c.getLong(i);
        case Cursor.FIELD_TYPE_FLOAT:
            return c.getDouble(i);
        default:
            return c.getString(i);
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** The class's table, created when it is not there yet. */
    private synchronized TableInfo table(Class<?> clazz) {
        TableInfo t = TableInfo.of(clazz);
        if (!checkedTables.contains(t.name)) {
            db.execSQL(t.createSql());
            checkedTables.add(t.name);
        }
        return t;
    }

    private static final class Column {
        final Field field;
        final String column;

        Column(Field field, String column) {
            this.field = field;
            this.column = column;
            field.setAccessible(true);
        }

        String sqlType() {
            Class<?> type = field.getType();
            if (type == String.class) {
                return "TEXT";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            return "INTEGER";
        }
    }

    private static final class TableInfo {
        private static final Map<Class<?>, TableInfo> CACHE = new HashMap<Class<?>, TableInfo>();

        final String name;
        final String quotedName;
        Column key;
        final List<Column> columns = new ArrayList<Column>();

        static synchronized TableInfo of(Class<?> clazz) {
            TableInfo t = CACHE.get(clazz);
            if (t == null) {
                t = new TableInfo(clazz);
                CACHE.put(clazz, t);
            }
            return t;
        }

        private TableInfo(Class<?> clazz) {
            Table table = clazz.getAnnotation(Table.class);
            name = table != null && table.name().length() > 0 ? table.name() : clazz.getSimpleName();
            quotedName = quote(name);
            Column byName = null;
            for (Field f : clazz.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Fields of any other type are skipped here, so a field that holds another entity
                // gets no column. afinal itself maps such fields as relations when they are marked
                // @ManyToOne or @OneToMany.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || !isPlain(f.getType())) {
                    continue;
                }
                Id id = f.getAnnotation(Id.class);
                Property property = f.getAnnotation(Property.class);
                String col = id != null ? id.column() : property != null ? property.column() : "";
                Column c = new Column(f, col.length() > 0 ? col : f.getName());
                if (id != null && key == null) {
                    key = c;
                } else {
                    columns.add(c);
                    if (byName == null && id == null && property == null
                            && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                        byName = c;
                    }
                }
            }
            if (key == null && byName != null) {
                key = byName;
                columns.remove(byName);
            }
        }

        private static boolean isPlain(Class<?> type) {
            return (type.isPrimitive() && type != char.class && type != byte.class && type != void.class)
                    || type == String.class || type == Date.class || type == Integer.class
                    || type == Long.class || type == Short.class || type == Float.class || type == Double.class
                    || type == Boolean.class;
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName).append(" (");
            if (key != null) {
                sql.append(quote(key.column)).append(' ').append(key.sqlType()).append(" PRIMARY KEY");
                if ("INTEGER".equals(key.sqlType())) {
                    sql.append(" AUTOINCREMENT");
                }
            }
            for (Column c : columns) {
                if (sql.charAt(sql.length() - 1) != '(') {
                    sql.append(", ");
                }
                sql.append(quote(c.column)).append(' ').append(c.sqlType());
            }
            return sql.append(')').toString();
        }

        /** True when entity has no key of its own yet (a numeric key of 0, or null). */
        boolean isAutoKey(Object entity) {
            if (key == null) {
                return false;
            }
            Object v = get(key, entity);
            return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
        }

        ContentValues values(Object entity, boolean withKey) {
            ContentValues values = new ContentValues();
            if (withKey && key != null) {
                put(values, key, entity);
            }
            for (Column c : columns) {
                put(values, c, entity);
            }
            return values;
        }

        private void put(ContentValues values, Column c, Object entity) {
            Object v = get(c, entity);
            if (v == null) {
                values.putNull(c.column);
            } else if (v instanceof Date) {
                values.put(c.column, ((Date) v).getTime());
            } else if (v instanceof Boolean) {
                values.put(c.column, (Boolean) v ? 1 : 0);
            } else if (v instanceof Number) {
                if (v instanceof Float || v instanceof Double) {
                    values.put(c.column, ((Number) v).doubleValue());
                } else {
                    values.put(c.column, ((Number) v).longValue());
                }
            } else {
                values.put(c.column, v.toString());
            }
        }

        Object get(Column c, Object entity) {
            try {
                return c.field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        <T> T read(Class<T> clazz, Cursor cursor) {
            try {
                java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                T entity = ctor.newInstance();
                if (key != null) {
                    set(entity, key, cursor);
                }
                for (Column c : columns) {
                    set(entity, c, cursor);
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read " + clazz.getName(), e);
            }
        }

        private void set(Object entity, Column c, Cursor cursor) throws IllegalAccessException {
            int i = cursor.getColumnIndex(c.column);
            if (i < 0) {
                return;
            }
            Class<?> type = c.field.getType();
            if (cursor.isNull(i)) {
                if (!type.isPrimitive()) {
                    c.field.set(entity, null);
                }
                return;
            }
            Object v;
            if (type == String.class) {
                v = cursor.getString(i);
            } else if (type == int.class || type == Integer.class) {
                v = cursor.getInt(i);
            } else if (type == long.class || type == Long.class) {
                v = cursor.getLong(i);
            } else if (type == short.class || type == Short.class) {
                v = cursor.getShort(i);
            } else if (type == float.class || type == Float.class) {
                v = cursor.getFloat(i);
            } else if (type == double.class || type == Double.class) {
                v = cursor.getDouble(i);
            } else if (type == boolean.class || type == Boolean.class) {
                v = cursor.getInt(i) != 0;
            } else {
                v = new Date(cursor.getLong(i));
            }
            c.field.set(entity, v);
        }
    }
}
