// Stand-in for the Realtime Database backend: one database's JSON tree in memory, its listeners and onDisconnect writes.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

/**
 * Holds one database's tree in memory and acts as its server: writes are normalized and merged,
 * then every watcher rechecks its query. onDisconnect writes run on goOffline, and transactions
 * and server values are resolved locally at once under this object's lock.
 */
final class Tree {
    private static final Pattern INT_KEY = Pattern.compile("^-?(0|[1-9][0-9]{0,9})$");

    /** Keys in the database's order: 32-bit integer keys by value, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long ia = intKey(a), ib = intKey(b);
        if (ia != null && ib != null) return ia.compareTo(ib) != 0 ? ia.compareTo(ib) : Integer.compare(a.length(), b.length());
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    static Long intKey(String key) {
        if (!INT_KEY.matcher(key).matches()) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? v : null;
    }

    /** The root node: null, a leaf (Long, Double, Boolean, String) or a TreeMap of children. */
    private Object root;
    private boolean online = true;
    private final List<Watcher> watchers = new CopyOnWriteArrayList<>();
    private final List<Object[]> onDisconnect = new ArrayList<>();

    static TreeMap<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    /** A written value in stored form; server values are resolved against the present value. */
    static Object normalize(Object value, Object current) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Number) return ((Number) value).doubleValue();
        // Enums are stored by toString(); the SDK's mapper stores name(), which differs when
        // toString is overridden.
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 1 && map.containsKey(".sv")) return serverValue(map.get(".sv"), current);
            TreeMap<String, Object> node = newNode();
            for (Map.Entry<?, ?> e : map.entrySet()) {
                String key = String.valueOf(e.getKey());
                checkKey(key);
                Object child = normalize(e.getValue(), childOf(current, key));
                if (child != null) node.put(key, child);
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Iterable) {
            List<Object> items = new ArrayList<>();
            for (Object o : (Iterable<?>) value) items.add(o);
            return normalizeList(items, current);
        }
        if (value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) items.add(Array.get(value, i));
            return normalizeList(items, current);
        }
        // Annotations such as @Exclude and @PropertyName are not honored here, unlike in the SDK.
        return normalize(beanToMap(value), current);
    }

    private static Object normalizeList(List<Object> items, Object current) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < items.size(); i++) map.put(String.valueOf(i), items.get(i));
        return normalize(map, current);
    }

    private static Object serverValue(Object sv, Object current) {
        // Uses this process's clock; the SDK's timestamp is the server's time.
        if ("timestamp".equals(sv)) return System.currentTimeMillis();
        if (sv instanceof Map && ((Map<?, ?>) sv).containsKey("increment")) {
            Object delta = normalize(((Map<?, ?>) sv).get("increment"), null);
            if (!(current instanceof Number)) return delta;
            if (current instanceof Long && delta instanceof Long) return (Long) current + (Long) delta;
            return ((Number) current).doubleValue() + ((Number) delta).doubleValue();
        }
        throw new DatabaseException("Invalid server value: " + sv);
    }

    static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> out = new HashMap<>();
        try {
            for (Field f : bean.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) out.put(f.getName(), f.get(bean));
            }
            for (Method m : bean.getClass().getMethods()) {
                String n = m.getName();
                if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) continue;
                String prop = n.startsWith("get") && n.length() > 3 ? n.substring(3)
                        : n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class ? n.substring(2) : null;
                if (prop != null) out.put(Character.toLowerCase(prop.charAt(0)) + prop.substring(1), m.invoke(bean));
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to bounce to type: " + bean.getClass().getName());
        }
        return out;
    }

    static void checkKey(String key) {
        if (key.isEmpty() || key.matches(".*[.#$\\[\\]/].*") && !key.startsWith(".")) {
            throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
        }
    }

    @SuppressWarnings("unchecked")
    static Object childOf(Object node, String key) {
        return node instanceof TreeMap ? ((TreeMap<String, Object>) node).get(key) : null;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof TreeMap)) return node;
        TreeMap<String, Object> out = newNode();
        for (Map.Entry<String, Object> e : ((TreeMap<String, Object>) node).entrySet()) out.put(e.getKey(), copy(e.getValue()));
        return out;
    }

    /** A stored node as the SDK hands it out: HashMap, ArrayList for array-like keys, Long for whole numbers. */
    @SuppressWarnings("unchecked")
    static Object export(Object node) {
        if (node instanceof Double) {
            double d = (Double) node;
            return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.2e18 ? (Object) (long) d : node;
        }
        if (!(node instanceof TreeMap)) return node;
        TreeMap<String, Object> map = (TreeMap<String, Object>) node;
        long max = -1;
        boolean arrayLike = true;
        for (String k : map.keySet()) {
            Long i = intKey(k);
            if (i == null || i < 0 || k.startsWith("-")) { arrayLike = false; break; }
            max = Math.max(max, i);
        }
        if (arrayLike && max < 2L * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(export(map.get(String.valueOf(i))));
            return list;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), export(e.getValue()));
        return out;
    }

    synchronized Object get(List<String> path) {
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            TreeMap<String, Object> info = newNode();
            info.put("connected", online);
            // Always 0 here; the SDK reports its estimate of the client–server clock skew.
            info.put("serverTimeOffset", 0L);
            Object node = info;
            for (String seg : path.subList(1, path.size())) node = childOf(node, seg);
            return node;
        }
        Object node = root;
        for (String seg : path) node = childOf(node, seg);
        return copy(node);
    }

    /** Replaces the node at path (null removes it); parents left empty disappear. */
    @SuppressWarnings("unchecked")
    private Object setNode(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = node instanceof TreeMap ? (TreeMap<String, Object>) node : newNode();
        Object child = setNode(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    void set(List<String> path, Object value) {
        synchronized (this) {
            Object current = get(path);
            root = setNode(root, path, 0, normalize(value, current));
        }
        notifyWatchers();
    }

    /** Writes each child path of updates under path, together. */
    void update(List<String> path, Map<String, Object> updates) {
        synchronized (this) {
            for (Map.Entry<String, Object> e : updates.entrySet()) {
                List<String> full = new ArrayList<>(path);
                full.addAll(DatabaseReference.segments(e.getKey()));
                root = setNode(root, full, 0, normalize(e.getValue(), get(full)));
            }
        }
        notifyWatchers();
    }

    /** Runs a transaction handler on the node's present value and writes what it returns. */
    boolean transact(List<String> path, Transaction.Handler handler) {
        synchronized (this) {
            MutableData data = new MutableData(get(path), path.isEmpty() ? null : path.get(path.size() - 1));
            // The handler runs once against the stored value; the SDK may call it several times,
            // first with locally cached data that can be null.
            Transaction.Result result = handler.doTransaction(data);
            if (!result.isSuccess()) return false;
            // Commits the MutableData given to the handler. Transaction.success ignores its
            // argument here, so returning a different MutableData writes nothing else, unlike the
            // SDK.
            root = setNode(root, path, 0, data.node());
        }
        notifyWatchers();
        return true;
    }

    void addOnDisconnect(List<String> path, Object op) {
        synchronized (onDisconnect) {
            onDisconnect.add(new Object[] {path, op});
        }
    }

    void cancelOnDisconnect(List<String> path) {
        synchronized (onDisconnect) {
            onDisconnect.removeIf(o -> {
                List<?> p = (List<?>) o[0];
                return p.size() >= path.size() && p.subList(0, path.size()).equals(path);
            });
        }
    }

    /** Going offline is the disconnect the server sees: the queued onDisconnect writes run. */
    @SuppressWarnings("unchecked")
    void setOnline(boolean online) {
        List<Object[]> ops = new ArrayList<>();
        synchronized (this) {
            if (this.online == online) return;
            this.online = online;
        }
        if (!online) {
            synchronized (onDisconnect) {
                ops.addAll(onDisconnect);
                onDisconnect.clear();
            }
        }
        for (Object[] op : ops) {
            List<String> path = (List<String>) op[0];
            if (op[1] instanceof OnDisconnect.Update) update(path, ((OnDisconnect.Update) op[1]).children);
            else set(path, op[1] == OnDisconnect.REMOVE ? null : op[1]);
        }
        notifyWatchers();
    }

    /** Something that follows a query's result: check() computes it and reports it when it changed. */
    abstract static class Watcher {
        final Executor executor;
        volatile boolean active = true;
        Object last;

        Watcher(Executor executor) {
            this.executor = executor;
        }

        abstract Object key();

        abstract void check();
    }

    void watch(Watcher w) {
        watchers.add(w);
        w.check();
    }

    void unwatch(Object listener) {
        for (Watcher w : watchers) {
            if (Objects.equals(w.key(), listener)) {
                w.active = false;
                watchers.remove(w);
            }
        }
    }

    void notifyWatchers() {
        for (Watcher w : watchers) w.check();
    }
}
