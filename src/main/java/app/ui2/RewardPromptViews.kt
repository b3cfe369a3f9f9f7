/*
 * Kinds 0 to 2, 5, 6, 8 and any other value return views of the rewards view. Kind 3 runs the
 * rewarded-ad button. Kind 4 runs the decline button: it fades out the visible area and chains the
 * next step onto the fade's end. Kind 7 fades in either the invites and decline buttons or the
 * play-again and exit buttons.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.state.RewardTrigger
import app.model.StorageKey
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.isHidden
import app.ui3.PrefsStore
import app.ui3.setTouchEnabled
import app.ui3.stopPulse
import com.jaldavan.madfut.R

// Lazily resolved views and button actions of the pack duos rewards view, selected by kind.
class RewardPromptViews(private val owner: ZenneTecRewardsView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.findViewById<ImageView>(R.id.rewardedVideoIcon)
            1 -> owner.findViewById<ImageView>(R.id.soundIcon)
            2 -> owner.findViewById<TextView>(R.id.count)
            3 -> {
                // If no ad is loaded, only a 2000 message is shown; owner state stays unchanged,
                // so the button can be tapped again.
                if (!AppServices.adsHelper.isRewardedLoaded()) {
                    AppServices.appPreferences
                        .show(2000L, app.backup2.AdManager.getAdLoadErrorMessage())
                } else {
                    // The button is marked, disabled and stopped pulsing before the ad request, so
                    // it cannot start a second request.
                    owner.didClickRewarded = true
                    owner.rewardedButton.setTouchEnabled(false)
                    owner.rewardedButton.stopPulse()
                    // The games-since-rewarded counter resets to 0 when the ad is requested, not
                    // when the reward arrives.
                    PrefsStore.put(0, StorageKey.zenneTecGamesSinceRewarded)
                    AppServices.adsHelper.showRewardedAd(
                        RewardTrigger.zenneTecLTMPointsAfterMatch
                    )
                }
                Unit
            }
            4 -> {
                val duration = 300
                // The checks run in this order, so if the play-with area is visible, the rewarded
                // branch is skipped even when that button is visible too.
                if (!owner.playWithArea.isHidden) {
                    owner.playWithButton.setTouchEnabled(false)
                    owner.noThanksButton.setTouchEnabled(false)
                    // Matchmaking is cancelled before the area fades, and both buttons are locked
                    // so a second tap cannot repeat this.
                    AppServices.onlineMatchmakerHelper.cancel()
                    // This fade carries no action; the next step, ResultsPanelLazy kind 7, hangs
                    // on the decline fade of equal length.
                    owner.playWithArea.fadeAlphaTo(
                        duration = duration
                    )
                    owner.noThanksButton.fadeAlphaTo(
                        duration = duration,
                        action = ResultsPanelLazy(owner, 7)
                    )
                }
                else if (!owner.rewardedButton.isHidden) {
                    owner.rewardedButton.setTouchEnabled(false)
                    owner.noThanksButton.setTouchEnabled(false)
                    // Two follow-ups run here: PlayAgainPanelLazy kind 6 after the rewarded fade
                    // and kind 7 of this class after the decline fade.
                    owner.rewardedButton.fadeAlphaTo(
                        duration = duration,
                        action = PlayAgainPanelLazy(owner, 6)
                    )
                    owner.noThanksButton.fadeAlphaTo(
                        duration = duration,
                        action = RewardPromptViews(owner, 7)
                    )
                }
                else {
                    owner.invitesButton.setTouchEnabled(false)
                    owner.noThanksButton.setTouchEnabled(false)
                    owner.invitesButton.fadeAlphaTo(
                        duration = duration
                    )
                    owner.noThanksButton.fadeAlphaTo(
                        duration = duration,
                        action = PackOpenerActions(owner, 8)
                    )
                }
                Unit
            }
            5 -> owner.findViewById<ImageView>(R.id.coinIcon)
            6 -> owner.findViewById<View>(R.id.background)
            // endVisible true makes each fade bring its button into view; only the invites path
            // chains another step, PackOpenerActions kind 9.
            7 -> {
                val duration = 300
                if (owner.shouldShowInvites) {
                    owner.invitesButton.fadeAlpha(
                        duration = duration,
                        endVisible = true
                    )
                    owner.noThanksButton.fadeAlpha(
                        duration = duration,
                        endVisible = true,
                        action = PackOpenerActions(owner, 9)
                    )
                }
                else {
                    owner.playAgainButton.fadeAlpha(
                        duration = duration,
                        endVisible = true
                    )
                    owner.exitButton.fadeAlpha(
                        duration = duration,
                        endVisible = true
                    )
                }
                Unit
            }
            // Any kind not matched above falls through to packName.
            8 -> owner.findViewById<TextView>(R.id.rewardDescription)
            else -> owner.findViewById<TextView>(R.id.packName)
        }
    }
}
