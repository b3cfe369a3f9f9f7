/*
 * Acts as a function for a card holder's upgrade controls. It can register the holder with
 * rewardsHelper, find the fireworks or downgrade views, reverse the button and label transitions,
 * or start the holder's stats-out animation or view update.
 */
package app.adapters

import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import app.draft.AppServices
import app.ui3.getTransitionDrawable
import com.jaldavan.madfut.R

class UpgradeLambda(
    val holder: CardAdapter.CardViewHolder,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> { AppServices.rewardsHelper?.cardHolder = holder; Unit }
        1 -> holder.itemView.findViewById<LottieAnimationView?>(R.id.fireworksView)
        2 -> {
            // Each transition is reversed only when its flag is set, and the flag is then cleared
            // so a repeat call does nothing.
            if (holder.isButtonTransitioning) {
                holder.upgradeButtonBackground.getTransitionDrawable().reverseTransition(1)
                holder.isButtonTransitioning = false
            }
            if (holder.isLabelTransitioning) {
                holder.upgradeLabelImage.getTransitionDrawable().reverseTransition(1)
                holder.isLabelTransitioning = false
            }
            Unit
        }
        3 -> { holder.animateStatsOut(); Unit }
        4 -> holder.itemView.findViewById<ImageView?>(R.id.downgradePlayerImage)
        else -> { holder.updateUpgradeViews(); Unit }
    }
}
