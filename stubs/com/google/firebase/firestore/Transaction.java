// Stand-in for Cloud Firestore's Transaction: reads the in-memory documents and gathers writes that commit together.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {
    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    final List<DocumentStore.Write> writes = new ArrayList<>();

    Transaction(FirebaseFirestore firestore) {}

    /**
     * Firestore records each read's version and retries the commit if that document changed; this
     * stub only returns the current snapshot.
     */
    public DocumentSnapshot get(DocumentReference ref) throws FirebaseFirestoreException {
        if (!writes.isEmpty()) {
            throw new IllegalStateException("Firestore transactions require all reads to be executed before all writes.");
        }
        return ref.snapshot();
    }

    public Transaction set(DocumentReference ref, Object data) {
        writes.add(DocumentStore.Write.set(ref.getPath(), data, SetOptions.OVERWRITE));
        return this;
    }

    public Transaction set(DocumentReference ref, Object data, SetOptions options) {
        writes.add(DocumentStore.Write.set(ref.getPath(), data, options));
        return this;
    }

    public Transaction update(DocumentReference ref, Map<String, Object> data) {
        writes.add(DocumentStore.Write.update(ref.getPath(), data));
        return this;
    }

    public Transaction update(DocumentReference ref, String field, Object value, Object... moreFieldsAndValues) {
        writes.add(DocumentStore.Write.update(ref.getPath(), DocumentReference.pairs(field, value, moreFieldsAndValues)));
        return this;
    }

    public Transaction delete(DocumentReference ref) {
        writes.add(DocumentStore.Write.delete(ref.getPath()));
        return this;
    }
}
