/*
 * Acts as a function object that handles the rewards dialog, with the type picking the job. Type 0
 * reveals the rewards and schedules follow-up tasks. Type 1 runs when the player continues and
 * decides where to go next from the first reward and the game mode. Other types return views. The
 * task reads rewards, mode and view lists from its RewardsDialogView and writes shared flags in
 * AppState.
 */
package app.ui2

import android.view.View
import app.draft.AppServices
import app.actions.ScreenAction
import app.market.FragmentNavigator
import app.animation.showOverlay
import app.state.RewardTrigger
import app.state.AppState
import app.state.GameMode
import app.state.MatchResult
import app.state.PackSource
import app.pack.PackOpener
import app.ui3.fadeAlpha
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.OutlineTextView

// Tasks of the rewards dialog: reveal animation, continue action and view lookups.

class RewardAnimationTask(val owner: RewardsDialogView, val type: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                owner.rewardNames.forEach {
                    // The selected state is set on every name before any fading starts.
                    it.isSelected = true }
                // Exactly three slots are faded, so each list needs at least three entries. The
                // delays stagger them: slot 0 starts at 300 ms, slot 1 at 600 ms and slot 2 at 900
                // ms. Each fade lasts 600 ms, so the last one ends at 1500 ms, which is when the
                // task below is posted.
                repeat(3) {
                    owner.rewardAmounts[it].fadeAlpha(duration = 600, delay = 300 + it * 300)
                    owner.rewardNames[it].fadeAlpha(duration = 600, delay = 300 + it * 300)
                    owner.rewardImages[it].fadeAlpha(duration = 600, delay = 300 + it * 300)
                }
                FragmentNavigator.postDelayedOnMain(1500, RewardCoverSupplier(owner, 1))
                // teldeRix reads its result from teldeRixFragment, while other fatal modes read it
                // from the current match. The extra animation plays only on a win.
                if (owner.mode.isFatal && (
                            if (owner.mode == GameMode.teldeRix) AppServices.teldeRixFragment.matchResult() else AppServices.fatalFragment.currentMatch().result) == MatchResult.win) {
                    FragmentNavigator.postDelayedOnMain(500, LottieViewAction(owner, 1))
                }
                AppServices.specialBadgesHelper.refresh()
                Unit
            }
            1 -> {
                // Only the first reward's query is checked. If it holds player ids, pack opening
                // takes the place of the sbc and galdeRex navigation.
                val givenPlayerIds = owner.rewards[0].cardQuery
                // Comparing with true also covers a null query, which falls through to the mode
                // checks.
                if (givenPlayerIds?.hasPlayerIds() == true ) {
                    AppState.planType = PackSource.rewardQuery
                    AppServices.preparePackOpening()
                    PackOpener.open() }
                else if (owner.mode == GameMode.sbc) {
                    AppState.needsRefresh = true
                    FragmentNavigator.navigateToDefault(7, null)
                } else if (owner.mode == GameMode.galdeRex) {
                    if (AppServices.galdeRex.isLastRound()) {
                        showOverlay(ScreenAction.galdeRexAfterLastRound)
                    } else {
                        showOverlay(ScreenAction.galdeRex)
                    }
                }
                // This check is separate from the chain above, so it runs even after pack opening
                // has started.
                if (owner.mode.isFatal || owner.mode == GameMode.draft) {
                    AppState.needsRefresh = true
                }
                // The event is handled after the navigation choice above, and only these two modes
                // trigger one.
                if (owner.mode == GameMode.fatalMyClub) {
                    AppServices.eventHandler.handle(
                        RewardTrigger.fatalMyClub, false)
                } else if (owner.mode == GameMode.teldeRix) {
                    AppServices.eventHandler.handle(
                        RewardTrigger.teldeRixAfterMatch, false)
                }
                Unit
            }
            // Type 2 and any type above 2 are plain view lookups with no side effects.
            2 -> owner.findViewById<View>(R.id.rewardCover)
            else -> owner.findViewById<OutlineTextView>(R.id.rightRewardIcon)
        }
    }
}
