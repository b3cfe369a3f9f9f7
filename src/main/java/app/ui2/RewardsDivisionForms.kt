@file:JvmName("RewardsDivisionForms")

package app.ui2

import android.view.View
import app.cards.RewardItem2
import app.ui3.scaleViewIn
import app.ui5.fadeTo
import com.jaldavan.madfut.customViews.RewardCover

/*
 * The calls of the division rewards dialog (RewardsDivisionView) in the forms it writes them.
 */

/** bindReward under the division dialog's names for its first three options, in their order. */
fun RewardCover.bindReward(reward: RewardItem2, player: Boolean, cardSelectStyle: Boolean, showLabel: Boolean) =
    bindReward(reward, player, cardSelectStyle, showLabel, false)

/** The amount in its short form ([smallFont]), with no currency sign. */
fun RewardItem2.formatAmount(smallFont: Boolean): String = formatAmount(smallFont, "")

/** A reward hidden before the slide-in shows: it grows from [scale] to full size while it fades in over [duration] ms. */
fun View.scaleFade(scale: Float, duration: Long) {
    scaleViewIn(scale, 1f, duration, 0)
    fadeTo(duration)
}
