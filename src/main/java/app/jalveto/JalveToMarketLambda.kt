/*
 * Supplies JalveToMenuFragment with its three market covers and its market button by selector. It
 * also handles the rewarded button press that grants free LTM points.
 */
package app.jalveto

import android.view.View
import app.draft.AppServices
import app.ui.views.MessageToast
import app.ui3.StringUtils
import app.ui3.ViewExtensions
import app.ui3.stopPulse
import app.squad.AdsManager
import app.state.RewardTrigger
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class JalveToMarketLambda(private val fragment: JalveToMenuFragment, private val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (selector) {
        0 -> {
            val keys = Array(3) { i -> "marketCover" + (i + 1) }
            val result = ArrayList<RewardCover>(keys.size)
            keys.forEach { key -> result.add(fragment.getRootView().findViewById<RewardCover>(StringUtils.getViewId(key))) }
            result
        }

        1 -> {
            // With no rewarded ad ready, it only shows AdsManager's error message as a toast and
            // leaves the button as it is.
            if (!AppServices.getAdsHelper().isRewardedReady()) {
                val toast = AppServices.getAppPreferences()
                AppServices.getAdsHelper()
                MessageToast.show(
                    toast,
                    AdsManager.getAdErrorMessage(),
                    2000L,
                    2
                )
            } else {
                // The button is hidden and its menu pulse is stopped before the ad with the
                // ltmMenuFreePoints trigger is shown.
                ViewExtensions.setInvisible(fragment.getRewardedButton(), true)
                stopPulse(fragment.getRewardedButton())
                AppServices.getAdsHelper().showRewarded(RewardTrigger.ltmMenuFreePoints)
            }
            Unit
        }

        else -> fragment.getRootView().findViewById<View>(R.id.market_button)
    }
}
