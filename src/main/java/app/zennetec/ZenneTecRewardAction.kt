/*
 * Dispatches on caseIndex for a ZenneTecMenuFragment, with cases 0 to 2 and the default returning
 * a looked-up view. Case 3 handles the rewarded-ad button. If no rewarded ad is loaded, it shows
 * the ad-load error message through loginDialog with 2000L. Otherwise it hides the button, stops
 * its pulse and shows the ad.
 */
package app.zennetec

import android.view.View
import android.widget.ImageView
import app.draft.AppServices
import app.state.RewardTrigger
import app.backup2.AdManager
import app.ui3.setInvisible
import app.ui3.stopPulse

@Suppress("UNCHECKED_CAST")
class ZenneTecRewardAction(
    private val owner: ZenneTecMenuFragment,
    val caseIndex: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> return owner.rootView.findViewById<ImageView?>(2131298282)
            1 -> return owner.rootView.findViewById<View?>(2131298018)
            2 -> return owner.rootView.findViewById<View?>(2131298141)
            3 -> {
                // When no ad is loaded, the button is left visible and pulsing, so it can be
                // pressed again.
                if (!AppServices.adsHelper.isRewardedLoaded()) {
                    AppServices.loginDialog.show(2000L, AdManager.getAdLoadErrorMessage())
                } else {
                    // The button is hidden and its pulse stopped before the ad is shown, and
                    // RewardTrigger.ltmMenuFreePoints names the reward source.
                    owner.rewardedButton.setInvisible(true)
                    stopPulse(owner.rewardedButton)
                    AppServices.adsHelper.showRewardedAd(RewardTrigger.ltmMenuFreePoints)
                }
                return Unit
            }
            else -> return owner.rootView.findViewById<ImageView?>(2131298144)
        }
    }
}
