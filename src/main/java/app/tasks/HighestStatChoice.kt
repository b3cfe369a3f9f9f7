package app.tasks

import android.view.animation.LinearInterpolator
import app.sbc.TrackUtils
import app.ui4.CardRevealView
import app.ui5.TextViewAnimations
import app.ui5.fadeTo
import app.ui5.setInteractive
import com.jaldavan.madfut.customViews.ProgressRing

/**
 * ViewTask kind 2, posted by the cup match once the "choose the highest stat" view has slid in:
 * the two players go on the cards, cards and buttons fade in and take taps, and the 10 s choice
 * starts (the label counts 10 down to 0 and the ring drains over the same time; when it runs out
 * the view's runnable makes the pick).
 */
fun startHighestStatChoice(view: CardRevealView) {
    view.cardLeft.bindPlayer(view.playerLeft)
    view.cardRight.bindPlayer(view.playerRight)
    for (v in listOf(view.cardLeft, view.cardRight, view.buttonLeft, view.buttonRight)) {
        v.fadeTo(300)
        v.setInteractive(true)
    }
    val duration = 10000
    TrackUtils.cancelPosted(view.runnable)
    TrackUtils.postDelayed(view.runnable, duration)
    TextViewAnimations.animateCounter(view.timerLabel, 10, 0, duration, LinearInterpolator())
    ProgressRing.animate(view.timerProgressRing, 100.0f, 0.0f, duration, LinearInterpolator(), 16)
}
