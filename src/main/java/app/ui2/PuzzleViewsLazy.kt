/*
 * An index-selected supplier for a DoubleRewardView. Most indexes return child views found by id.
 * Index 3 plays the reward reveal: it flips the reward and fades out the reward label. It then
 * places four glitter images around the flipping area with staggered animations and schedules
 * DoubleRewardsAction(owner, 3) on the main thread after 2400 ms.
 */
package app.ui2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.ui.views.PickScreenImageHider
import app.ui3.*

public class PuzzleViewsLazy(private val owner: DoubleRewardView, private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                return owner.findViewById<TextView>(2131298054)
            }
            1 -> {
                return owner.findViewById<ImageView>(2131298279)
            }
            2 -> {
                return owner.findViewById<View>(2131296421)
            }
            3 -> {
                owner.flipReward(false)
                val animDur = 400
                val delayMs = 400
                val view = owner.rewardLabel
                // The label fades to alpha 0, with animDur and delayMs both 400.
                view.fadeAlpha(animDur, delayMs, null, 0.0f, false, false, null)
                // Glitter spots, as fractions of the flipping area's width and height
                val wh = listOf(Pair(0.2f, 0.0f), Pair(0.8f, 0.5f), Pair(0.2f, 0.8f), Pair(0.8f, 0.8f))
                var i: Int = 0
                for (item in wh) {
                    // ei takes the value before the increment, so the four spots get 0, 1, 2 and
                    // 3.
                    val ei = i++
                    val v = item
                    val tmpHeight = owner.flippingArea.height
                    // Glitter image keeps a 410:372 aspect ratio
                    val height = tmpHeight * 410 / 372
                    val image = ImageView(AppServices.mainActivity)
                    val params = ConstraintLayout.LayoutParams(height, tmpHeight)
                    image.layoutParams = params
                    // This centers the image on its spot; height / 2 is integer division. For
                    // example, an area at x = 100 with width 500, spot fraction 0.2 and height 110
                    // gives 100 + 100 - 55 = 145.
                    image.x = owner.flippingArea.x + v.first * owner.flippingArea.getWidth().toFloat() - height / 2
                    image.y = owner.flippingArea.y + v.second * owner.flippingArea.getHeight().toFloat() - tmpHeight / 2
                    image.setInvisible(true)
                    image.setImageOrResource(StringUtils.getDrawableId("puzzles_glitter"))
                    (owner.dialog as ViewGroup).addView(image, (owner.dialog as ViewGroup).indexOfChild(owner.flippingArea))

                    // The third argument grows by 150 per spot: 0, 150, 300 and 450.
                    image.fadeScaleImage(0.2f, 1.6f, ei * 150, PickScreenImageHider(image, 2))
                }
                FragmentNavigator.postDelayedOnMain(2400, DoubleRewardsAction(owner, 3))
                return Unit
            }
            4 -> {
                return owner.findViewById<View>(2131297021)
            }
            else -> {
                return owner.findViewById<TextView>(2131298047)
            }
        }
    }
}
