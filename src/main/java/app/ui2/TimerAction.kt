/*
 * VersusView callbacks selected by kind. Most kinds return a child view by id, while kind 3 is one
 * tick of the pre-match countdown. A tick decrements countdown. While the count stays positive, it
 * shows the matching timer drawable and calls startCountdown again. Otherwise, it slides the
 * dialog out and posts SupplierFactory(15) 200 ms later.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.actions.SupplierFactory
import app.market.FragmentNavigator
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui3.slideTransition
import com.jaldavan.madfut.customViews.LastFiveGames

class TimerAction(
    val arg: VersusView,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> this.arg.findViewById<ImageView>(2131297173)
            1 -> this.arg.findViewById<ImageView>(2131296443)
            2 -> {
                this.arg.findViewById<LastFiveGames>(2131297606)
            }

            3 -> {
                // The decrement comes before the check, so a countdown of 3 shows timer image 2 on
                // this tick. Any count of 1 or less before the tick goes straight to the closing
                // branch.
                this.arg.countdown--
                if (this.arg.countdown > 0) {
                    // The drawable name is built from the new count, for example
                    // dialog_pre_match_timer_2, and resolved through getDrawableId.
                    this.arg.timerImage.setImageOrResource(
                        getDrawableId("dialog_pre_match_timer_" + this.arg.countdown)
                    )
                    this.arg.startCountdown()
                } else {
                    // Countdown finished: close the dialog and continue shortly after
                    this.arg.slideTransition(
                        this.arg.dialog,
                        this.arg.backgroundView,
                        reverse = false, onAnimationEnd = {}
                    )
                    FragmentNavigator.postDelayedOnMain(200, SupplierFactory(15))
                }
                Unit
            }

            4 -> {
                this.arg.findViewById<TextView>(2131297841)
            }

            else -> {
                this.arg.findViewById<LastFiveGames>(2131297607)
            }
        }
}
