/*
 * Maps BonusDialog callbacks to caseIndex values inside one invoke. Case 0 starts the rewarded ad
 * for the dialog's game mode, case 2 plays the entrance animation, and the other cases look up
 * views by id.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.state.RewardTrigger
import app.state.GameMode
import app.ui3.fadeAlpha
import app.ui3.fadeInScale
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.stopPulse
import com.jaldavan.madfut.R

// Runs one of the bonus dialog's callbacks, picked by caseIndex.
class RewardDialogAction(
    val dialog: BonusDialog,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? = when(caseIndex){0->{
            // Both buttons are locked before the mode is checked, so a mode other than draft,
            // draftPuzzles or packOpener shows no ad but still leaves them locked.
            if (AppServices.adsHelper.isRewardedLoaded()) {
                dialog.normalButton.setTouchEnabled(false)
                dialog.rewardedButton.setTouchEnabled(false)
                stopPulse(dialog.rewardedButton)

                when (dialog.mode) {
                    GameMode.draft -> AppServices.adsHelper.showRewardedAd(RewardTrigger.draftBonusRewarded)
                    GameMode.draftPuzzles -> AppServices.adsHelper.showRewardedAd(
                        RewardTrigger.draftPuzzlesBonusRewarded
                    )
                    GameMode.packOpener -> AppServices.adsHelper.showRewardedAd(RewardTrigger.packOpenerBonusRewarded)
                    else -> Unit
                }
            } else {
                // With no ad loaded, the buttons stay enabled and an error message shows for 3000
                // ms.
                val toast = AppServices.appPreferences
                AppServices.adsHelper
                toast.show(3000L, app.backup2.AdManager.getAdLoadErrorMessage())
            }
            Unit
        }
        1->dialog.findViewById<ImageView>(R.id.packImage)
        2->{
            dialog.lottie.setInvisible(false)
            dialog.lottie.e()

            // Title and normal button start after 900 ms and the rewarded button after 1100 ms,
            // all over 300 ms. The rewarded button ends last, so its onEnd runs ButtonChoiceAction
            // case 3 after the whole entrance.
            val startDelay = 900
            val duration = 300

            dialog.title.fadeAlpha(duration, startDelay, fadeIn = true)

            dialog.normalButton.fadeInScale(0.7f, 1.05f, duration, startDelay)
            dialog.rewardedButton.fadeInScale(0.7f, 1.05f, duration, 1100, onEnd = ButtonChoiceAction(dialog, 3))
            Unit
        }
        3->dialog.findViewById<View>(R.id.rewardedButton)
        else->dialog.findViewById<TextView>(R.id.titleLabel)
    }
}
