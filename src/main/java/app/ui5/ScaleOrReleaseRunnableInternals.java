package app.ui5;

import android.util.SparseArray;

import java.util.Iterator;

/**
 * The local-store kind of ScaleOrReleaseRunnable: owner is Firestore's local store and position a
 * target id. Firestore internals, left out with the library internals; the app kind (the item
 * pulse) stays in ScaleOrReleaseRunnable.
 */
public final class ScaleOrReleaseRunnableInternals implements Runnable {

    public final int kind;
    public final Object owner;
    public final int position;

    public ScaleOrReleaseRunnableInternals(int position, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        boolean defaultValue = false;
        int position = this.position;
        Object owner = this.owner;
        switch (kind) {
            default: {
                // Releases a target: drops its references and removes its cached data
                com.google.firebase.firestore.local.q_2 localStore = (com.google.firebase.firestore.local.q_2) owner;
                G8.a_2 persistence = localStore.a;
                SparseArray<com.google.firebase.firestore.local.o0_2> targetsById = localStore.j;
                com.google.firebase.firestore.local.o0_2 targetData = targetsById.get(position);
                // The message carries the target id. targetData is read again below during
                // cleanup.
                D3.a_2.l(targetData != null ? true : defaultValue, "Tried to release nonexistent target: %s", position);
                // Each entry tied to this id goes to persistence before the target data itself.
                // Only after that does the id leave both in-memory maps.
                Iterator<z3.i_2> iterator = localStore.h.c(position).iterator();
                while (true) {
                    a3.e_2.a_2 iteratorWrapper = (a3.e_2.a_2) iterator;
                    if (!iteratorWrapper.a.hasNext()) {
                        break;
                    }
                    z3.i_2 target = (z3.i_2) iteratorWrapper.next();
                    persistence.Z().o(target);
                }
                persistence.Z().i(targetData);
                // Both maps must drop the target together: the SparseArray by id, the other by
                // targetData.a.
                targetsById.remove(position);
                localStore.k.remove(targetData.a);
                return;
            }
        }
    }
}
