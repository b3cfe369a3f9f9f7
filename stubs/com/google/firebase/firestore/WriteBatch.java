// Stand-in for Cloud Firestore's WriteBatch: writes that the in-memory store applies together or not at all.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    public interface Function {
        void apply(WriteBatch batch);
    }

    private final FirebaseFirestore firestore;
    private final List<DocumentStore.Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    private WriteBatch add(DocumentStore.Write write) {
        if (committed) throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        writes.add(write);
        return this;
    }

    public WriteBatch set(DocumentReference ref, Object data) {
        return add(DocumentStore.Write.set(ref.getPath(), data, SetOptions.OVERWRITE));
    }

    public WriteBatch set(DocumentReference ref, Object data, SetOptions options) {
        return add(DocumentStore.Write.set(ref.getPath(), data, options));
    }

    public WriteBatch update(DocumentReference ref, Map<String, Object> data) {
        return add(DocumentStore.Write.update(ref.getPath(), data));
    }

    public WriteBatch update(DocumentReference ref, String field, Object value, Object... moreFieldsAndValues) {
        return add(DocumentStore.Write.update(ref.getPath(), DocumentReference.pairs(field, value, moreFieldsAndValues)));
    }

    public WriteBatch delete(DocumentReference ref) {
        return add(DocumentStore.Write.delete(ref.getPath()));
    }

    /**
     * Firestore sends the batch and completes the task later; this stub applies the writes at once
     * and returns a task that has already finished.
     */
    public Task<Void> commit() {
        if (committed) throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        committed = true;
        try {
            firestore.store.commit(writes);
            return Tasks.forResult(null);
        } catch (FirebaseFirestoreException e) {
            return Tasks.forException(e);
        }
    }
}
