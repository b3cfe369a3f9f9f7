// Stand-in for Cloud Firestore's value model: converts written values to stored ones, copies and compares them.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class Values {
    private Values() {}

    /** Converts a written value to its stored form: Long, Double, Boolean, String, Timestamp, DocumentReference, ArrayList, HashMap. */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Timestamp
                || value instanceof DocumentReference) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            // Short and Byte are widened to Long here, whereas the SDK's class mapper rejects
            // numbers other than Integer, Long, Float and Double.
            return ((Number) value).longValue();
        }
        if (value instanceof Number) return ((Number) value).doubleValue();
        // The SDK's class mapper rejects a Character and asks for a String; this stub converts it
        // instead.
        if (value instanceof Character) return value.toString();
        if (value instanceof Date) return new Timestamp((Date) value);
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof FieldValue) {
            throw new IllegalArgumentException("Invalid data. " + value + " can only be used with set() and update() at the top level of a document field");
        }
        if (value instanceof Map) {
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Invalid data. Map keys must be strings");
                }
                out.put((String) e.getKey(), normalize(e.getValue()));
            }
            return out;
        }
        if (value instanceof Iterable) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : (Iterable<?>) value) out.add(normalize(o));
            return out;
        }
        // The SDK's class mapper refuses Java arrays and asks for Lists; this stub turns an array
        // into a list.
        if (value.getClass().isArray()) {
            ArrayList<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) out.add(normalize(Array.get(value, i)));
            return out;
        }
        return normalize(beanToMap(value));
    }

    /** A custom object's public fields and getters, as the SDK's class mapper reads them. */
    static Map<String, Object> beanToMap(Object bean) {
        HashMap<String, Object> out = new HashMap<>();
        try {
            for (Field f : bean.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) out.put(f.getName(), f.get(bean));
            }
            for (Method m : bean.getClass().getMethods()) {
                String n = m.getName();
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) continue;
                String prop = null;
                if (n.startsWith("get") && n.length() > 3) prop = n.substring(3);
                else if (n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class) prop = n.substring(2);
                if (prop == null) continue;
                out.put(Character.toLowerCase(prop.charAt(0)) + prop.substring(1), m.invoke(bean));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not serialize object of class " + bean.getClass().getName(), e);
        }
        return out;
    }

    /** A copy whose maps and lists the caller may change without touching the store. */
    @SuppressWarnings("unchecked")
    static Object deepCopy(Object value) {
        if (value instanceof Map) {
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) out.put(e.getKey(), deepCopy(e.getValue()));
            return out;
        }
        if (value instanceof List) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) value) out.add(deepCopy(o));
            return out;
        }
        return value;
    }

    /**
     * Blob and GeoPoint get no rank of their own here and fall in with maps, unlike Firestore,
     * which orders bytes after strings and geopoints after references.
     */
    private static int typeOrder(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof DocumentReference) return 6;
        if (v instanceof List) return 8;
        return 9;
    }

    /** Whether a and b are of the same kind, so that a range filter may compare them. */
    static boolean sameKind(Object a, Object b) {
        return typeOrder(a) == typeOrder(b);
    }

    /** Firestore's ordering of values: null, booleans, numbers, timestamps, strings, references, arrays, maps. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int ta = typeOrder(a), tb = typeOrder(b);
        if (ta != tb) return Integer.compare(ta, tb);
        switch (ta) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                double da = ((Number) a).doubleValue(), db = ((Number) b).doubleValue();
                if (Double.isNaN(da) || Double.isNaN(db)) return Boolean.compare(!Double.isNaN(da), !Double.isNaN(db));
                return Double.compare(da == 0.0 ? 0.0 : da, db == 0.0 ? 0.0 : db);
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 6:
                return ((DocumentReference) a).getPath().compareTo(((DocumentReference) b).getPath());
            case 8: {
                List<Object> la = (List<Object>) a, lb = (List<Object>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            }
            default: {
                Map<String, Object> ma = (Map<String, Object>) a, mb = (Map<String, Object>) b;
                List<String> ka = new ArrayList<>(new TreeSet<>(ma.keySet())), kb = new ArrayList<>(new TreeSet<>(mb.keySet()));
                for (int i = 0; i < Math.min(ka.size(), kb.size()); i++) {
                    int c = ka.get(i).compareTo(kb.get(i));
                    if (c != 0) return c;
                    c = compare(ma.get(ka.get(i)), mb.get(kb.get(i)));
                    if (c != 0) return c;
                }
                return Integer.compare(ka.size(), kb.size());
            }
        }
    }

    static boolean equal(Object a, Object b) {
        return typeOrder(a) == typeOrder(b) && compare(a, b) == 0;
    }

    /** The value at a field path inside a document's data, or NOT_FOUND. */
    @SuppressWarnings("unchecked")
    static Object get(Map<String, Object> data, List<String> path) {
        Object cur = data;
        for (String seg : path) {
            if (!(cur instanceof Map) || !((Map<String, Object>) cur).containsKey(seg)) return NOT_FOUND;
            cur = ((Map<String, Object>) cur).get(seg);
        }
        return cur;
    }

    static final Object NOT_FOUND = new Object();
}
