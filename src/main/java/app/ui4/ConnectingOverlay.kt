/*
 * Shows a full-screen status overlay with a label and spinner, adding itself to the main
 * activity's content layout on first use. showMessage can arm taskDisconnect to run after 5000 ms;
 * resetDeadline cancels that task and fades the overlay out, so it has to run before then to stop
 * the task. disconnectOnDeadline drops the connection and notifies whichever session matches the
 * current game mode.
 */
package app.ui4

import com.jaldavan.madfut.R
import android.util.Log
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.sbc.TrackUtils
import app.state.AppState
import app.state.GameMode
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import com.jaldavan.madfut.MainActivity

public class ConnectingOverlay public constructor(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    public val labelLazy = lazy(ViewLookupFunction(this, 2))

    public val spinnerLazy = lazy(DraftViewLambda(this, 26))

    public var taskDisconnect: Runnable = SessionFlushRunnable()

    public val label: TextView
        get() = this.labelLazy.value as TextView

    public val spinner: ProgressBar
        get() = this.spinnerLazy.value as ProgressBar

    init {
        LayoutInflater.from(activity).inflate(R.layout.connecting_overlay, this)
        // -1 by -1 is MATCH_PARENT in both directions, so the overlay covers its parent.
        setLayoutParams(ConstraintLayout.LayoutParams(-1, -1))
    }

    public fun resetDeadline() {
        TrackUtils.cancelPosted(this.taskDisconnect)
        this.fadeAlpha(200, onEnd = { ViewLookupTask(this, 21)() })
    }

    public fun showMessage(text: String, showDeadline: Boolean) {
        this.label.setText(text)
        // Adding only when unattached keeps a repeat call from adding a view that already has a
        // parent, which addView rejects.
        if (this.getParent() == null) {
            AppServices.getMainActivity().getContentLayout().addView(this)
        }
        this.fadeTo(100)
        if (showDeadline) {
            TrackUtils.postDelayed(this.taskDisconnect, 5000)
        }
    }

    public companion object {

        @JvmStatic
        public fun disconnectOnDeadline() {
            Log.i("blah", "5 sec deadline passed. Disconnecting...")
            AppServices.getConnection().disconnect()
            // Only the first matching mode is notified; in any other mode the call just
            // disconnects.
            if (AppState.mode.isFatal()) {
                AppServices.getFatalSession().onDisconnected()
            } else if (AppState.mode == GameMode.zenneTec) {
                app.chat.zennetec.ZenneTecState.enableAiMode()
            } else if (AppState.mode == GameMode.zalbeDor) {
                AppServices.getZalbeDorSession().onDisconnected()
            }
        }

        @JvmStatic
        public fun showTimeUp(overlay: ConnectingOverlay) {
            overlay.showMessage("Time is up. Please wait...", true)
        }
    }
}
