/*
 * A Runnable whose behavior is fixed by the public constructor that built it, since mode is
 * private and set only through them; run dispatches on it each time it is posted.
 */
package app.autoclick

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.zennetec.ZenneTecFragment
import app.chat.zennetec.ZenneTecState
import app.state.AppState
import app.model.StorageKey
import app.draft.AppServices
import app.ui.views.MessageDialog
import app.backup.MenuCallback
import app.ui3.PrefsStore
import app.market.FragmentNavigator

// mode 0: pads the root layout by the system bar and display cutout insets.
// mode 1: ends a ZenneTec match after inactivity.
internal class PostLayoutTask private constructor(private val mode: Int) : Runnable {

    constructor() : this(0)

    constructor(host: ZenneTecFragment) : this(1)

    override fun run() {
        // Any mode other than 0 takes the match-ending branch.
        when (mode) {
            0 -> {
                val mainContainer = AppServices.mainActivity.rootLayout
                // getRootWindowInsets returns null when the view is not attached, in which case
                // nothing is padded or posted.
                val insets = ViewCompat.getRootWindowInsets(mainContainer)
                if (insets != null) {
                    val paddingRect = insets.getInsets(
                        WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                    )
                    val basePadding = paddingRect.top
                    val bottomPadding = paddingRect.bottom
                    val contentView = AppServices.mainActivity.rootLayout
                    contentView.setPadding(paddingRect.left, basePadding, paddingRect.right, bottomPadding)
                    // PaddingAdjust receives the bottom inset minus the top inset, so top 80 and
                    // bottom 40 give -40; it is posted to the main thread with no delay.
                    val paddingAdjust = PaddingAdjust(bottomPadding - basePadding)
                    FragmentNavigator.postDelayedOnMain(0, paddingAdjust)
                }
            }
            else -> {
                // Acts only while the last message is "ZenneTec". matchFinished is stored before
                // the dialog is shown.
                if (AppState.lastValue == "ZenneTec") {
                    PrefsStore.put(true, StorageKey.matchFinished)
                    // AI mode is disabled before the dialog appears; MenuCallback(20) is passed as
                    // the dialog's closure.
                    ZenneTecState.disableAiMode()
                    val packName = AppServices.squadHelper
                    MessageDialog.show(
                        packName,
                        "MATCH ENDED",
                        "You have been inactive for too long.",
                        "OK",
                        1,
                        closure = MenuCallback(20),
                    )
                }
            }
        }
    }
}
