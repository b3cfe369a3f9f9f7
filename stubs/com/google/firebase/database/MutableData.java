// Stand-in for the Realtime Database's MutableData: the value a transaction handler reads and replaces.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds the value a transaction handler reads and edits; children share one root holder, so a
 * write through any child lands in the node the transaction commits.
 */
public class MutableData {
    /** Shared by a MutableData and the children taken from it, so writes to a child reach the root. */
    private final Object[] root;
    private final List<String> path;
    private final String key;

    MutableData(Object node, String key) {
        this(new Object[] {node}, new ArrayList<>(), key);
    }

    private MutableData(Object[] root, List<String> path, String key) {
        this.root = root;
        this.path = path;
        this.key = key;
    }

    Object node() {
        return root[0];
    }

    private Object current() {
        Object n = root[0];
        for (String seg : path) n = Tree.childOf(n, seg);
        return n;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return Tree.export(current());
    }

    public <T> T getValue(Class<T> valueType) {
        return Mapper.convert(getValue(), valueType);
    }

    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Object v = Tree.normalize(value, current());
        if (path.isEmpty()) {
            root[0] = v;
            return;
        }
        if (!(root[0] instanceof TreeMap)) root[0] = Tree.newNode();
        TreeMap<String, Object> node = (TreeMap<String, Object>) root[0];
        for (String seg : path.subList(0, path.size() - 1)) {
            Object next = node.get(seg);
            if (!(next instanceof TreeMap)) {
                next = Tree.newNode();
                node.put(seg, next);
            }
            node = (TreeMap<String, Object>) next;
        }
        if (v == null) node.remove(path.get(path.size() - 1));
        else node.put(path.get(path.size() - 1), v);
    }

    public MutableData child(String path) {
        List<String> p = new ArrayList<>(this.path);
        p.addAll(DatabaseReference.segments(path));
        return new MutableData(root, p, p.get(p.size() - 1));
    }

    public boolean hasChild(String path) {
        return child(path).current() != null;
    }

    public boolean hasChildren() {
        return current() instanceof TreeMap;
    }

    public long getChildrenCount() {
        Object n = current();
        return n instanceof TreeMap ? ((TreeMap<?, ?>) n).size() : 0;
    }

    public Iterable<MutableData> getChildren() {
        List<MutableData> out = new ArrayList<>();
        Object n = current();
        if (n instanceof TreeMap) {
            for (Object k : ((Map<?, ?>) n).keySet()) out.add(child((String) k));
        }
        return out;
    }

    @Override
    public String toString() {
        return "MutableData { key = " + key + ", value = " + getValue() + " }";
    }
}
