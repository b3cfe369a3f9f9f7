// Stand-in for Cloud Firestore's backend: one database's documents in memory, atomic commits and snapshot listeners.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

final class DocumentStore {
    /** Document path -> stored data. */
    private final TreeMap<String, HashMap<String, Object>> docs = new TreeMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** One pending write, with its data already checked and converted. */
    static final class Write {
        static final int SET = 0, UPDATE = 1, DELETE = 2;
        final int kind;
        final String path;
        final Map<String, Object> data;
        final SetOptions options;
        final LinkedHashMap<FieldPath, Object> updates;

        private Write(int kind, String path, Map<String, Object> data, SetOptions options, LinkedHashMap<FieldPath, Object> updates) {
            this.kind = kind;
            this.path = path;
            this.data = data;
            this.options = options;
            this.updates = updates;
        }

        static Write set(String path, Object data, SetOptions options) {
            if (data == null) throw new NullPointerException("Provided data must not be null.");
            Map<?, ?> map = data instanceof Map ? (Map<?, ?>) data : Values.beanToMap(data);
            return new Write(SET, path, parse(map), options, null);
        }

        static Write update(String path, Map<?, ?> fields) {
            LinkedHashMap<FieldPath, Object> updates = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : fields.entrySet()) {
                Object key = e.getKey();
                FieldPath fp = key instanceof FieldPath ? (FieldPath) key : FieldPath.fromDotSeparated((String) key);
                updates.put(fp, parseValue(e.getValue()));
            }
            return new Write(UPDATE, path, null, null, updates);
        }

        static Write delete(String path) {
            return new Write(DELETE, path, null, null, null);
        }
    }

    /** A map of written data in stored form, keeping FieldValue sentinels where they stand. */
    private static Map<String, Object> parse(Map<?, ?> raw) {
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> e : raw.entrySet()) {
            if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Invalid data. Map keys must be strings");
            out.put((String) e.getKey(), parseValue(e.getValue()));
        }
        return out;
    }

    private static Object parseValue(Object v) {
        if (v instanceof FieldValue) return v;
        if (v instanceof Map) return parse((Map<?, ?>) v);
        return Values.normalize(v);
    }

    synchronized HashMap<String, Object> read(String path) {
        HashMap<String, Object> d = docs.get(path);
        return d == null ? null : (HashMap<String, Object>) Values.deepCopy(d);
    }

    /** Documents whose parent collection is collectionPath, or (group) any collection with that id. */
    synchronized LinkedHashMap<String, HashMap<String, Object>> collection(String collectionPath, boolean group) {
        LinkedHashMap<String, HashMap<String, Object>> out = new LinkedHashMap<>();
        for (Map.Entry<String, HashMap<String, Object>> e : docs.entrySet()) {
            String path = e.getKey();
            int slash = path.lastIndexOf('/');
            String parent = path.substring(0, slash);
            boolean match = group ? parent.substring(parent.lastIndexOf('/') + 1).equals(collectionPath) : parent.equals(collectionPath);
            if (match) out.put(path, (HashMap<String, Object>) Values.deepCopy(e.getValue()));
        }
        return out;
    }

    /** Applies all writes or none, then tells the listeners whose results changed. */
    void commit(List<Write> writes) throws FirebaseFirestoreException {
        // No security rules are checked, and the only FirebaseFirestoreException a commit raises
        // is NOT_FOUND for an update of a missing document; the Cloud Firestore backend can also
        // reject writes, for instance with PERMISSION_DENIED.
        synchronized (this) {
            HashMap<String, HashMap<String, Object>> staged = new HashMap<>();
            for (Write w : writes) {
                HashMap<String, Object> current = staged.containsKey(w.path) ? staged.get(w.path) : docs.get(w.path);
                staged.put(w.path, apply(w, current == null ? null : (HashMap<String, Object>) Values.deepCopy(current)));
            }
            for (Map.Entry<String, HashMap<String, Object>> e : staged.entrySet()) {
                if (e.getValue() == null) docs.remove(e.getKey());
                else docs.put(e.getKey(), e.getValue());
            }
        }
        notifyListeners();
    }

    private static HashMap<String, Object> apply(Write w, HashMap<String, Object> current) throws FirebaseFirestoreException {
        switch (w.kind) {
            case Write.DELETE:
                return null;
            case Write.UPDATE: {
                if (current == null) {
                    throw new FirebaseFirestoreException("No document to update: " + w.path, FirebaseFirestoreException.Code.NOT_FOUND);
                }
                for (Map.Entry<FieldPath, Object> e : w.updates.entrySet()) setAt(current, e.getKey().segments, e.getValue());
                return current;
            }
            default: {
                if (!w.options.merge) {
                    HashMap<String, Object> doc = new HashMap<>();
                    mergeInto(doc, w.data, false);
                    return doc;
                }
                HashMap<String, Object> doc = current == null ? new HashMap<>() : current;
                if (w.options.fields == null) {
                    mergeInto(doc, w.data, true);
                } else {
                    for (FieldPath fp : w.options.fields) {
                        Object v = Values.get(w.data, fp.segments);
                        if (v == Values.NOT_FOUND) {
                            throw new IllegalArgumentException("Field '" + fp + "' is specified in your field mask but missing from your input data.");
                        }
                        setAt(doc, fp.segments, v);
                    }
                }
                return doc;
            }
        }
    }

    /** Writes parsed data into target; nested maps merge field by field when merge is set. */
    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> data, boolean merge) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            if (v instanceof FieldValue) {
                if (!merge && ((FieldValue) v).isDelete()) {
                    throw new IllegalArgumentException("Invalid data. FieldValue.delete() can only be used with update() and set() with SetOptions.merge()");
                }
                Object r = ((FieldValue) v).apply(target.containsKey(e.getKey()) ? target.get(e.getKey()) : Values.NOT_FOUND);
                if (r == FieldValue.DELETE) target.remove(e.getKey());
                else target.put(e.getKey(), r);
            } else if (v instanceof Map && !((Map<?, ?>) v).isEmpty()) {
                Object existing = target.get(e.getKey());
                Map<String, Object> nested = merge && existing instanceof Map ? (Map<String, Object>) existing : new HashMap<>();
                mergeInto(nested, (Map<String, Object>) v, merge);
                target.put(e.getKey(), nested);
            } else {
                target.put(e.getKey(), v instanceof Map ? new HashMap<String, Object>() : v);
            }
        }
    }

    /** Sets (or, for a transform, transforms) the value at a field path, creating the maps on the way. */
    @SuppressWarnings("unchecked")
    private static void setAt(Map<String, Object> doc, List<String> path, Object value) {
        Map<String, Object> cur = doc;
        for (int i = 0; i < path.size() - 1; i++) {
            Object next = cur.get(path.get(i));
            if (!(next instanceof Map)) {
                next = new HashMap<String, Object>();
                cur.put(path.get(i), next);
            }
            cur = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value instanceof FieldValue) {
            Object r = ((FieldValue) value).apply(cur.containsKey(last) ? cur.get(last) : Values.NOT_FOUND);
            if (r == FieldValue.DELETE) cur.remove(last);
            else cur.put(last, r);
        } else if (value instanceof Map) {
            HashMap<String, Object> nested = new HashMap<>();
            mergeInto(nested, (Map<String, Object>) value, false);
            cur.put(last, nested);
        } else {
            cur.put(last, value);
        }
    }

    /** A snapshot listener: compute builds the current snapshot, whose state decides whether it changed. */
    interface SnapshotSource<T> {
        T compute();

        Object state(T snapshot);
    }

    private final class Listener<T> implements ListenerRegistration {
        final Executor executor;
        final SnapshotSource<T> source;
        final EventListener<T> listener;
        volatile boolean active = true;
        Object last = new Object();

        Listener(Executor executor, SnapshotSource<T> source, EventListener<T> listener) {
            this.executor = executor;
            this.source = source;
            this.listener = listener;
        }

        void check() {
            final T snapshot = source.compute();
            Object state = source.state(snapshot);
            synchronized (this) {
                if (Objects.equals(state, last)) return;
                last = state;
            }
            executor.execute(() -> {
                // Only snapshots are delivered, with a null error in every call; the SDK can also
                // end a listener by passing an error such as PERMISSION_DENIED.
                if (active) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            active = false;
            listeners.remove(this);
        }
    }

    /** Registers a listener and delivers its first snapshot through the executor, as the SDK does. */
    <T> ListenerRegistration listen(Executor executor, SnapshotSource<T> source, EventListener<T> listener) {
        if (listener == null) throw new NullPointerException("Provided EventListener must not be null.");
        Listener<T> l = new Listener<>(executor, source, listener);
        listeners.add(l);
        l.check();
        return l;
    }

    private void notifyListeners() {
        for (Listener<?> l : listeners) l.check();
    }

    /** Loads a seed: a JSON object of document path -> document data. */
    void loadSeed(Map<String, Object> seed) {
        List<Write> writes = new ArrayList<>();
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (!(e.getValue() instanceof Map)) continue;
            writes.add(Write.set(FirebaseFirestore.checkDocumentPath(e.getKey()), e.getValue(), SetOptions.OVERWRITE));
        }
        try {
            commit(writes);
        } catch (FirebaseFirestoreException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
