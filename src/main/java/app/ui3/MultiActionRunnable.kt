package app.ui3

import androidx.activity.ComponentActivity
import app.draft.AppServices
import app.ui4.RewardedCardView
import app.ui5.pulse
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.google.firebase.firestore.local.SQLiteSchema

/**
 * Generic way to wrap multiple uses that are unrelated / don't make sense to create a wrapper class for
 */
class MultiActionRunnable(private val target: Any?, private val action: Int) : Runnable {

    /**
     * The action code picks both the branch and the type that target is cast to. A mismatched
     * target throws ClassCastException.
     */
    override fun run() {
        when (action) {
            0 -> (target as DotdView).rewardName.setSelected(true)

            // Invoked when the rewarded ad failed to load: show an error and re-enable the button.
            1 -> {
                val view = target as RewardedCardView
                // The loading flag is cleared before the message is shown and the button is
                // re-enabled.
                AppServices.getAdManager().adLoading = false
                // The duration argument is 100 * 10L = 1000.
                MessageBanner.show(
                    AppServices.getLoginDialog(),
                    "Couldn't load an ad.",
                    100 * 10L,
                    2
                )

                view.spinner.setInvisible(true)
                view.spinner.setInvisible(true)

                view.button.setInteractive(true)
                view.button.pulse(1.03f, 1000L, 8)
            }
            2 -> {
                // The stored runnable runs at most once. b is cleared after running, so a repeat
                // call with the same target does nothing.
                val r = target as ComponentActivity.j_2
                val runnable = r.b
                if (runnable != null) {
                    runnable.run()
                    r.b = null
                }
            }
            // Create the remote documents table
            3 -> (target as SQLiteSchema)
                .db
                .execSQL("CREATE TABLE remote_documents (path TEXT PRIMARY KEY, contents BLOB)")
            4 -> d6.b_2.a(target as d6.b_2)
            else -> (target as s8.p0_2).cancel(null)
        }
    }
}
