// Stand-in for Cloud Firestore's CollectionReference: a collection of the in-memory database, by path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import java.security.SecureRandom;

public class CollectionReference extends Query {
    private static final String AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    CollectionReference(String path, FirebaseFirestore firestore) {
        super(path, false, firestore);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public DocumentReference getParent() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? null : new DocumentReference(path.substring(0, slash), firestore);
    }

    /** A new document with a 20-character random id, as the SDK makes them. */
    public DocumentReference document() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(AUTO_ID_CHARS.charAt(random.nextInt(AUTO_ID_CHARS.length())));
        return document(id.toString());
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(FirebaseFirestore.checkDocumentPath(path + "/" + documentPath), firestore);
    }

    public Task<DocumentReference> add(Object data) {
        final DocumentReference ref = document();
        // The task is already complete once the document is stored in memory, whereas in the SDK
        // it completes only when the backend acknowledges the write.
        return ref.set(data).continueWith(task -> {
            task.getResult();
            return ref;
        });
    }
}
