/*
 * Tag-dispatched callback for the rank countdown view: tag 2 runs one countdown tick on the shared
 * second counter, and the other tags look up the background, description, title or timer image
 * view.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.postDelayedOnMain
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui3.slideTransition
import app.ui3.stopHandler
import com.jaldavan.madfut.R

class TimerLambda(val owner: RankCountdownView, val tag: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (tag) {
            0 -> owner.findViewById<View>(R.id.background)
            1 -> owner.findViewById<TextView>(R.id.description)
            // One countdown tick: closes the dialog at zero, otherwise shows the next number
            2 -> {
                owner.second -= 1
                // At zero the repeating task is stopped before the dialog slides out. The view is
                // not removed, and the rankings update runs 200 ms later.
                if (owner.second <= 0) {
                    stopHandler(owner.taskCountdown)
                    slideTransition(owner, owner.dialog, owner.background, removeAfter = false)
                    postDelayedOnMain(200, { updateRankingsView() })
                } else {
                    val timerImage = owner.timerImage
                    // The drawable name ends in the remaining seconds, so 3 selects
                    // pack_duos_pre_match_dialog_timer_3.
                    timerImage.setImageOrResource(getDrawableId("pack_duos_pre_match_dialog_timer_" + owner.second))
                    owner.startTimerAnimation()
                }
                Unit
            }
            3 -> owner.findViewById<TextView>(R.id.title)
            else -> owner.findViewById<ImageView>(R.id.timerImage)
        }
}
