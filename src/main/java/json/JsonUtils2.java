/*
 * Converts between JSON text and plain Java collections with org.json. parseMap parses an object
 * through toMap, whose unwrap turns nested objects into HashMaps, arrays into ArrayLists and
 * JSONObject.NULL into null. toJson formats null, strings, numbers and booleans directly. Other
 * values are streamed into a JSONStringer by the recursive writeValue. JSONExceptions are rethrown
 * as IOException by both public entry points.
 */
package json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class JsonUtils2 {
    public static HashMap parseMap(String text) throws IOException {
        try {
            return toMap(new JSONObject(text));
        } catch (JSONException e) {
            // Text that is not a JSON object, such as "[1]", also ends up here as an IOException.
            throw new IOException(e);
        }
    }

    public static String toJson(Object obj) throws IOException {
        // A null value becomes the JSON literal null instead of failing.
        if (obj == null) return "null";
        if (obj instanceof String) return JSONObject.quote((String) obj);
        if (obj instanceof Number) {
            try {
                // numberToString rejects NaN and infinite values with a JSONException, which is
                // rethrown as an IOException.
                return JSONObject.numberToString((Number) obj);
            } catch (JSONException e) {
                throw new IOException("Could not serialize number", e);
            }
        }
        if (obj instanceof Boolean) return ((Boolean) obj) ? "true" : "false";

        try {
            JSONStringer stringer = new JSONStringer();
            writeValue(obj, stringer);
            return stringer.toString();
        } catch (JSONException e) {
            throw new IOException("Failed to serialize JSON", e);
        }
    }

    public static void writeValue(Object value, JSONStringer stringer) throws IOException, JSONException {
        if (value instanceof Map) {
            stringer.object();

            Map map = (Map) value;
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                // Keys are cast to String, so a map with other key types throws
                // ClassCastException, which is not wrapped in IOException.
                stringer.key((String) entry.getKey());
                writeValue(entry.getValue(), stringer);
            }

            stringer.endObject();
            return;
        }

        if (value instanceof Collection) {
            stringer.array();

            Collection collection = (Collection) value;
            Iterator iter = collection.iterator();
            while (iter.hasNext()) {
                writeValue(iter.next(), stringer);
            }

            stringer.endArray();
            return;
        }

        // Anything that is neither a Map nor a Collection, including nested nulls, strings and
        // numbers, is written as one value.
        stringer.value(value);
    }

    public static Object unwrap(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }

        if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            // The list is sized to the array up front, and each element is unwrapped recursively,
            // so [1,{"a":2}] becomes [1, {a=2}].
            ArrayList temp = new ArrayList(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                temp.add(unwrap(arr.get(i)));
            }

            return temp;
        }

        // Strings, numbers and booleans are returned unchanged; only JSONObject.NULL becomes Java
        // null.
        return value.equals(JSONObject.NULL) ? null : value;
    }

    public static HashMap toMap(JSONObject obj) throws JSONException {
        // Each key from obj.keys() is stored once, and its value goes through unwrap so nested
        // structures are converted too.
        HashMap map = new HashMap<>(obj.length());

        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            map.put(key, unwrap(obj.get(key)));
        }

        return map;
    }
}
