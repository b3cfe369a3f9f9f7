// Stand-in for Cloud Firestore's FieldPath: a path to a field inside a document.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FieldPath {
    final List<String> segments;

    private FieldPath(List<String> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    static final String DOCUMENT_ID = "__name__";

    public static FieldPath of(String... fieldNames) {
        if (fieldNames.length == 0) throw new IllegalArgumentException("Invalid field path. Provided path must not be empty.");
        for (String n : fieldNames) {
            if (n == null || n.isEmpty()) throw new IllegalArgumentException("Invalid field name. Field names must not be null or empty.");
        }
        return new FieldPath(new ArrayList<>(Arrays.asList(fieldNames)));
    }

    public static FieldPath documentId() {
        return new FieldPath(Collections.singletonList(DOCUMENT_ID));
    }

    static FieldPath fromDotSeparated(String path) {
        // Unlike the SDK, which also rejects dot-separated paths containing '~', '*', '/', '[' or
        // ']', this stub lets those characters through.
        if (path == null || path.isEmpty() || path.startsWith(".") || path.endsWith(".") || path.contains("..")) {
            throw new IllegalArgumentException("Invalid field path (" + path + "). Paths must not be empty, begin with '.', end with '.', or contain '..'");
        }
        return of(path.split("\\."));
    }

    boolean isDocumentId() {
        return segments.size() == 1 && DOCUMENT_ID.equals(segments.get(0));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldPath && segments.equals(((FieldPath) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join(".", segments);
    }
}
