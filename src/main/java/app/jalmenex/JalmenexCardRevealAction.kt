/*
 * Runs one card-reveal step per instance, chosen by the constructor index. Indices 1 and 2 return
 * looked-up views, and the other steps act on the fragment and return Unit. Step 3 stores the
 * current y positions of the covers and the top card into fragment.odds. The final branch fades
 * the sparkle views, sweeps the reveal flare across the screen with JalmenexRevealFlareEndAction
 * step 4 attached, and fades the bottom card.
 */
package app.jalmenex

import android.view.View
import android.widget.ImageView
import app.state.ScreenMetrics
import app.ui5.animateTextColor
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.framesToMillis
import app.ui5.getColorCompat
import app.ui5.setGone
import app.ui5.translateX
import com.jaldavan.madfut.R

class JalmenexCardRevealAction(val fragment: PackOpenerFragment, val index: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                // Animates the price label's text colour to white; the same call appears in
                // JalmenexGradientAction step 0.
                fragment.buyMorePriceLabel.animateTextColor(getColorCompat(R.color.white), 300, 1000)
                return Unit
            }
            1 -> return fragment.rootView.findViewById<ImageView>(R.id.tvGoal)
            2 -> return fragment.rootView.findViewById<View>(R.id.homeCardArea)
            3 -> {
                // The order is fixed: front, middle and back bottom covers, then front, middle and
                // back top covers, then topCard and topCardArea. Anything that reads odds by
                // position depends on that order. The values are taken at the moment of the call,
                // not tracked afterwards.
                fragment.odds = listOf(
                    fragment.coverFrontBottom.y,
                    fragment.coverMiddleBottom.y,
                    fragment.coverBackBottom.y,
                    fragment.coverFrontTop.y,
                    fragment.coverMiddleTop.y,
                    fragment.coverBackTop.y,
                    fragment.topCard.y,
                    fragment.topCardArea.y
                )
                return Unit
            }
            else -> {
                val startView = fragment.jalmenexCardRevealFlare
                // Only the front covers stay visible, and fade out
                for (item in fragment.jalmenexSparkleList) {
                    // The two exact front-cover views take the fade branch, and every other list
                    // item is made invisible at once.
                    if (item != fragment.coverFrontTop && item != fragment.coverFrontBottom) item.alpha = 0f
                    else item.fadeAlpha(framesToMillis(40))
                }
                startView.setGone(false)
                // The flare sweeps from minus its own width to the view width over 60 frames.
                startView.translateX(startX = -startView.width, endX = ScreenMetrics.viewWidth(), durationMs = framesToMillis(60), action = JalmenexRevealFlareEndAction(fragment, 4))
                // This is called right after the sweep starts, so the bottom card's fade runs
                // alongside the flare, with framesToMillis(15) passed for both timing arguments.
                fragment.jalmenexCardRevealBottomCard.fadeTo(framesToMillis(15), framesToMillis(15), accelerate = true)
                return Unit
            }
        }
    }
}
