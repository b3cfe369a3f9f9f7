/*
 * Calls ConnectingOverlay.disconnectOnDeadline when run and holds no state of its own.
 */
package app.ui4;

public final class SessionFlushRunnable implements Runnable {
    public final void run() {
        ConnectingOverlay.disconnectOnDeadline();
    }
}
