/*
 * Turns a JSON array into a list of objects by reflection: each element gets a fresh instance,
 * whose annotated fields are filled key by key with a typed getter chosen from the field's type. A
 * field that cannot take its value is logged and skipped, so one bad key does not stop the rest.
 */
package com.zenvora.android.framework.convenient.json;

import com.zenvora.android.framework.convenient.util.ObjectUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JSONUtil {
    /**
     * Makes one object of the class from each JSON object of the array. Fields marked
     * {@link JSONInject} (the class's own and its superclasses') take the value of their key,
     * converted to the field's type; absent or null keys leave the field as it is.
     *
     * @throws JSONException if an element is not a JSON object
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> jsonArray2List(JSONArray array, Class<T> clazz) throws JSONException {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            T object = (T) ObjectUtils.instanceFromClass(clazz);
            // Walks up from the class to, but not including, Object, so inherited annotated fields
            // are filled too.
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    JSONInject inject = field.getAnnotation(JSONInject.class);
                    // isNull is true both for a missing key and for JSON null, so either keeps the
                    // field's initial value.
                    if (inject != null && !json.isNull(inject.value())) {
                        injectField(object, field, json, inject.value());
                    }
                }
            }
            list.add(object);
        }
        return list;
    }

    private static void injectField(Object object, Field field, JSONObject json, String key) {
        Class<?> type = field.getType();
        try {
            // Lets private fields be written.
            field.setAccessible(true);
            if (type == String.class) {
                field.set(object, json.getString(key));
            } else if (type == int.class || type == Integer.class) {
                // The org.json getters convert where they can: the string "12" fills an int field
                // with 12, while "abc" throws and leaves the field unset.
                field.set(object, json.getInt(key));
            } else if (type == long.class || type == Long.class) {
                field.set(object, json.getLong(key));
            } else if (type == double.class || type == Double.class) {
                field.set(object, json.getDouble(key));
            } else if (type == float.class || type == Float.class) {
                field.set(object, (float) json.getDouble(key));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(object, json.getBoolean(key));
            } else {
                // Any other type gets the raw JSON value; it sticks only if the field's type
                // accepts it, such as a JSONObject field for a nested object.
                field.set(object, json.get(key));
            }
        } catch (Exception e) {
            // A value that does not fit the field's type leaves the field unset.
            e.printStackTrace();
        }
    }
}
