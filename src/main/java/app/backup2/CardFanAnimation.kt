/*
 * Fans eleven cards out from the middle of a container to formation slots, then hands over to a
 * fade-in. run makes the cards visible and opaque and starts every x and y animator together. It
 * then posts FadeInSequence after 300 ms, which is when the fan ends.
 */
package app.backup2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PointF
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import H2.FormationLayout
import app.market.FragmentNavigator
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition

class CardFanAnimation(
    val cards: List<CardWithPosition>,
    formationLayout: FormationLayout,
    val layoutKey: String,
    val container: FrameLayout,
    val anchor: View?,
    val onFinished: () -> Unit
) : Runnable {

    override fun run() {
        cards.forEach { card ->
            card.setInvisible(false)
            card.alpha = 1f
        }

        val formationPositions = FormationLayout.getFormationPositions(layoutKey)
        val animators = ArrayList<Animator>()
        val containerHeight = container.height
        // Card sizes scale with container height: a dimen of 0.2 and a 1000 px container give
        // cards 200 px tall and 190 px wide.
        val cardWidth = AppUtils.getFloatResource(R.dimen.share79a) * containerHeight.toFloat() * 0.95f
        val cardHeight = AppUtils.getFloatResource(R.dimen.share79a) * containerHeight.toFloat()

        // Needs eleven cards and twenty-two position values; card i reads the pair at 2i and 2i+1.
        // With the sizes above and a 1080 px width, every card starts at x 445 and y 400.
        repeat(11) { index ->
            val center = PointF(
                ScreenMetrics.viewWidth / 2.0f - cardWidth / 2.0f,
                containerHeight / 2 - cardHeight / 2f
            )
            // End x centers the card on its slot's fraction of screen width; end y puts the card's
            // top at its fraction of container height.
            val end = PointF(
                formationPositions[index * 2] * ScreenMetrics.viewWidth - cardWidth / 2.0f,
                formationPositions[(index * 2) + 1] * containerHeight.toFloat()
            )

            val animX = ObjectAnimator.ofFloat(cards[index], "x", center.x, end.x).setDuration(300)
            val animY = ObjectAnimator.ofFloat(cards[index], "y", center.y, end.y).setDuration(300)
            animX.interpolator = DecelerateInterpolator()
            animY.interpolator = DecelerateInterpolator()
            animators.add(animX)
            animators.add(animY)
        }

        val fanSet = AnimatorSet()
        fanSet.playTogether(animators.toList())
        fanSet.start()

        FragmentNavigator.postDelayed(300, FadeInSequence(container, anchor, onFinished))
    }
}
