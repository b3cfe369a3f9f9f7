// Stand-in for Cloud Firestore's DocumentSnapshot: one document's data as read from the in-memory database.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final FirebaseFirestore firestore;
    private final String path;
    /** Null when the document does not exist. */
    final HashMap<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, HashMap<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    Object state() {
        return Arrays.asList(path, data);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(path, firestore);
    }

    public boolean exists() {
        return data != null;
    }

    /** A copy of the fields, or null when the document does not exist. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return data == null ? null : (Map<String, Object>) Values.deepCopy(data);
    }

    public boolean contains(String field) {
        return contains(FieldPath.fromDotSeparated(field));
    }

    public boolean contains(FieldPath field) {
        return data != null && Values.get(data, field.segments) != Values.NOT_FOUND;
    }

    public Object get(String field) {
        return get(FieldPath.fromDotSeparated(field));
    }

    public Object get(FieldPath field) {
        if (data == null) return null;
        Object v = Values.get(data, field.segments);
        return v == Values.NOT_FOUND ? null : Values.deepCopy(v);
    }

    private <T> T typed(String field, Class<T> type) {
        Object v = get(field);
        if (v != null && !type.isInstance(v)) {
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
        }
        return type.cast(v);
    }

    public String getString(String field) {
        return typed(field, String.class);
    }

    public Boolean getBoolean(String field) {
        return typed(field, Boolean.class);
    }

    public Long getLong(String field) {
        Number n = typed(field, Number.class);
        return n == null ? null : n.longValue();
    }

    public Double getDouble(String field) {
        Number n = typed(field, Number.class);
        return n == null ? null : n.doubleValue();
    }

    public Timestamp getTimestamp(String field) {
        return typed(field, Timestamp.class);
    }

    public Date getDate(String field) {
        Timestamp t = getTimestamp(field);
        return t == null ? null : t.toDate();
    }

    /**
     * Equality and hash use only path and fields; Firestore also compares the owning
     * FirebaseFirestore instance and the snapshot metadata.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentSnapshot && state().equals(((DocumentSnapshot) o).state());
    }

    @Override
    public int hashCode() {
        return state().hashCode();
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + path + ", data=" + data + "}";
    }
}
