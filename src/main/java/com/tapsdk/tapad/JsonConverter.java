/*
 * Parses JSON text and checks that its top level fits the raw type the reference names. A JSON
 * object requires a Map type and a JSON array requires an Iterable type. It then deep-converts the
 * value into HashMaps, ArrayLists and plain values.
 */
package com.tapsdk.tapad;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns JSON text into the collection type a TypeReference names: a Map for an object, a List for
 * an array, with nested values converted the same way.
 */
public final class JsonConverter {
    public static Object fromJson(String text, TypeReference reference) throws JSONException {
        Type raw = reference.type.getRawType();
        // Malformed text makes JSONTokener throw JSONException here.
        Object value = new JSONTokener(text).nextValue();
        // A top-level scalar or null never fits, and neither does a raw type that is not a Class.
        boolean fits = raw instanceof Class && (value instanceof JSONObject && Map.class.isAssignableFrom((Class<?>) raw)
                || value instanceof JSONArray && Iterable.class.isAssignableFrom((Class<?>) raw));
        if (!fits) {
            // Example: the text "[1,2]" with a Map type fails here; with a List type it returns an
            // ArrayList of 1 and 2.
            throw new JSONException("cannot convert " + text + " to " + reference.type);
        }
        return plain(value);
    }

    /** The value with JSON objects and arrays turned into HashMaps and ArrayLists, and JSON null into null. */
    static Object plain(Object value) {
        if (value instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Recurses, so nesting depth sets the call depth; nested JSON nulls become Java
                // null values in the map.
                map.put(key, plain(object.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.opt(i)));
            }
            return list;
        }
        // Strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
