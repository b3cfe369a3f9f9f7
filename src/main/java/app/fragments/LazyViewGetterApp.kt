package app.fragments

import android.view.View
import android.widget.ProgressBar
import app.ui3.MessageBanner
import app.ui5.clearPulse
import app.ui5.setInvisible
import app.draft.AppServices
import app.backup2.AdManager
import app.state.RewardTrigger
import app.screens.NationUsernameFragment
import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.zalbedor.ZalbeDorMenuFragment
import com.jaldavan.madfut.R

/**
 * The app's kinds of the merged getter (the others stay in LazyViewGetterInternals): the kinds the
 * app's screens build. A view, or Unit for kinds that only act.
 */
class LazyViewGetter(
    val owner: Any,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> {
            val nuf = owner as NationUsernameFragment
            val view = nuf.rootView
            val found = view.findViewById<View>(R.id.transparentLoader)
            found
        }
        2 -> {
            val bcf = owner as BackupConfirmFragment
            val view = bcf.rootView
            val found = view.findViewById<ProgressBar>(R.id.progress_circular)
            found
        }
        3 -> {
            val bkf = owner as BackupFragment
            bkf.refreshBackupViews()
            Unit
        }
        10 -> {
            val ddmf = owner as ZalbeDorMenuFragment
            // Without a loaded rewarded ad, only an error banner is shown, for 2000 ms, and nothing
            // is claimed.
            if (!AppServices.rewardedAds().isReady()) {
                val current = AppServices.loginDialog
                AppServices.rewardedAds()
                current.show(
                    2000L,
                    AdManager.getAdLoadErrorMessage()
                )
            } else {
                // The rewarded button is hidden and its pulse cleared before the reward is
                // claimed.
                ddmf.rewardedButton.setInvisible(true)
                clearPulse(ddmf.rewardedButton)
                AppServices.rewardedAds().showRewardedAd(RewardTrigger.ltmMenuFreePoints)
            }
            Unit
        }
        else -> null
    }
}
