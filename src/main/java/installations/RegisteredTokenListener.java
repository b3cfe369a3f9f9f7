/*
 * Turns a persisted installation entry into a TokenResult for a task source when the entry is
 * REGISTERED and TokenValidator finds it unexpired; an exception fails the task instead.
 */
package installations;

import F4.c_2;

public final class RegisteredTokenListener implements PersistedStateListener {

    public final TokenValidator validator;
    public final com.google.android.gms.tasks.TaskCompletionSource<TokenResult> taskSource;

    public RegisteredTokenListener(
            TokenValidator validator,
            com.google.android.gms.tasks.TaskCompletionSource<TokenResult> taskSource) {
        this.validator = validator;
        this.taskSource = taskSource;
    }

    @Override
    public final boolean onStateReceived(F4.a_2 persistedInstallationEntry) {
        // An entry in any other state, or one that isExpired rejects, returns false and leaves the
        // source pending.
        if (persistedInstallationEntry.f() == c_2.a_2.REGISTERED
                && !validator.isExpired(persistedInstallationEntry)) {
            String token = persistedInstallationEntry.d;
            if (token == null) {
                throw new NullPointerException("Null token");
            }
            TokenResult result =
                    new InstallationTokenResult(
                            token,
                            persistedInstallationEntry.f,
                            persistedInstallationEntry.g);
            // setResult throws if the source is already complete, so each source can take this
            // path only once.
            taskSource.setResult(result);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onException(Exception exception) {
        // trySetException ignores a source that already has a result, and this path always returns
        // true.
        taskSource.trySetException(exception);
        return true;
    }
}
