/*
 * Resolves, by selector, one view or a three-view list from JalveToFragment's root view, or runs a
 * button action on that fragment. As a Function0 it can back lazy(...) or a callback, and every
 * lookup needs the root view to be inflated first.
 */
package app.jalveto

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.stopPulse
import app.ui3.fadeAlphaTo
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

class JalveToCardLambda(private val fragment: JalveToFragment, private val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (selector) {
        0 -> fragment.getRootView().findViewById<TextView>(R.id.jalveToTitle)
        1 -> fragment.getRootView().findViewById<View>(R.id.jalveToContinueShine)
        2 -> {
            // Builds giftArrow1 to giftArrow3 and resolves each name to an id, so the list order
            // follows the numeric suffix.
            val keys = Array(3) { i -> "giftArrow" + (i + 1) }
            val result = ArrayList<ImageView>(keys.size)
            keys.forEach { key -> result.add(fragment.getRootView().findViewById<ImageView>(StringUtils.getViewId(key))) }
            result
        }

        3 -> fragment.getRootView().findViewById<TextView>(R.id.jalveToSeasonLabel)
        4 -> fragment.getRootView().findViewById<CardBig>(R.id.jalveToNextCard)
        5 -> {
            fragment.hideActionButtons()
            fragment.stopTimer()
            // lastLowerButton holds the lower button view itself, which then gets the orange
            // drawable before the next card animates in.
            fragment.lastLowerButton = fragment.getLowerButton()
            ImageViewHelper.setImageOrResource(fragment.getLowerButton(), StringUtils.getDrawableId("higher_lower_button_lower_orange"))
            fragment.animateNextCardIn()
            Unit
        }

        6 -> {
            fragment.hideActionButtons()
            stopPulse(fragment.getExtraLifeButton())
            // Both offer buttons fade toward 0.0 alpha with a duration argument of 200, and the
            // reward gift is then shown in the same step.
            fadeAlphaTo(fragment.getExtraLifeButton(), 200, null, null, 0.0f, false, null, 126)
            fadeAlphaTo(fragment.getNoThanksButton(), 200, null, null, 0.0f, false, null, 126)
            fragment.showRewardGift()
            Unit
        }

        7 -> {
            // This stops the pulses that JalveToGameLambda starts on the coin preview icons.
            val iterator = (fragment.coinsPreview.value as List<*>).iterator()
            while (iterator.hasNext()) {
                stopPulse(iterator.next() as ImageView)
            }
            Unit
        }

        8 -> {
            val keys = Array(3) { i -> "nextCardLabel" + (i + 1) }
            val result = ArrayList<TextView>(keys.size)
            keys.forEach { key -> result.add(fragment.getRootView().findViewById<TextView>(StringUtils.getViewId(key))) }
            result
        }

        else -> fragment.getRootView().findViewById<ImageView>(R.id.jalveToLowerButton)
    }
}
