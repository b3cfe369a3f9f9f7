/*
 * Callback that receives either a persisted installation entry or an exception and answers each
 * with a boolean.
 */
package installations;

public interface PersistedStateListener {
    boolean onStateReceived(F4.a_2 persistedInstallation);

    boolean onException(Exception exception);
}
