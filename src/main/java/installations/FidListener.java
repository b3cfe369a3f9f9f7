/*
 * Completes a task source with a persisted installation entry's b value once the entry's f() state
 * is UNREGISTERED, REGISTERED or REGISTER_ERROR; any other state returns false.
 */
package installations;

import F4.c_2;

public final class FidListener implements PersistedStateListener {

    public final com.google.android.gms.tasks.TaskCompletionSource<String> idSource;

    public FidListener(com.google.android.gms.tasks.TaskCompletionSource<String> idSource) {
        this.idSource = idSource;
    }

    @Override
    public final boolean onStateReceived(F4.a_2 persistedInstallationEntry) {
        if (persistedInstallationEntry.f() == c_2.a_2.UNREGISTERED
                || persistedInstallationEntry.f()
                        == c_2.a_2.REGISTERED
                || persistedInstallationEntry.f()
                        == c_2.a_2.REGISTER_ERROR) {
            // trySetResult does nothing on a source that is already complete, so repeated
            // qualifying entries cannot throw here.
            idSource.trySetResult(persistedInstallationEntry.b);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onException(Exception exception) {
        // Exceptions return false and leave the source pending, unlike RegisteredTokenListener,
        // which fails its task.
        return false;
    }
}
