// Stand-in for the Realtime Database's Query: ordering, ranges and limits over a node's children, and listeners on them.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Selects, orders and limits a node's children and reports them to listeners, with each builder
 * returning a new Query. Unlike the SDK, a repeated orderBy, start, end or limit call replaces the
 * earlier setting instead of throwing. Priorities are not stored, so priority order falls back to
 * key order.
 */
public class Query {
    private static final int BY_KEY = 0, BY_VALUE = 1, BY_CHILD = 2, BY_PRIORITY = 3;

    final FirebaseDatabase database;
    final List<String> path;
    private final int orderBy;
    private final List<String> orderChild;
    private final Object[] start, end;
    private final int limitFirst, limitLast;

    Query(FirebaseDatabase database, List<String> path) {
        this(database, path, BY_PRIORITY, null, null, null, 0, 0);
    }

    private Query(FirebaseDatabase database, List<String> path, int orderBy, List<String> orderChild, Object[] start, Object[] end, int limitFirst, int limitLast) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
        this.orderBy = orderBy;
        this.orderChild = orderChild;
        this.start = start;
        this.end = end;
        this.limitFirst = limitFirst;
        this.limitLast = limitLast;
    }

    private boolean isDefault() {
        return orderBy == BY_PRIORITY && start == null && end == null && limitFirst == 0 && limitLast == 0;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public Query orderByKey() { return new Query(database, path, BY_KEY, null, start, end, limitFirst, limitLast); }
    public Query orderByValue() { return new Query(database, path, BY_VALUE, null, start, end, limitFirst, limitLast); }
    public Query orderByPriority() { return new Query(database, path, BY_PRIORITY, null, start, end, limitFirst, limitLast); }

    public Query orderByChild(String childPath) {
        return new Query(database, path, BY_CHILD, DatabaseReference.segments(childPath), start, end, limitFirst, limitLast);
    }

    public Query limitToFirst(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        return new Query(database, path, orderBy, orderChild, start, end, limit, 0);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        return new Query(database, path, orderBy, orderChild, start, end, 0, limit);
    }

    private Query withStart(Object value, String key, boolean inclusive) {
        return new Query(database, path, orderBy, orderChild, new Object[] {Tree.normalize(value, null), key, inclusive}, end, limitFirst, limitLast);
    }

    private Query withEnd(Object value, String key, boolean inclusive) {
        return new Query(database, path, orderBy, orderChild, start, new Object[] {Tree.normalize(value, null), key, inclusive}, limitFirst, limitLast);
    }

    public Query startAt(String value) { return withStart(value, null, true); }
    public Query startAt(double value) { return withStart(value, null, true); }
    public Query startAt(boolean value) { return withStart(value, null, true); }
    public Query startAt(String value, String key) { return withStart(value, key, true); }
    public Query startAt(double value, String key) { return withStart(value, key, true); }
    public Query startAfter(String value) { return withStart(value, null, false); }
    public Query startAfter(double value) { return withStart(value, null, false); }
    public Query endAt(String value) { return withEnd(value, null, true); }
    public Query endAt(double value) { return withEnd(value, null, true); }
    public Query endAt(boolean value) { return withEnd(value, null, true); }
    public Query endAt(String value, String key) { return withEnd(value, key, true); }
    public Query endAt(double value, String key) { return withEnd(value, key, true); }
    public Query endBefore(String value) { return withEnd(value, null, false); }
    public Query endBefore(double value) { return withEnd(value, null, false); }
    public Query equalTo(String value) { return withStart(value, null, true).withEnd(value, null, true); }
    public Query equalTo(double value) { return withStart(value, null, true).withEnd(value, null, true); }
    public Query equalTo(boolean value) { return withStart(value, null, true).withEnd(value, null, true); }

    private static int typeRank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    /** The database's order of values: null, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = typeRank(a), rb = typeRank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 3) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 4) return ((String) a).compareTo((String) b);
        return 0;
    }

    private Object orderValue(String key, Object child) {
        switch (orderBy) {
            case BY_KEY: return key;
            // An object gives null here, so it sorts first with missing values; the SDK ranks
            // objects after all other values when ordering by value or by child.
            case BY_VALUE: return child instanceof TreeMap ? null : child;
            case BY_CHILD: {
                Object v = child;
                for (String seg : orderChild) v = Tree.childOf(v, seg);
                return v instanceof TreeMap ? null : v;
            }
            default: return null;
        }
    }

    private int compareEntries(String ka, Object va, String kb, Object vb) {
        int c = orderBy == BY_KEY ? Tree.KEY_ORDER.compare(ka, kb) : compareValues(va, vb);
        return c != 0 ? c : Tree.KEY_ORDER.compare(ka, kb);
    }

    private int compareToBound(String key, Object value, Object[] bound) {
        // With orderByKey a non-string bound is compared as its string form, so startAt(5.0)
        // compares against "5.0"; the SDK rejects non-string bounds when ordering by key.
        int c = orderBy == BY_KEY ? Tree.KEY_ORDER.compare(key, String.valueOf(bound[0])) : compareValues(value, bound[0]);
        if (c != 0 || bound[1] == null) return c;
        return Tree.KEY_ORDER.compare(key, (String) bound[1]);
    }

    /** The query's result: the node itself, or its selected children in query order. */
    DataSnapshot snapshot() {
        Object node = database.tree.get(path);
        DatabaseReference ref = getRef();
        if (isDefault() || !(node instanceof TreeMap)) return new DataSnapshot(ref, node, null);
        @SuppressWarnings("unchecked")
        TreeMap<String, Object> children = (TreeMap<String, Object>) node;
        List<Object[]> rows = new ArrayList<>();
        for (Map.Entry<String, Object> e : children.entrySet()) rows.add(new Object[] {e.getKey(), orderValue(e.getKey(), e.getValue()), e.getValue()});
        rows.sort((a, b) -> compareEntries((String) a[0], a[1], (String) b[0], b[1]));
        List<Object[]> kept = new ArrayList<>();
        for (Object[] row : rows) {
            if (start != null) {
                int c = compareToBound((String) row[0], row[1], start);
                if (c < 0 || (c == 0 && !(Boolean) start[2])) continue;
            }
            if (end != null) {
                int c = compareToBound((String) row[0], row[1], end);
                if (c > 0 || (c == 0 && !(Boolean) end[2])) continue;
            }
            kept.add(row);
        }
        if (limitFirst > 0 && kept.size() > limitFirst) kept = kept.subList(0, limitFirst);
        if (limitLast > 0 && kept.size() > limitLast) kept = kept.subList(kept.size() - limitLast, kept.size());
        TreeMap<String, Object> selected = Tree.newNode();
        List<String> order = new ArrayList<>();
        for (Object[] row : kept) {
            selected.put((String) row[0], row[2]);
            order.add((String) row[0]);
        }
        return new DataSnapshot(ref, selected.isEmpty() ? null : selected, order);
    }

    /**
     * The returned Task is already complete with the in-memory data; the SDK's get() completes
     * only after fetching from the server.
     */
    public Task<DataSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        database.tree.watch(new Tree.Watcher(TaskExecutors.MAIN_THREAD) {
            @Override Object key() { return listener; }

            @Override void check() {
                final DataSnapshot s = snapshot();
                Object state = s.state();
                synchronized (this) {
                    if (last != null && last.equals(state)) return;
                    last = state;
                }
                executor.execute(() -> {
                    if (active) listener.onDataChange(s);
                });
            }
        });
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot s = snapshot();
        TaskExecutors.MAIN_THREAD.execute(() -> listener.onDataChange(s));
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        database.tree.watch(new Tree.Watcher(TaskExecutors.MAIN_THREAD) {
            private LinkedHashMap<String, DataSnapshot> previous = new LinkedHashMap<>();

            @Override Object key() { return listener; }

            @Override void check() {
                LinkedHashMap<String, DataSnapshot> now = new LinkedHashMap<>();
                for (DataSnapshot c : snapshot().getChildren()) now.put(c.getKey(), c);
                final List<Runnable> events = new ArrayList<>();
                synchronized (this) {
                    for (final DataSnapshot old : previous.values()) {
                        if (!now.containsKey(old.getKey())) events.add(() -> listener.onChildRemoved(old));
                    }
                    List<String> oldOrder = new ArrayList<>(previous.keySet());
                    oldOrder.retainAll(now.keySet());
                    List<String> newOrder = new ArrayList<>(now.keySet());
                    newOrder.retainAll(previous.keySet());
                    String prev = null;
                    for (final DataSnapshot c : now.values()) {
                        final String prevKey = prev;
                        DataSnapshot old = previous.get(c.getKey());
                        if (old == null) {
                            events.add(() -> listener.onChildAdded(c, prevKey));
                        } else {
                            if (!old.state().equals(c.state())) events.add(() -> listener.onChildChanged(c, prevKey));
                            if (oldOrder.indexOf(c.getKey()) != newOrder.indexOf(c.getKey())) events.add(() -> listener.onChildMoved(c, prevKey));
                        }
                        prev = c.getKey();
                    }
                    previous = now;
                }
                if (events.isEmpty()) return;
                executor.execute(() -> {
                    for (Runnable r : events) if (active) r.run();
                });
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.tree.unwatch(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.tree.unwatch(listener);
    }

    /** Keeps the location in the local cache; the in-memory database holds everything already. */
    public void keepSynced(boolean keepSynced) {}

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Query)) return false;
        Query q = (Query) o;
        return q.database == database && q.path.equals(path) && q.orderBy == orderBy && java.util.Objects.equals(q.orderChild, orderChild)
                && Arrays.equals(q.start, start) && Arrays.equals(q.end, end) && q.limitFirst == limitFirst && q.limitLast == limitLast;
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + orderBy;
    }
}
