// Stand-in for Cloud Firestore's Filter: the field and composite conditions of a query, evaluated in memory.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Filter {
    final FieldPath field;
    final String op;
    final Object value;
    /** For a composite filter: its parts, joined by OR when or is true, else by AND. */
    final List<Filter> parts;
    final boolean or;

    Filter(FieldPath field, String op, Object value) {
        this.field = field;
        this.op = op;
        this.value = value;
        this.parts = null;
        this.or = false;
    }

    private Filter(List<Filter> parts, boolean or) {
        this.field = null;
        this.op = null;
        this.value = null;
        this.parts = Collections.unmodifiableList(parts);
        this.or = or;
    }

    public static Filter equalTo(String field, Object value) { return equalTo(FieldPath.fromDotSeparated(field), value); }
    public static Filter equalTo(FieldPath field, Object value) { return new Filter(field, "==", value); }
    public static Filter notEqualTo(String field, Object value) { return notEqualTo(FieldPath.fromDotSeparated(field), value); }
    public static Filter notEqualTo(FieldPath field, Object value) { return new Filter(field, "!=", value); }
    public static Filter lessThan(String field, Object value) { return lessThan(FieldPath.fromDotSeparated(field), value); }
    public static Filter lessThan(FieldPath field, Object value) { return new Filter(field, "<", value); }
    public static Filter lessThanOrEqualTo(String field, Object value) { return lessThanOrEqualTo(FieldPath.fromDotSeparated(field), value); }
    public static Filter lessThanOrEqualTo(FieldPath field, Object value) { return new Filter(field, "<=", value); }
    public static Filter greaterThan(String field, Object value) { return greaterThan(FieldPath.fromDotSeparated(field), value); }
    public static Filter greaterThan(FieldPath field, Object value) { return new Filter(field, ">", value); }
    public static Filter greaterThanOrEqualTo(String field, Object value) { return greaterThanOrEqualTo(FieldPath.fromDotSeparated(field), value); }
    public static Filter greaterThanOrEqualTo(FieldPath field, Object value) { return new Filter(field, ">=", value); }
    public static Filter arrayContains(String field, Object value) { return arrayContains(FieldPath.fromDotSeparated(field), value); }
    public static Filter arrayContains(FieldPath field, Object value) { return new Filter(field, "array-contains", value); }
    public static Filter arrayContainsAny(String field, List<?> values) { return arrayContainsAny(FieldPath.fromDotSeparated(field), values); }
    /**
     * The list is kept as given, with no check on its size; Firestore rejects an empty list for
     * in, not-in and array-contains-any when the filter is added to a query, and this stub accepts
     * it.
     */
    public static Filter arrayContainsAny(FieldPath field, List<?> values) { return new Filter(field, "array-contains-any", values); }
    public static Filter inArray(String field, List<?> values) { return inArray(FieldPath.fromDotSeparated(field), values); }
    public static Filter inArray(FieldPath field, List<?> values) { return new Filter(field, "in", values); }
    public static Filter notInArray(String field, List<?> values) { return notInArray(FieldPath.fromDotSeparated(field), values); }
    public static Filter notInArray(FieldPath field, List<?> values) { return new Filter(field, "not-in", values); }

    public static Filter or(Filter... filters) { return new Filter(new ArrayList<>(Arrays.asList(filters)), true); }
    public static Filter and(Filter... filters) { return new Filter(new ArrayList<>(Arrays.asList(filters)), false); }

    /** This filter with its values in stored form; document-id values become references under the collection. */
    Filter resolve(String collectionPath, FirebaseFirestore firestore) {
        if (parts != null) {
            List<Filter> out = new ArrayList<>();
            for (Filter f : parts) out.add(f.resolve(collectionPath, firestore));
            return new Filter(out, or);
        }
        Object v;
        if (value instanceof List && (op.equals("in") || op.equals("not-in") || op.equals("array-contains-any"))) {
            List<Object> items = new ArrayList<>();
            for (Object o : (List<?>) value) items.add(resolveValue(o, collectionPath, firestore));
            v = items;
        } else {
            v = resolveValue(value, collectionPath, firestore);
        }
        return new Filter(field, op, v);
    }

    private Object resolveValue(Object o, String collectionPath, FirebaseFirestore firestore) {
        if (field.isDocumentId() && o instanceof String) {
            // This stub accepts any document-id string. A string that contains a slash becomes
            // that path as it stands, and in a collection-group query a plain id becomes a
            // one-segment path. Firestore instead throws: on a collection it needs a plain id, and
            // on a collection group it needs a full document path.
            String path = ((String) o).contains("/") || collectionPath == null ? (String) o : collectionPath + "/" + o;
            return new DocumentReference(path, firestore);
        }
        return Values.normalize(o);
    }

    /** Whether this is a range or not-equal condition (the kinds that order results by their field). */
    boolean isInequality() {
        return op != null && (op.equals("<") || op.equals("<=") || op.equals(">") || op.equals(">=") || op.equals("!=") || op.equals("not-in"));
    }

    void collectInequalityFields(List<FieldPath> out) {
        if (parts != null) {
            for (Filter f : parts) f.collectInequalityFields(out);
        } else if (isInequality() && !out.contains(field)) {
            out.add(field);
        }
    }

    static Object fieldValue(DocumentReference ref, Map<String, Object> data, FieldPath field) {
        return field.isDocumentId() ? ref : Values.get(data, field.segments);
    }

    boolean matches(DocumentReference ref, Map<String, Object> data) {
        if (parts != null) {
            for (Filter f : parts) {
                boolean m = f.matches(ref, data);
                if (or && m) return true;
                if (!or && !m) return false;
            }
            return !or || parts.isEmpty();
        }
        Object actual = fieldValue(ref, data, field);
        if (actual == Values.NOT_FOUND) return false;
        switch (op) {
            case "==":
                return Values.equal(actual, value);
            case "!=":
                return actual != null && !Values.equal(actual, value);
            case "<":
                return Values.sameKind(actual, value) && Values.compare(actual, value) < 0;
            case "<=":
                return Values.sameKind(actual, value) && Values.compare(actual, value) <= 0;
            case ">":
                return Values.sameKind(actual, value) && Values.compare(actual, value) > 0;
            case ">=":
                return Values.sameKind(actual, value) && Values.compare(actual, value) >= 0;
            case "array-contains":
                return actual instanceof List && containsEqual((List<?>) actual, value);
            case "array-contains-any":
                if (!(actual instanceof List)) return false;
                for (Object v : (List<?>) value) if (containsEqual((List<?>) actual, v)) return true;
                return false;
            case "in":
                return containsEqual((List<?>) value, actual);
            case "not-in":
                return actual != null && !containsEqual((List<?>) value, actual);
            default:
                throw new IllegalStateException("Unknown operator " + op);
        }
    }

    private static boolean containsEqual(List<?> list, Object v) {
        for (Object o : list) if (Values.equal(o, v)) return true;
        return false;
    }
}
