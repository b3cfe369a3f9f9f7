// Stand-in for the Realtime Database's OnDisconnect: writes the in-memory server makes when this client goes offline (goOffline).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues writes that the in-memory tree runs on goOffline; each Task is already complete, not
 * completed on server acknowledgment.
 */
public class OnDisconnect {
    static final Object REMOVE = new Object();

    static final class Update {
        final Map<String, Object> children;

        Update(Map<String, Object> children) {
            this.children = new HashMap<>(children);
        }
    }

    private final FirebaseDatabase database;
    private final List<String> path;

    OnDisconnect(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        database.tree.addOnDisconnect(path, value == null ? REMOVE : value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        database.tree.addOnDisconnect(path, new Update(update));
        return Tasks.forResult(null);
    }

    public Task<Void> cancel() {
        database.tree.cancelOnDisconnect(path);
        return Tasks.forResult(null);
    }
}
