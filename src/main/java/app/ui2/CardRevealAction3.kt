/*
 * Runs one step of a DualCardView two-card reveal, picked by caseIndex. Case 0 binds both players
 * to the cards and buttons, hides the stat numbers, greys the stat text and fades everything in.
 * Six hundred milliseconds later it runs case 2 on a new instance. Case 2 restarts the owner's
 * runnable for 10 seconds, counts the timer label and ring down over the same span, then enables
 * touch. Other cases return views or select the right card.
 */
package app.ui2

import android.graphics.Color
import android.view.animation.LinearInterpolator
import android.widget.TextView
import app.util.postDelayedOnMain
import app.ui3.animateNumber
import app.ui3.applyTextColor
import app.ui3.cancel
import app.ui3.fadeScaleImage
import app.ui3.getColor
import app.sbc.postDelayed
import app.ui3.pulseViewDefault
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing

class CardRevealAction3(private val owner: DualCardView, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            owner.cardLeft.bindPlayer(owner.playerLeft, false)
            owner.cardRight.bindPlayer(owner.playerRight, false)
            owner.buttonLeft.text = owner.playerLeft.getName()
            owner.buttonRight.text = owner.playerRight.getName()

            val grey = "#808080"

            // Alpha 0 hides each stat number while its word stays visible; both the word and the
            // number are recoloured on each card.
            owner.cardLeft.getStatNumView(owner.cardStat).alpha = 0f
            owner.cardLeft.getStatWordView(owner.cardStat).applyTextColor(getColor(R.color.light_grey))
            owner.cardLeft.getStatNumView(owner.cardStat).applyTextColor(getColor(R.color.light_grey))

            owner.cardRight.getStatNumView(owner.cardStat).alpha = 0f
            owner.cardRight.getStatWordView(owner.cardStat).applyTextColor(Color.parseColor(grey))
            owner.cardRight.getStatNumView(owner.cardStat).applyTextColor(Color.parseColor(grey))

            owner.cardLeft.fadeScaleImage(300)
            owner.cardRight.fadeScaleImage(300)
            owner.buttonLeft.fadeScaleImage(300, 300)
            owner.buttonRight.fadeScaleImage(300, 300)


            postDelayedOnMain(5) { owner.txtStat.pulseViewDefault() }
            // Case 2 is the step that turns touch on, so the cards and buttons cannot be tapped
            // during these first 600 ms.
            postDelayedOnMain(600) { CardRevealAction3(owner, 2).invoke() }
            Unit
        }
        1 -> owner.findViewById<TextView>(R.id.button_left)
        2 -> {
            // Cancelling before posting means only one pending runnable exists, even if case 2
            // runs again.
            owner.runnable.cancel()
            owner.runnable.postDelayed(10000)

            // The label goes from 10 to 0 and the ring from 100 to 0, linearly over 10000 ms. That
            // matches the runnable's delay, so both reach zero as it fires.
            owner.timerLabel.animateNumber(10, 0, 10000, LinearInterpolator())
            owner.timerProgressRing.animateProgress(100f, 0f, 10000, LinearInterpolator())
            owner.buttonLeft.setTouchEnabled(true)
            owner.buttonRight.setTouchEnabled(true)
            owner.cardLeft.setTouchEnabled(true)
            owner.cardRight.setTouchEnabled(true)
            Unit
        }
        3 -> owner.findViewById<ProgressRing>(R.id.timer_progress_ring)
        else -> {
            owner.selectCard(owner.cardRight)
            Unit
        }
    }
}
