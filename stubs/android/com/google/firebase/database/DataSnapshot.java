// Stand-in for com.google.firebase:firebase-database (DataSnapshot): the value read at a path, as
// Map / List / String / Long / Double / Boolean / null like the real library.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value as the given type; a JSON object is mapped onto the public fields of any other class. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) return (T) value;
        // Any non-String value becomes its String.valueOf text here, where the real Firebase
        // mapper throws a DatabaseException instead of converting it.
        if (valueType == String.class) return (T) String.valueOf(value);
        if (!(value instanceof Map)) throw new DatabaseException("Can't convert " + value.getClass().getSimpleName() + " to " + valueType.getName());
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                Field field;
                try {
                    // Only public fields are filled here; the real mapper also fills a class's
                    // properties through its setters.
                    field = valueType.getField(entry.getKey());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                Object v = entry.getValue();
                Class<?> type = field.getType();
                if (v instanceof Number && (type == int.class || type == Integer.class)) v = ((Number) v).intValue();
                else if (v instanceof Number && (type == long.class || type == Long.class)) v = ((Number) v).longValue();
                else if (v instanceof Number && (type == double.class || type == Double.class)) v = ((Number) v).doubleValue();
                else if (v != null && type == String.class) v = String.valueOf(v);
                field.set(object, v);
            }
            return object;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new DatabaseException("Can't convert to " + valueType.getName() + ": " + e);
        }
    }

    static Object toJava(Object json) {
        if (json == null || json == JSONObject.NULL) return null;
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toJava(array.opt(i)));
            return list;
        }
        if (json instanceof Integer) return ((Integer) json).longValue();
        return json;
    }
}
