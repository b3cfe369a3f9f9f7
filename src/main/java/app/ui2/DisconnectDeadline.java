/*
 * When run, logs the deadline message and leaves the online matchmaking room. In a fatal mode it
 * then tells the fatal helper it was disconnected. In zenneTec mode it switches ZenneTecState to
 * AI mode instead.
 */
package app.ui2;

import android.util.Log;

import app.draft.AppServices;
import app.chat.zennetec.ZenneTecState;
import app.state.AppState;
import app.state.GameMode;

public final class DisconnectDeadline implements Runnable {

    @Override
    public final void run() {
        Log.i("blah", "5 sec deadline passed. Disconnecting...");
        AppServices.getOnlineMatchmakerHelper().leaveRoom();
        // The fatal check comes first and returns, so a fatal mode never reaches the zenneTec
        // branch.
        if (AppState.mode.isFatal()) {
            AppServices.getFatalHelper().onDisconnected();
            return;
        }
        if (AppState.mode == GameMode.zenneTec) {
            AppServices.getZenneTecHelperAlt();
            ZenneTecState.enableAiMode();
        }
    }
}
