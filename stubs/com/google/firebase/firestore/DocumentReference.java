// Stand-in for Cloud Firestore's DocumentReference: reads, writes and listens to one document of the in-memory database.
package com.google.firebase.firestore;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class DocumentReference {
    private final String path;
    private final FirebaseFirestore firestore;

    DocumentReference(String path, FirebaseFirestore firestore) {
        this.path = path;
        this.firestore = firestore;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference getParent() {
        return new CollectionReference(path.substring(0, path.lastIndexOf('/')), firestore);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(FirebaseFirestore.checkCollectionPath(path + "/" + collectionPath), firestore);
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(firestore, path, firestore.store.read(path));
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    /**
     * The source argument is ignored in this stub: every read comes from the in-memory store. In
     * the SDK, Source.CACHE reads only the local cache and Source.SERVER reads only the backend.
     */
    public Task<DocumentSnapshot> get(Source source) {
        return get();
    }

    private Task<Void> commit(DocumentStore.Write write) {
        try {
            firestore.store.commit(Collections.singletonList(write));
            // The write is already applied to the in-memory store, so the task is complete when
            // returned; in the SDK a write task completes only after the backend acknowledges it.
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> set(Object data) {
        return commit(DocumentStore.Write.set(path, data, SetOptions.OVERWRITE));
    }

    public Task<Void> set(Object data, SetOptions options) {
        return commit(DocumentStore.Write.set(path, data, options));
    }

    public Task<Void> update(Map<String, Object> data) {
        return commit(DocumentStore.Write.update(path, data));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return commit(DocumentStore.Write.update(path, pairs(field, value, moreFieldsAndValues)));
    }

    public Task<Void> update(FieldPath field, Object value, Object... moreFieldsAndValues) {
        return commit(DocumentStore.Write.update(path, pairs(field, value, moreFieldsAndValues)));
    }

    static Map<Object, Object> pairs(Object field, Object value, Object[] more) {
        if (more.length % 2 != 0) throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
        Map<Object, Object> out = new LinkedHashMap<>();
        out.put(field, value);
        for (int i = 0; i < more.length; i += 2) out.put(more[i], more[i + 1]);
        return out;
    }

    public Task<Void> delete() {
        return commit(DocumentStore.Write.delete(path));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(TaskExecutors.MAIN_THREAD, MetadataChanges.EXCLUDE, listener);
    }

    public ListenerRegistration addSnapshotListener(Executor executor, EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(executor, MetadataChanges.EXCLUDE, listener);
    }

    /**
     * The activity is ignored here, so the listener stays until remove() is called; the SDK
     * removes an activity-scoped listener when the activity stops.
     */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(TaskExecutors.MAIN_THREAD, MetadataChanges.EXCLUDE, listener);
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(TaskExecutors.MAIN_THREAD, metadataChanges, listener);
    }

    public ListenerRegistration addSnapshotListener(Activity activity, MetadataChanges metadataChanges, EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(TaskExecutors.MAIN_THREAD, metadataChanges, listener);
    }

    /**
     * metadataChanges is ignored: snapshots carry no metadata and fire only when path or data
     * change, so MetadataChanges.INCLUDE gives none of the extra metadata-only events it gives in
     * the SDK.
     */
    public ListenerRegistration addSnapshotListener(Executor executor, MetadataChanges metadataChanges, EventListener<DocumentSnapshot> listener) {
        return firestore.store.listen(executor, new DocumentStore.SnapshotSource<DocumentSnapshot>() {
            @Override public DocumentSnapshot compute() { return snapshot(); }
            @Override public Object state(DocumentSnapshot s) { return s.state(); }
        }, listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path) && ((DocumentReference) o).firestore == firestore;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "DocumentReference(" + path + ")";
    }
}
