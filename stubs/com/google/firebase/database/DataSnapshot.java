// Stand-in for the Realtime Database's DataSnapshot: a node's value and children as read from the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final DatabaseReference ref;
    /** Stored form: null, a leaf or a TreeMap of children. */
    private final Object node;
    /** The children's order when a query picked them; null for key order. */
    private final List<String> order;

    DataSnapshot(DatabaseReference ref, Object node, List<String> order) {
        this.ref = ref;
        this.node = node;
        this.order = order;
    }

    Object state() {
        return Arrays.asList(node, order);
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return node != null;
    }

    public Object getValue() {
        return Tree.export(node);
    }

    public <T> T getValue(Class<T> valueType) {
        return Mapper.convert(Tree.export(node), valueType);
    }

    public Object getPriority() {
        // This stub always gives null, because setValue drops any priority passed to it; the SDK
        // gives back the stored priority.
        return null;
    }

    public DataSnapshot child(String path) {
        Object n = node;
        for (String seg : DatabaseReference.segments(path)) n = Tree.childOf(n, seg);
        return new DataSnapshot(ref.child(path), n, null);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public boolean hasChildren() {
        return node instanceof TreeMap && !((TreeMap<?, ?>) node).isEmpty();
    }

    public long getChildrenCount() {
        return node instanceof TreeMap ? ((TreeMap<?, ?>) node).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (node instanceof TreeMap) {
            @SuppressWarnings("unchecked")
            Map<String, Object> children = (Map<String, Object>) node;
            for (String key : order != null ? order : new ArrayList<>(children.keySet())) {
                out.add(new DataSnapshot(ref.child(key), children.get(key), null));
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
