/*
 * An index-selected supplier for a JalveToView. Indexes 0 and any index outside 0 to 2 return
 * image views. Index 1 finishes the result reveal: it pulses the rewarded button if it is to be
 * shown, and animates the streak glitter and label on a strong result. It then unlocks the streak
 * badge and re-enables the buttons. Index 2 handles a press on the rewarded button.
 */
package app.ui2

import android.widget.ImageView
import app.draft.AppServices
import app.state.RewardTrigger
import app.model.StorageKey
import app.ui3.*
import app.util.RandomUtils

public class WinStreakViewsLazy(private val owner: JalveToView, private val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                return owner.findViewById<ImageView>(2131297984)
            }
            1 -> {
                if (owner.shouldShowRewardedButton) {
                    owner.rewardedButton.pulseViewDefault(0.0f)
                }
                // The glitter and label animation runs for a new personal best or a win streak of
                // at least 10. For example, a streak of 10 animates without a best, while a streak
                // of 9 needs a new best.
                if (owner.newPersonalBest || AppServices.jalveToFragment.winStreak.get() >= 10) {
                    owner.winStreakGlitter.scaleViewIn(2.0f, 0.2f, RandomUtils.duration(40), null, null, null)
                    owner.winStreakGlitter.fadeAlpha(RandomUtils.duration(10), null, null, 0.0f, true, false, WinStreakAction(owner, 1))
                    owner.winStreakLabel.scaleViewIn(1.2f, 1.0f, RandomUtils.duration(20), null, null, StatsLabelsAction(owner, 1))
                    owner.winStreakLabel.fadeAlpha(RandomUtils.duration(20), null, null, 0.0f, true, false, null)
                }
                // The badge unlock is requested every time this index runs, whatever the streak.
                AppServices.specialBadgesHelper.unlock(StorageKey.specialBadgeJalveToStreak)
                // Buttons are re-enabled only at the end of the reveal, after the animations have
                // been started.
                val iterator = owner.buttons.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    next.setTouchEnabled(true)
                }
                return Unit
            }
            2 -> {
                // Without a loaded rewarded ad, the ads helper's error message is shown for 2000
                // ms and no ad is requested.
                if (!AppServices.adsHelper.isRewardedLoaded()) {
                    AppServices.appPreferences.show(AppServices.adsHelper.getAdErrorMessage(), 2000L)
                } else {
                    owner.rewardedButton.stopPulse()
                    // A super round requests a different reward trigger and then resets
                    // jalveToSuperRoundCounter to 0. The extra-points path leaves the counter
                    // unchanged.
                    if (owner.superRound) {
                        AppServices.adsHelper.showRewardedAd(RewardTrigger.jalveToSuperRound)
                        PrefsStore.put(0, StorageKey.jalveToSuperRoundCounter)
                    } else {
                        AppServices.adsHelper.showRewardedAd(RewardTrigger.jalveToExtraPoints)
                    }
                }
                return Unit
            }
            else -> {
                return owner.findViewById<ImageView>(2131298853)
            }
        }
    }
}
