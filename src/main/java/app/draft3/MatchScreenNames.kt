package app.draft3

import app.match.MatchCommentary
import app.state.ScreenMetrics
import app.ui4.PenaltyShootoutDialog
import app.ui5.setInteractive
import com.jaldavan.madfut.realm.Player

/** The event last added to the match's event list (a fresh match has none yet). */
val GaldeRexMatchFragment.currentEvent: MatchCommentary
    get() = eventAdapter.events.lastOrNull() ?: MatchCommentary()

/** A continue tap after full time or at the shoot-out: the result or shoot-out transition runs. */
internal fun GaldeRexMatchFragment.onContinueClicked() {
    GaldeRexResultAnimator(this, 2)()
}

/** The shoot-out after a tie at minute 120: the same transition, which opens the penalty dialog. */
internal fun GaldeRexMatchFragment.startPenaltyShootOut() {
    GaldeRexResultAnimator(this, 2)()
}

/**
 * A new match starts with no lineup event: no boost or scoring chance is pending and the
 * substitution choices are drawn again when the subs panel opens.
 */
internal fun GaldeRexMatchFragment.setupLineups() {
    lineupState = MatchCommentary()
    lineupPlayers = emptyList()
}

/**
 * Once the screen is laid out, the momentum sliders stand at their rest positions: the left one
 * at 0 and the right one at 48.45% of the view width, where animateMomentum moves them from.
 */
internal fun GaldeRexMatchFragment.onLayoutReady() {
    momentumSliderLeft.x = 0f
    momentumSliderRight.x = ScreenMetrics.viewWidth * .4845f
}

/** After the event list has been shown, the next match shrinks the panel back (onCreateView). */
class ListUpdateAction(private val fragment: GaldeRexMatchFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        fragment.eventListShown = true
        return Unit
    }
}

// The shoot-out dialog's counters under the names the result transition resets them by, as the
// cup copy of the match screen maps them (GaldeRexMatchActionFunction kind 16).
var PenaltyShootoutDialog.kickIndex: Int
    get() = clickTargetCount
    set(value) { clickTargetCount = value }
var PenaltyShootoutDialog.leftGoals: Int
    get() = scoreLeft
    set(value) { scoreLeft = value }
var PenaltyShootoutDialog.rightGoals: Int
    get() = scoreRight
    set(value) { scoreRight = value }
var PenaltyShootoutDialog.leftKicks: Int
    get() = playerIndexLeft
    set(value) { playerIndexLeft = value }
var PenaltyShootoutDialog.rightKicks: Int
    get() = playerIndexRight
    set(value) { playerIndexRight = value }
var PenaltyShootoutDialog.suddenDeathRound: Int
    get() = markerIndex
    set(value) { markerIndex = value }
var PenaltyShootoutDialog.finished: Boolean
    get() = attacking
    set(value) { attacking = value }
var PenaltyShootoutDialog.leftTakers: List<Player>
    get() = playersLeft
    set(value) { playersLeft = value }
var PenaltyShootoutDialog.rightTakers: List<Player>
    get() = playersRight
    set(value) { playersRight = value }
var PenaltyShootoutDialog.leftKeeper: Player
    get() = gkLeft
    set(value) { gkLeft = value }
var PenaltyShootoutDialog.rightKeeper: Player
    get() = gkRight
    set(value) { gkRight = value }
val PenaltyShootoutDialog.extraMarkers: ArrayList<android.widget.ImageView>
    get() = greenRedMarkers

/** A fresh shoot-out shows no cards, chance or targets until the first shot is dealt. */
fun PenaltyShootoutDialog.resetViews() {
    cardLeft.alpha = 0f
    cardRight.alpha = 0f
    goalMissLabel.alpha = 0f
    for (target in targets) {
        target.alpha = 0f
        target.setInteractive(false)
    }
}
