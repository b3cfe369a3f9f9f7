/*
 * Maps a variant number to one view lookup or action on an LtmMenuFragment. Variant 2 returns Unit
 * and either shows the rewarded ad, revealing and popping the rewarded button first, or shows a
 * toast with the unavailable message when no ad is ready; the other variants return views.
 */
package app.melrenex

import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.model.AdPlacement
import app.ui3.playPopAnimation
import app.ui3.setVisible

class LtmMenuLookup(
    val fragment: LtmMenuFragment,
    val variant: Int,
) : () -> Any? {
    override operator fun invoke(): Any? = when (variant) {
        0 -> fragment.view.findViewById<TextView>(2131298022)
        1 -> fragment.view.findViewById<ImageView>(2131297752)
        2 -> {
            if (!AppServices.adsManager.isRewardedReady()) {
                AppServices.messageToast.show(AppServices.adsManager.unavailableMessage())
            } else {
                fragment.rewardedButton.setVisible(true)
                fragment.rewardedButton.playPopAnimation()
                AppServices.adsManager.showRewarded(AdPlacement.ltmMenuFreePoints)
            }
            Unit
        }
        else -> fragment.view.findViewById<ImageView>(2131298282)
    }
}
