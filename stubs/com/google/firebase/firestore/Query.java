// Stand-in for Cloud Firestore's Query: filters, order, cursors and limits, run against the in-memory documents.
package com.google.firebase.firestore;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    /** The collection's path, or for a collection group its collection id. */
    final String path;
    final boolean group;
    private final List<Filter> filters;
    private final List<FieldPath> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;
    private final boolean limitToLast;
    private final List<Object> startValues, endValues;
    private final boolean startInclusive, endInclusive;

    Query(String path, boolean group, FirebaseFirestore firestore) {
        this(firestore, path, group, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), -1, false, null, false, null, false);
    }

    private Query(FirebaseFirestore firestore, String path, boolean group, List<Filter> filters, List<FieldPath> orderFields,
            List<Direction> orderDirections, long limit, boolean limitToLast, List<Object> startValues, boolean startInclusive,
            List<Object> endValues, boolean endInclusive) {
        this.firestore = firestore;
        this.path = path;
        this.group = group;
        this.filters = filters;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
        this.limitToLast = limitToLast;
        this.startValues = startValues;
        this.startInclusive = startInclusive;
        this.endValues = endValues;
        this.endInclusive = endInclusive;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    /**
     * The filter is added without Firestore's checks on how filters combine or on their arguments,
     * such as the non-empty list that in, not-in and array-contains-any need.
     */
    public Query where(Filter filter) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(filter.resolve(group ? null : path, firestore));
        return new Query(firestore, path, group, f, orderFields, orderDirections, limit, limitToLast, startValues, startInclusive, endValues, endInclusive);
    }

    public Query whereEqualTo(String field, Object value) { return where(Filter.equalTo(field, value)); }
    public Query whereEqualTo(FieldPath field, Object value) { return where(Filter.equalTo(field, value)); }
    public Query whereNotEqualTo(String field, Object value) { return where(Filter.notEqualTo(field, value)); }
    public Query whereNotEqualTo(FieldPath field, Object value) { return where(Filter.notEqualTo(field, value)); }
    public Query whereLessThan(String field, Object value) { return where(Filter.lessThan(field, value)); }
    public Query whereLessThan(FieldPath field, Object value) { return where(Filter.lessThan(field, value)); }
    public Query whereLessThanOrEqualTo(String field, Object value) { return where(Filter.lessThanOrEqualTo(field, value)); }
    public Query whereLessThanOrEqualTo(FieldPath field, Object value) { return where(Filter.lessThanOrEqualTo(field, value)); }
    public Query whereGreaterThan(String field, Object value) { return where(Filter.greaterThan(field, value)); }
    public Query whereGreaterThan(FieldPath field, Object value) { return where(Filter.greaterThan(field, value)); }
    public Query whereGreaterThanOrEqualTo(String field, Object value) { return where(Filter.greaterThanOrEqualTo(field, value)); }
    public Query whereGreaterThanOrEqualTo(FieldPath field, Object value) { return where(Filter.greaterThanOrEqualTo(field, value)); }
    public Query whereArrayContains(String field, Object value) { return where(Filter.arrayContains(field, value)); }
    public Query whereArrayContains(FieldPath field, Object value) { return where(Filter.arrayContains(field, value)); }
    public Query whereArrayContainsAny(String field, List<?> values) { return where(Filter.arrayContainsAny(field, values)); }
    public Query whereArrayContainsAny(FieldPath field, List<?> values) { return where(Filter.arrayContainsAny(field, values)); }
    public Query whereIn(String field, List<?> values) { return where(Filter.inArray(field, values)); }
    public Query whereIn(FieldPath field, List<?> values) { return where(Filter.inArray(field, values)); }
    public Query whereNotIn(String field, List<?> values) { return where(Filter.notInArray(field, values)); }
    public Query whereNotIn(FieldPath field, List<?> values) { return where(Filter.notInArray(field, values)); }

    public Query orderBy(String field) { return orderBy(FieldPath.fromDotSeparated(field), Direction.ASCENDING); }
    public Query orderBy(FieldPath field) { return orderBy(field, Direction.ASCENDING); }
    public Query orderBy(String field, Direction direction) { return orderBy(FieldPath.fromDotSeparated(field), direction); }

    public Query orderBy(FieldPath field, Direction direction) {
        if (startValues != null || endValues != null) {
            throw new IllegalStateException("Invalid query. You must not call startAt() or startAfter() before calling orderBy().");
        }
        List<FieldPath> f = new ArrayList<>(orderFields);
        List<Direction> d = new ArrayList<>(orderDirections);
        f.add(field);
        d.add(direction);
        return new Query(firestore, path, group, filters, f, d, limit, limitToLast, startValues, startInclusive, endValues, endInclusive);
    }

    public Query limit(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        return new Query(firestore, path, group, filters, orderFields, orderDirections, limit, false, startValues, startInclusive, endValues, endInclusive);
    }

    public Query limitToLast(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("Invalid Query. Query limitToLast (" + limit + ") is invalid. Limit must be positive.");
        return new Query(firestore, path, group, filters, orderFields, orderDirections, limit, true, startValues, startInclusive, endValues, endInclusive);
    }

    public Query startAt(Object... fieldValues) { return start(Arrays.asList(fieldValues), true); }
    public Query startAfter(Object... fieldValues) { return start(Arrays.asList(fieldValues), false); }
    public Query endAt(Object... fieldValues) { return end(Arrays.asList(fieldValues), true); }
    public Query endBefore(Object... fieldValues) { return end(Arrays.asList(fieldValues), false); }
    public Query startAt(DocumentSnapshot snapshot) { return start(cursorOf(snapshot), true); }
    public Query startAfter(DocumentSnapshot snapshot) { return start(cursorOf(snapshot), false); }
    public Query endAt(DocumentSnapshot snapshot) { return end(cursorOf(snapshot), true); }
    public Query endBefore(DocumentSnapshot snapshot) { return end(cursorOf(snapshot), false); }

    private Query start(List<Object> values, boolean inclusive) {
        return new Query(firestore, path, group, filters, orderFields, orderDirections, limit, limitToLast, cursorValues(values), inclusive, endValues, endInclusive);
    }

    private Query end(List<Object> values, boolean inclusive) {
        return new Query(firestore, path, group, filters, orderFields, orderDirections, limit, limitToLast, startValues, startInclusive, cursorValues(values), inclusive);
    }

    private List<Object> cursorValues(List<Object> values) {
        List<FieldPath> order = effectiveOrder();
        if (values.size() > order.size()) throw new IllegalArgumentException("Too many arguments provided to a cursor. The number of arguments must be less than or equal to the number of orderBy() clauses.");
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            Object v = values.get(i);
            if (order.get(i).isDocumentId() && v instanceof String) {
                String p = ((String) v).contains("/") || group ? (String) v : path + "/" + v;
                out.add(new DocumentReference(p, firestore));
            } else {
                out.add(Values.normalize(v));
            }
        }
        return out;
    }

    private List<Object> cursorOf(DocumentSnapshot snapshot) {
        if (!snapshot.exists()) throw new IllegalArgumentException("Can't use a DocumentSnapshot for a document that doesn't exist for startAt(), startAfter(), endAt() or endBefore().");
        List<Object> values = new ArrayList<>();
        Map<String, Object> data = snapshot.getData();
        for (FieldPath fp : effectiveOrder()) {
            Object v = Filter.fieldValue(snapshot.getReference(), data, fp);
            if (v == Values.NOT_FOUND) throw new IllegalArgumentException("Invalid query. You are trying to start or end a query using a document for which the field '" + fp + "' (used as the orderBy) does not exist.");
            values.add(v);
        }
        return values;
    }

    /** The orderBy fields as the server applies them: inequality fields when no order is given, then the document id. */
    private List<FieldPath> effectiveOrder() {
        List<FieldPath> order = new ArrayList<>(orderFields);
        if (order.isEmpty()) {
            for (Filter f : filters) f.collectInequalityFields(order);
        }
        if (!order.contains(FieldPath.documentId())) order.add(FieldPath.documentId());
        return order;
    }

    private List<Direction> effectiveDirections(int count) {
        List<Direction> dirs = new ArrayList<>(orderDirections);
        Direction last = dirs.isEmpty() ? Direction.ASCENDING : dirs.get(dirs.size() - 1);
        while (dirs.size() < count) dirs.add(last);
        return dirs;
    }

    /** Runs the query against the database's present documents. */
    QuerySnapshot run() {
        final List<FieldPath> order = effectiveOrder();
        final List<Direction> dirs = effectiveDirections(order.size());
        List<Object[]> rows = new ArrayList<>();
        for (Map.Entry<String, HashMap<String, Object>> e : firestore.store.collection(path, group).entrySet()) {
            DocumentReference ref = new DocumentReference(e.getKey(), firestore);
            HashMap<String, Object> data = e.getValue();
            boolean ok = true;
            for (Filter f : filters) if (!f.matches(ref, data)) { ok = false; break; }
            if (!ok) continue;
            Object[] key = new Object[order.size()];
            for (int i = 0; i < order.size() && ok; i++) {
                key[i] = Filter.fieldValue(ref, data, order.get(i));
                if (key[i] == Values.NOT_FOUND) ok = false;
            }
            if (ok) rows.add(new Object[] {ref, data, key});
        }
        rows.sort((a, b) -> compareKeys((Object[]) a[2], (Object[]) b[2], dirs, order.size()));
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (Object[] row : rows) {
            Object[] key = (Object[]) row[2];
            if (startValues != null) {
                int c = compareKeys(key, startValues.toArray(), dirs, startValues.size());
                if (c < 0 || (c == 0 && !startInclusive)) continue;
            }
            if (endValues != null) {
                int c = compareKeys(key, endValues.toArray(), dirs, endValues.size());
                if (c > 0 || (c == 0 && !endInclusive)) continue;
            }
            @SuppressWarnings("unchecked")
            HashMap<String, Object> data = (HashMap<String, Object>) row[1];
            docs.add(new QueryDocumentSnapshot(firestore, ((DocumentReference) row[0]).getPath(), data));
        }
        // limitToLast is applied even with no orderBy, over the implicit document-id order.
        // Firestore throws when such a query is run or listened to without at least one orderBy
        // clause.
        if (limit > 0 && docs.size() > limit) {
            docs = limitToLast ? new ArrayList<>(docs.subList(docs.size() - (int) limit, docs.size())) : new ArrayList<>(docs.subList(0, (int) limit));
        }
        return new QuerySnapshot(this, docs);
    }

    private static int compareKeys(Object[] a, Object[] b, List<Direction> dirs, int count) {
        for (int i = 0; i < count; i++) {
            int c = Values.compare(a[i], b[i]);
            if (c != 0) return dirs.get(i) == Direction.DESCENDING ? -c : c;
        }
        return 0;
    }

    /**
     * The query runs synchronously on the calling thread and the Task is already complete.
     * Firestore completes it later.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    /**
     * The source is ignored, so this is the same as get(). In Firestore, Source.CACHE reads only
     * the local cache and Source.SERVER only the backend.
     */
    public Task<QuerySnapshot> get(Source source) {
        return get();
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(TaskExecutors.MAIN_THREAD, MetadataChanges.EXCLUDE, listener);
    }

    public ListenerRegistration addSnapshotListener(Executor executor, EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(executor, MetadataChanges.EXCLUDE, listener);
    }

    /**
     * The activity is ignored and the listener stays until remove() is called. Firestore removes
     * an activity-scoped listener itself when that activity stops.
     */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(TaskExecutors.MAIN_THREAD, MetadataChanges.EXCLUDE, listener);
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(TaskExecutors.MAIN_THREAD, metadataChanges, listener);
    }

    public ListenerRegistration addSnapshotListener(Activity activity, MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(TaskExecutors.MAIN_THREAD, metadataChanges, listener);
    }

    /**
     * The metadataChanges argument is ignored, so MetadataChanges.INCLUDE never delivers
     * metadata-only events as it can in Firestore.
     */
    public ListenerRegistration addSnapshotListener(Executor executor, MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        return firestore.store.listen(executor, new DocumentStore.SnapshotSource<QuerySnapshot>() {
            @Override public QuerySnapshot compute() { return run(); }
            @Override public Object state(QuerySnapshot s) { return s.state(); }
        }, listener);
    }

    /**
     * Equality here leaves out the start and end cursors, so two queries that differ only in their
     * bounds are equal. Firestore compares the bounds too.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Query) || o.getClass() != getClass()) return false;
        Query q = (Query) o;
        return q.firestore == firestore && q.path.equals(path) && q.group == group && q.filters.equals(filters) && q.orderFields.equals(orderFields)
                && q.orderDirections.equals(orderDirections) && q.limit == limit && q.limitToLast == limitToLast;
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + orderFields.hashCode();
    }
}
