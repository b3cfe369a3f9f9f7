package app.ui4

import app.ui5.fadeAlpha
import app.ui5.setInteractive
import com.google.firebase.messaging.FirebaseMessaging

// Runs one of several unrelated deferred tasks, selected by kind.
class BackgroundTask(
    val target: Any,
    val kind: Int
) : Runnable {

    override fun run() {
        // A target of the wrong type for its kind throws ClassCastException. Every kind other than
        // 0, 1 and 2 creates the schema below.
        when (kind) {
            0 -> {
                val dialog = target as ZenneTecRewardsView
                fadeAlpha(dialog.playWithArea, 300, ending = 0.3f)
                dialog.noThanksButton.setInteractive(true)
            }
        }
    }
}
