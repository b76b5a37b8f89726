// Stand-in for the afinal ORM's DbModel: one row of a raw query, column name to value (Long for
// integers, Double for reals, String for text, null for NULL).
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

public class DbModel {

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public void set(String column, Object value) {
        values.put(column, value);
    }

    public Object get(String column) {
        return values.get(column);
    }

    public String getString(String column) {
        Object v = values.get(column);
        return v == null ? null : v.toString();
    }

    public int getInt(String column) {
        Object v = values.get(column);
        return v == null ? 0 : v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString());
    }

    public long getLong(String column) {
        Object v = values.get(column);
        return v == null ? 0L : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString());
    }

    public float getFloat(String column) {
        Object v = values.get(column);
        return v == null ? 0f : v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(v.toString());
    }

    public double getDouble(String column) {
        Object v = values.get(column);
        return v == null ? 0d : v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString());
    }
}
