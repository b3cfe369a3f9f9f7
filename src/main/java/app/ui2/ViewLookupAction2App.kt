package app.ui2

import android.view.View
import app.match.MatchCommentary.ShotType
import android.widget.TextView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.market.FragmentNavigator
import app.state.PlayerSortField
import app.state.RewardTrigger
import app.state.StorageKey
import app.ui3.MatchStatusBar
import app.ui3.RewardsBar
import app.ui5.PreferenceStore
import app.ui5.clearPulse
import app.ui5.setInteractive

/**
 * The kinds app code constructs (2, 5, 10, 12, 17, 28, 29, 19; 19 written as the else);
 * the others stay in ViewLookupAction2Internals, which the build leaves out.
 */
class ViewLookupAction2(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            2 -> (target as EvoConditionAdapter.EvoConditionHolder).itemView.findViewById<TextView>(R.id.evoMatchesTW)
            // The club filter's cell: My cards shows that club's cards only.
            5 -> {
                (target as ClubAdapter.ClubHolder).apply { AppServices.getClubsHelper().select(clubId, PlayerSortField.club); FragmentNavigator.navigateAnimated(7, null) }
                Unit
            }
            10 -> (target as SbcCellAdapter.SbcCellHolder).itemView.findViewById<GradientView>(R.id.sbcCellBackground)
            12 -> (target as PurchasableAdapter.PurchasableHolder).rootView.findViewById<View>(R.id.purchasableBubble)
            17 -> {
                // Both rewarded buttons are disabled and stop pulsing before the branch, so taps
                // in the 300 ms before the follow-up runs are not taken.
                target as MatchStatusBar
                target.rewardedButton.clearPulse()
                target.rewardedButton.setInteractive(false)
                AppServices.getRewardedState().rewardedNoThanksButton.setInteractive(false)
                AppServices.getRewardedState().rewardedButton.setInteractive(false)
                AppServices.getRewardedState().rewardedButton.clearPulse()
                // The first call starts the reward flow and sets rewardedDone. A later call resets
                // the rewarded state instead of granting again.
                if (!AppServices.getRewardedState().rewardedDone) {
                    AppServices.getRewardedState().rewardedDone = true
                    // Restarts the count of games since the last rewarded offer at zero.
                    PreferenceStore.putDefault(0, StorageKey.zalbeDorGamesSinceRewarded)
                    AppServices.getMessenger().send(DuosMessageListener.MessageHeader.zalbeDorRewardedStarted, null)
                    AppServices.getAds().showRewarded(RewardTrigger.zalbeDorLTMPointsDuringMatch)
                    FragmentNavigator.postDelayed(300, MissingBubbleFinder(target, 17))
                } else {
                    target.setRightActive()
                    AppServices.getRewardedState().resetRewarded()
                }
                Unit
            }
            28 -> {
                // The highest-stat choice has slid out: the match goes on with the chosen player,
                // the left defence pick when the choice was right, otherwise the right one.
                target as app.ui4.CardRevealView
                target.cancelAnimations()
                if (target.event.detail!!.active) {
                    app.draft3.chooseLeftDefense(AppServices.galdeRexMatchFragment, target.selectedPlayer)
                } else {
                    app.draft3.chooseRightDefense(AppServices.galdeRexMatchFragment, target.selectedPlayer)
                }
                Unit
            }
            29 -> {
                // The one-on-one's result has been shown. A duel won by the attacking side (or lost
                // by the defending one) becomes the attackers' chance, shot by the duel's player
                // with an assist weighted by control, as the direction choice hands it on; any
                // other duel ends the attack and the match goes on with the user's player.
                val dialog = target as app.ui4.GaldeRexOneOnOneDialog
                val event = dialog.event
                val active = event.detail!!.active
                if ((active && event.isLeftSide) || (!active && event.isRightSide)) {
                    event.primaryPlayer = (if (event.isLeftSide) dialog.playerLeft else dialog.playerRight)!!
                    val side = if (event.isLeftSide) AppServices.teamLineup.leftPlayers else AppServices.teamLineup.rightPlayers
                    val candidates = side.filter { !it.isGroupDPosition() && it.id != event.primaryPlayer.id }
                    event.assistPlayer = app.util.selectWeighted(candidates, candidates.map { it.control * it.control })
                    if (event.isLeftSide && event.isHighlight) {
                        event.shotType = listOf(ShotType.oneOnOne, ShotType.tapIn, ShotType.penalty).random()
                        AppServices.galdeRexMatchDialog.numCorrect = app.ui5.AppUtils.randomInRange(10, 11)
                    } else {
                        event.shotType = app.util.selectWeighted(
                            listOf(ShotType.oneOnOne, ShotType.volley, ShotType.outsideTheBox, ShotType.tapIn,
                                ShotType.headerShot, ShotType.corner, ShotType.freeKick, ShotType.penalty),
                            listOf(15, 10, 10, 20, 15, 10, 10, 10))
                    }
                    // Penalties and free kicks are taken without an assist.
                    if (event.shotType == ShotType.penalty || event.shotType == ShotType.freeKick) event.assistPlayer = null
                    AppServices.galdeRexMatchDialog.showEvent(event)
                    app.ui5.translateX(dialog, 0, -app.state.ScreenMetrics.getViewWidth(), 200, onEnd = { ViewLookupAction3(dialog, 28)() })
                } else {
                    app.ui5.fadeAlpha(AppServices.galdeRexMatchFragment.actionBackground, 200)
                    app.ui5.translateX(dialog, 0, app.state.ScreenMetrics.getViewWidth(), 200, onEnd = {
                        ViewLookupAction3(dialog, 28)()
                        if (active) {
                            app.draft3.chooseLeftDefense(AppServices.galdeRexMatchFragment, dialog.playerLeft!!)
                        } else {
                            app.draft3.chooseRightDefense(AppServices.galdeRexMatchFragment, dialog.playerLeft!!)
                        }
                    })
                }
                Unit
            }
            else /* 19 */ -> (target as RewardsBar).findViewById<TextView>(R.id.daysLeftTV)
        }
    }
}
