/*
 * Runs one of several puzzle-screen jobs for a fragment, chosen by a fixed index. Indexes 0, 1 and
 * any other value look up a view in the fragment's root view. Index 2 completes the puzzle, and
 * index 3 clears unplaced cards and recomputes chemistry. Completion first rejects squads that
 * repeat a base ID. It then adds bonus points, updates the stored counters, sets the ad and
 * double-reward flags on the shared double-reward view, fills its labels, and slides it in while
 * the complete button fades out. Every step reads and writes the shared current puzzle in
 * AppState.
 */
package app.puzzles

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.puzzles.PuzzlesFragment
import app.draft.AppServices
import app.challenge2.Challenge
import app.state.AppState
import app.model.StorageKey
import app.ui.views.MessageToast
import app.ui2.DoubleRewardView
import app.ui2.DoubleRewardsAction
import app.ui3.PrefsStore
import app.ui5.fadeTo
import app.ui3.getTagInt
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar

/**
 * Being a function type, an instance can be passed wherever a no-argument callback or lazy
 * initializer is expected, with the index fixed at construction.
 */
class PuzzleFragmentAction(
    private val fragment: PuzzlesFragment,
    private val index: Int,
) : () -> Any {
    /**
     * The result is typed Any because the lookup branches return views while branches 2 and 3
     * return Unit.
     */
    override operator fun invoke(): Any = when (index) {
        0 -> fragment.requireRootView().findViewById<ImageView>(R.id.boostButton)
        1 -> fragment.requireRootView().findViewById<TextView>(2131298047)
        2 -> {
            val ids = fragment.availablePlayers().map { it.baseId }
            // A set drops repeats, so a smaller set size means two cards share a base ID. For
            // example, IDs [5, 7, 5] give sizes 3 and 2, so only the toast is shown and nothing is
            // saved.
            if (ids.size != ids.toSet().size) {
                MessageToast.show(
                    AppServices.getAppPreferences(),
                    "Please remove duplicated cards from the squad.",
                    2000L,
                    2
                )
            } else {
                // Touch is turned off before any state changes, so taps on the button are not
                // handled while the result dialog is being prepared.
                fragment.completeButton.setTouchEnabled(false)
                AppServices.getSwitchCardsHelper().reset()
                val puzzle = AppState.currentPuzzle
                val currentPuzzle = AppState.currentPuzzle
                // Bonus is bonusPointsEach times the condition's matching count, e.g. 100 x 2 adds 200.
                puzzle.points.set(puzzle.points.value + currentPuzzle.bonusPointsEach.value * currentPuzzle.bonusCondition.count)
                // The counter is incremented here and read back below, so the every-fourth check
                // already counts this puzzle.
                PrefsStore.increment(1, StorageKey.puzzlesCompleted)
                // Objective puzzles report progress and drop the state saved under the objective's
                // index. Other puzzles add their points to the level bar, may raise the daily best
                // and drop the stored puzzle.
                if (AppState.isObjectivePuzzle) {
                    AppServices.getObjectivesHelper().recordProgress(Challenge.ChallengeType.puzzles)
                    PrefsStore.removeRaw("puzzle" + AppState.currentObjective.index)
                } else {
                    LevelProgressBar.addLtmPoints(AppServices.getCustomViews(), AppState.currentPuzzle.points.value)
                    // The stored best is replaced only by a higher score; for example, 900 against
                    // a stored 750 is saved, while 700 is not.
                    if (AppState.currentPuzzle.points.value > PrefsStore.getInt(6, StorageKey.puzzlesDailyBestPts)) {
                        PrefsStore.put(AppState.currentPuzzle.points.value, StorageKey.puzzlesDailyBestPts)
                    }
                    PrefsStore.remove2(StorageKey.puzzle)
                }
                val doubleRewardsView: DoubleRewardView = AppServices.doubleRewardView
                AppState.puzzleActive = false
                val completed = PrefsStore.getInt(6, StorageKey.puzzlesCompleted)
                AppState.currentPuzzle
                // Every fourth completed puzzle offers double rewards when a rewarded ad is available
                doubleRewardsView.shouldShowDoubleRewards = completed % 4 == 0 && AppServices.getAdsHelper().isRewardedLoaded()
                // Interstitials are flagged only when double rewards are not offered, so at most
                // one of the two flags is true.
                doubleRewardsView.shouldShowInterstitial = !doubleRewardsView.shouldShowDoubleRewards && AppServices.getAdsHelper().isInterstitialLoaded()
                // Without the double-reward offer the gift reward is cleared, so the reward label
                // below receives null text.
                if (!doubleRewardsView.shouldShowDoubleRewards) {
                    AppState.currentPuzzle.giftReward = null
                }
                if (AppState.isObjectivePuzzle) {
                    // oldPoints is the total before this puzzle, clamped at zero. An objective
                    // count of 500 with 200 puzzle points gives 300, and 150 with 200 gives 0.
                    doubleRewardsView.oldPoints = Math.max(AppState.currentObjective.count() - AppState.currentPuzzle.points.value, 0)
                } else {
                    AppServices.getLtmHelper()
                    doubleRewardsView.oldPoints = Math.max(PrefsStore.getInt(0, StorageKey.ltmPoints) - AppState.currentPuzzle.points.value, 0)
                }
                val oldPoints = doubleRewardsView.oldPoints
                // newPoints adds the puzzle points back, for example 300 + 200 = 500. When the
                // clamp applied, it exceeds the stored total.
                doubleRewardsView.newPoints = AppState.currentPuzzle.points.value + oldPoints
                if (doubleRewardsView.shouldShowDoubleRewards) {
                    val doubleRewardsButtonLabel = doubleRewardsView.doubleRewardsButtonLabel
                    AppState.currentPuzzle
                    // In double-reward mode both buttons show with fixed and plain-points labels,
                    // and the points labels start at alpha 0. Otherwise the buttons hide and the
                    // points labels are fully visible.
                    doubleRewardsButtonLabel.setText(1200.toString())
                    doubleRewardsView.saveButtonLabel.setText(AppState.currentPuzzle.points.value.toString())
                    doubleRewardsView.doubleRewardsButton.setInvisible(false)
                    doubleRewardsView.saveButton.setInvisible(false)
                    doubleRewardsView.pointsLabel.setAlpha(0F)
                    doubleRewardsView.pointsWordLabel.setAlpha(0F)
                } else {
                    doubleRewardsView.doubleRewardsButton.setInvisible(true)
                    doubleRewardsView.saveButton.setInvisible(true)
                    doubleRewardsView.pointsLabel.setAlpha(1F)
                    doubleRewardsView.pointsWordLabel.setAlpha(1F)
                }
                doubleRewardsView.pointsLabel.setText(RandomUtils.formatNumber(AppState.currentPuzzle.points.value))
                doubleRewardsView.pointsWordLabel.setText("POINTS FOR PUZZLE")
                // The reward parts are set fully transparent each time, so a repeated completion
                // starts them from the same state.
                doubleRewardsView.flippingArea.setAlpha(0F)
                doubleRewardsView.rewardBottomImage.setAlpha(0F)
                doubleRewardsView.rewardCover.setAlpha(0F)
                doubleRewardsView.rewardTopImage.setAlpha(0F)
                doubleRewardsView.rewardLabel.setAlpha(0F)
                val rewardLabel = doubleRewardsView.rewardLabel
                val reward = AppState.currentPuzzle.giftReward
                rewardLabel.setText(reward?.getLabel(false)?.uppercase())
                val dialog = doubleRewardsView.dialog
                val background = doubleRewardsView.background
                // The DoubleRewardsAction built with index 1 is the callback handed to
                // showWithSlide for when the slide-in ends.
                val onFinish = DoubleRewardsAction(doubleRewardsView, 1)
                showWithSlide(60, 0L, null, doubleRewardsView, dialog, background, null, onFinish)
                // The complete button fades to alpha 0, with ProgressViewFinder index 2 passed as
                // the final callback.
                fadeTo(fragment.completeButton, 300, null, null, 0F, false, ProgressViewFinder(fragment, 2))
            }
            Unit
        }
        3 -> {
            // A card whose tag is not among positionIndexes has its player's base ID removed from
            // usedPlayerIds before reset, so that ID no longer counts as used.
            fragment.cards.forEach { card ->
                if (!fragment.positionIndexes.contains(card.card.getTagInt())) {
                    fragment.usedPlayerIds.remove(card.card.player.baseId)
                    card.reset()
                }
            }
            // Chemistry is recomputed over all cards after the clearing loop, so removed cards no
            // longer add links.
            AppServices.getChemistryHelper().updateChemistry(fragment.cards, fragment.linksArea, fragment.formation, null)
            fragment.updateChemistry(null)
            Unit
        }
        else -> fragment.requireRootView().findViewById<View>(2131298453)
    }
}
