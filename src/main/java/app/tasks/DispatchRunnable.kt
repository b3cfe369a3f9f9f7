/*
 * Picks one of three jobs by type. Type 0 handles a connection timeout, type 2 starts a tutorial
 * hint animation, and every other type calls start() on field b of a q_2 target.
 */
package app.tasks

import app.connection.ConnectionState
import app.draft.AppServices
import app.ui4.DailyLoginView
import app.state.AppState
import app.state.StorageKey
import app.support.DurationConverter
import app.ui5.PreferenceStore
import app.ui5.pulse
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui3.MatchStatusBar
import app.ui3.MessageBanner
import app.ui3.TutorialHintView
import java.util.Locale

class DispatchRunnableInternals(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val connectTask = target as ConnectionStateTracker
                // The timer field is cleared first. checkState then receives whether the state is
                // still UNKNOWN, the state the timeout is meant to leave, before the tracker is
                // moved to OFFLINE.
                connectTask.timer = null
                val stateUnknown = connectTask.state == ConnectionState.UNKNOWN
                DurationConverter.checkState(stateUnknown, "Timer should be canceled if we transitioned to a different state.")
                Locale.ENGLISH
                connectTask.logWarning("Backend didn't respond within 10 seconds\n")
                connectTask.updateState(ConnectionState.OFFLINE)
            }
            2 -> (target as TutorialHintView).startAnimation()
            else -> {
                (target as com.google.firebase.firestore.local.q_2).b.start()
            }
        }
    }
}
