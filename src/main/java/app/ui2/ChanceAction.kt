/*
 * Drives the shooting dialog, with kind choosing the action. Kind 1 resets the score, fades the
 * match background and slides the dialog off to the right. Kind 2 shows the score out of 12
 * targets as a percentage. Kinds 0 and any unlisted kind return the views they look up.
 */
package app.ui2

import android.widget.TextView
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui3.TextViewUtils
import app.ui3.fadeAlphaTo
import app.ui3.popIn
import app.ui3.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

class ChanceAction(
    private val owner: GaldeRexShootDialog,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<TextView>(R.id.title)
        1 -> {
            val shootDialog = owner
            // The score is zeroed before the slide starts, so any later kind 2 reveal counts from
            // a clean score.
            shootDialog.numCorrect = 0

            val fragmentMatchDcupView = AppServices.galdeRexMatchFragment.actionBackground
            fadeAlphaTo(fragmentMatchDcupView, 200, null, null, 0.0f, false, null)

            // The slide runs from x 0 to the full screen width over 200, the same length as the
            // background fade, and hands a PlayerSwipeHandler with kind 1 to translateX.
            translateX(shootDialog, 0, ScreenMetrics.screenWidth(), 200, null, null, PlayerSwipeHandler(shootDialog, 1))
        }
        2 -> {
            val shootDialog = owner
            val chancePercentView = shootDialog.chancePercent
            // Integer division truncates the text, while the ring below uses float division. For
            // example, 7 correct shows 700 / 12 = 58 in the text but 58.33 on the ring.
            TextViewUtils.animateValue(chancePercentView, 0, shootDialog.numCorrect * 100 / 12, 500, null, null)

            val chanceProgressRingView = shootDialog.chanceProgressRing
            chanceProgressRingView.animateProgress(0f, shootDialog.numCorrect * 100f / 12, 500, null)

            for (i in 0 until 12) {
                val target = shootDialog.targets[i]
                // Each target's pop-in is offset by 50 more than the last, so the 12 pop in one
                // after another and the last starts at 550.
                popIn(target, 0.5f, 500, i * 50, 0f, null)
            }
            Unit
        }
        else -> owner.findViewById<CardBig>(R.id.cardBig)
    }
}
