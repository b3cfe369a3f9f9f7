package app.squad

import H2.FormationLayout
import android.view.View
import android.widget.FrameLayout
import app.core.puzzles.PuzzlesFragment
import com.jaldavan.madfut.customViews.CardWithPosition
import app.ui2.PurchasableAdapter
import app.cards2.DraftPuzzlesFragment
import app.chat.zennetec.ZenneTecRanks
import app.chat.zennetec.ZenneTecState
import app.draft.AppServices
import app.model.Location
import app.telderix.TeldeRixFragment
import app.ui3.popIn
import app.ui3.setTouchEnabled
import app.ui4.BonusDialogView
import app.ui4.JalveToResultView
import app.ui4.ZalbeDorRewardsView
import app.ui5.fadeIn
import pack.PackManager
import app.challenge.Challenge
import app.draft2.DraftFragment
import app.draft5.PuzzleDraftTracker
import app.market.FragmentNavigator
import app.market.ObfuscatedInt
import app.ui3.animateNumber
import app.ui3.setInvisible
import app.ui4.RewardDialogView3
import app.ui4.RewardPickView
import app.ui5.slideIn

// The names the ad callbacks (RewardedAdCallback, InterstitialAdCallback) use for state that the
// screens keep under other names.

/** The store row whose open was waiting for the rewarded ad. */
val PurchasableAdapter.Companion.packsListener: PurchasableAdapter.PurchasableHolder? get() = openingHolder

/** Opens the row's item: the pack opener, the player pick screen or the reward query. */
fun PurchasableAdapter.PurchasableHolder.launchOpen() = confirmPurchase()

val Challenge.id: Int get() = index

/** Counts the points label up from the old total to the new one, after the delay. */
fun RewardDialogView3.animatePoints(delay: Int) {
    FragmentNavigator.postDelayedOnMain(delay) { pointsLabel.animateNumber(oldPoints, newPoints, duration = 1500) }
}

/** Slides the pick dialog in, steps its cells in stepDelay ms apart after startDelay, then runs action. */
fun RewardPickView.showWithSlide(stepDelay: Int, startDelay: Long, dialog: View, backView: View, action: () -> Unit) {
    slideIn(this, dialog, backView, callback = {
        cells.forEachIndexed { index, cell ->
            FragmentNavigator.postDelayedOnMain(startDelay + index * stepDelay) { cell.setInvisible(false) }
        }
        FragmentNavigator.postDelayedOnMain(startDelay + cells.size * stepDelay) { action() }
    })
}

/** Once every cell is showing, the cells take taps and the label asks for a pick. */
fun RewardPickView.revealCells() {
    tapToChooseRewardLabel.setInvisible(false)
    cells.forEach { it.isEnabled = true }
}

fun ObfuscatedInt.setCount(count: Int) = set(count)

fun DraftFragment.restartDraft() = startNewDraft()

/** The draft puzzle's title (its team key) and cards (its saved player ids). */
var PuzzleDraftTracker.title: String
    get() = formation
    set(value) { formation = value }
var PuzzleDraftTracker.cards: List<String>
    get() = lockedPlayerIds
    set(value) { lockedPlayerIds = value }

/** The new draft puzzle is set up once the formation is ready. */
fun DraftPuzzlesFragment.onFormationReady() = DraftPuzzlesFragment.startNewDraft(this)

/** The weekly ranks of pack duos and the points they are counted from. */
val ZenneTecState.ranks: ZenneTecRanks get() = AppServices.zenneTecManager
val ZenneTecRanks.points get() = weeklyPoints

/** After a bonus ad the rewarded side shows as saved, and the dialog then closes. */
fun BonusDialogView.moveTo(side: Location) = highlightSavedRewards(side)
fun BonusDialogView.showBonus() = dismiss()

/** Opens the pack set as AppState.dotdModel: the pack opener, or the black screen on its way. */
fun PackManager.reportIssue() = PackManager.logOrShowError()

/** Fades the view in and lets it take taps again (or not). */
fun View.fadeIn(duration: Number, touchable: Boolean) {
    fadeIn(duration)
    setTouchEnabled(touchable)
}

/** Jumps to fromScale and overshoots back to full size (toScale 1), then runs onEnd. */
fun View.popIn(fromScale: Float, duration: Number, toScale: Float, onEnd: () -> Unit) =
    popIn(this, fromScale / toScale, duration, 0, 2.0f, onEnd, 4 or 8)

/** The continue button takes taps once it has popped in after the ad. */
fun TeldeRixFragment.onContinueShown() = continueButton.setTouchEnabled(true)

/** The game-over ad closed: the result shows. */
fun JalveToResultView.onGameOver() = showResult()

/** The match ad closed: the rewards are counted and shown. */
fun app.ui4.ZenneTecRewardsView.onMatchEnded() = refreshState()

/** After the skip ad a new puzzle is drawn and laid out. */
fun PuzzlesFragment.loadNextPuzzle() = resetPuzzle()

/** The draft puzzle's team (its formation key). */
val DraftPuzzlesFragment.selectedTeam: String get() = teamKey

/** Moves the cards to the team's formation, then runs onReady. */
fun FormationLayout.setup(cards: List<CardWithPosition>, team: String, layout: FrameLayout?, onReady: () -> Unit) =
    animateToFormation(cards, team, layout, onReady)

/** The points the pack duos match has earned so far (its bonus total). */
val app.zennetec.ZenneTecFragment.zenneTecPoints get() = bonusTotal

/** The cup's pre-match play button, faded back in once the pre-match interstitial closes. */
val app.draft3.GaldeRexSquadsFragment.button: View get() = playButton

/** The sync overlay's follow-ups (ViewCallback 18) under their names: a new puzzle's or squad's cards are placed, the quick sim starts. */
fun DraftPuzzlesFragment.onCardsPlaced() = onFormationReady()
fun app.telderix.TeldeRixSquadFragment.onCardsPlaced() = refreshSquad()
fun app.draft2.SimulationFragment.start() = startMatch()
