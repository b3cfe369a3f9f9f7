/*
 * Animates a squad's cards from the middle of the layout out to their formation positions, then
 * hands off to ActionCallback. When run, it makes every card visible and reads the relative
 * coordinates for the named formation. It then plays 11 paired x/y animations of 300 ms together
 * and posts an ActionCallback of kind 0 for 300 ms later, so the fade and onDone follow the
 * movement.
 */
package app.squad

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.view.View
import app.market.FragmentNavigator
import app.formation.FormationHelper
import app.state.ScreenMetrics
import app.ui3.ViewExtensions
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition

class DeferredAction(
    val cards: List<CardWithPosition>,
    targetTopY: FormationHelper,
    val text: String,
    val layout: FrameLayout,
    val anchor: View?,
    val onDone: () -> Unit
) : Runnable {
    override fun run() {
        for (index in cards.indices) {
            val view = cards[index]
            ViewExtensions.setInvisible(view, false)
            view.alpha = 1.0f
        }
        // Pairs of relative (x, y) target positions for the 11 cards
        val xs = FormationHelper.positions(text)
        val animators = ArrayList<ObjectAnimator>()
        val base = layout.height.toFloat()
        val cardWidth = RandomUtils.floatResource(R.dimen.card_width_small) * base * 0.95f
        val cardHeight = RandomUtils.floatResource(R.dimen.card_width_small) * base
        // Move every card from the centre to its target position
        for (index in 0..10) {
            val card = cards[index]
            val start = PointF(ScreenMetrics.width() / 2.0f - cardWidth / 2.0f,
                               layout.height / 2 - cardHeight / 2.0f)
            // Relative x is scaled by screen width and centred on the card, and relative y is
            // scaled by layout height; for example, 0.5 on a 1080 px screen with 100 px cards
            // gives x 490.
            val pointF = PointF(xs[index * 2].toFloat() * ScreenMetrics.width() - cardWidth / 2.0f,
                                xs[index * 2 + 1].toFloat() * base)
            val anim1 = ObjectAnimator.ofFloat(card, "x", start.x, pointF.x).setDuration(300L)
            val anim2 = ObjectAnimator.ofFloat(card, "y", start.y, pointF.y).setDuration(300L)
            anim1.interpolator = DecelerateInterpolator()
            anim2.interpolator = DecelerateInterpolator()
            animators.add(anim1)
            animators.add(anim2)
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animators.toList())
        animatorSet.start()
        FragmentNavigator.postDelayedOnMain(300, ActionCallback(layout, anchor, onDone, 0))
    }
}
