/*
 * Runnable that writes a list of mutation batches locally and registers a completion source for
 * the resulting batch. It takes a WriteStore, the batch list and a TaskCompletionSource from
 * first, second and third, stamps the write with the current time, runs it through the local
 * store, records the source under the current user and batch id, then applies the returned changes
 * and sends pending writes.
 */
package app.ui3;

import app.mutation.MutationBatch;
import app.state.Focus;
import app.sync.WriteCoordinator;
import app.sync.WriteStore;
import app.time.FirestoreTimestamp;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.local.g_2;
import com.google.firebase.firestore.local.l_2;
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class MutationWriteTaskInternals implements Runnable {
    // Selects which of the bundled bodies run() executes.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public MutationWriteTaskInternals(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            default: {
                WriteStore store = (WriteStore) this.first;
                List list = (List) this.second;
                TaskCompletionSource source = (TaskCompletionSource) this.third;
                WriteCoordinator coordinator = store.coordinator;
                coordinator.requireCallback("writeMutations");
                LocalStore localStore = coordinator.localStore;
                FirestoreTimestamp timestamp = new FirestoreTimestamp(new Date());
                // A set, so several batches sharing a key add it only once.
                HashSet keys = new HashSet<>();
                for (MutationBatch mutation : (List<MutationBatch>) list) {
                    keys.add(mutation.key);
                }
                g_2 result = (g_2) localStore.a.t0("Locally write mutations",
                        new l_2(localStore, keys, list, timestamp));
                int batchId = result.a;
                HashMap callbacks = coordinator.writeCallbacks;
                // Two-level map from currentUser to batch id to source; a user's inner map is
                // created on that user's first write and reused after.
                Map map = (Map) callbacks.get(coordinator.currentUser);
                if (map == null) {
                    map = new HashMap<>();
                    callbacks.put(coordinator.currentUser, map);
                }
                map.put(batchId, source);
                // Runs only after the source is stored, so it is already registered when
                // applyChanges and sendPending run.
                coordinator.applyChanges(result.b, null);
                coordinator.remote.sendPending();
                return;
            }
        }
    }
}
