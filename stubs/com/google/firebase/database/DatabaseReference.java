// Stand-in for the Realtime Database's DatabaseReference: reads and writes one location of the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandChars = new int[12];

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path);
    }

    static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        List<String> p = new ArrayList<>(path);
        for (String seg : segments(pathString)) {
            Tree.checkKey(seg);
            p.add(seg);
        }
        return new DatabaseReference(database, p);
    }

    /** A child with a new chronological push id, as the SDK makes them. */
    public DatabaseReference push() {
        char[] id = new char[20];
        synchronized (lastRandChars) {
            long now = System.currentTimeMillis();
            boolean duplicate = now == lastPushTime;
            lastPushTime = now;
            for (int i = 7; i >= 0; i--) {
                id[i] = PUSH_CHARS.charAt((int) (now % 64));
                now /= 64;
            }
            if (!duplicate) {
                for (int i = 0; i < 12; i++) lastRandChars[i] = random.nextInt(64);
            } else {
                int i = 11;
                for (; i >= 0 && lastRandChars[i] == 63; i--) lastRandChars[i] = 0;
                if (i >= 0) lastRandChars[i]++;
            }
            for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandChars[i]);
        }
        return child(new String(id));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(database, path.subList(0, path.size() - 1));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(database, new ArrayList<>());
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    public Task<Void> setValue(Object value) {
        database.tree.set(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> setValue(Object value, Object priority) {
        // The priority is dropped here, while the SDK stores it with the value.
        return setValue(value);
    }

    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        complete(listener);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        database.tree.update(path, update);
        return Tasks.forResult(null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        updateChildren(update);
        complete(listener);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(CompletionListener listener) {
        setValue(null, listener);
    }

    private void complete(CompletionListener listener) {
        // The listener is always told of success here; the SDK reports the server's
        // acknowledgement or an error.
        if (listener != null) TaskExecutors.MAIN_THREAD.execute(() -> listener.onComplete(null, this));
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(database, path);
    }

    public void runTransaction(Transaction.Handler handler) {
        runTransaction(handler, true);
    }

    /** Runs the handler on the present value; onComplete follows on the main thread, as in the SDK. */
    public void runTransaction(final Transaction.Handler handler, boolean fireLocalEvents) {
        DatabaseError error = null;
        boolean committed = false;
        try {
            // fireLocalEvents goes unused, and the transaction runs in the calling thread before
            // this method returns. The SDK runs doTransaction on its own thread and may call it
            // again when the data changes.
            committed = database.tree.transact(path, handler);
        } catch (RuntimeException e) {
            error = DatabaseError.fromException(e);
        }
        final DatabaseError err = error;
        final boolean done = committed;
        final DataSnapshot snapshot = err == null ? new DataSnapshot(this, database.tree.get(path), null) : null;
        TaskExecutors.MAIN_THREAD.execute(() -> handler.onComplete(err, done, snapshot));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && ((DatabaseReference) o).database == database && ((DatabaseReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(path.toArray());
    }

    @Override
    public String toString() {
        return database.url + "/" + String.join("/", path);
    }
}
