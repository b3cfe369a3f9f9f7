/*
 * A player-guess overlay inflated at screen width, with its height reduced by
 * ScreenMetrics.rowCount. Each answer button runs MatchDialogAction kind 0 on release. createEvent
 * fills the shared `event` with a scorer, an assister and a shot type, drawn by weight from the
 * team lineup and shaped by `correctPlayer`. It then hands the event to the match dialog and
 * slides out to the left. dismiss instead fades the match fragment's background and slides out to
 * the right. `answered` and `timeUp` share one flag.
 */
package app.ui4

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft3.addMatchEvent
import app.match.MatchCommentary
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.fadeAlpha
import app.ui5.setPressScale
import app.ui5.trackImpression
import app.ui5.translateX
import app.util.selectWeighted
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.realm.Player

/**
 * Needed because several lazy initialisers are function objects cast to typed lambdas, and the
 * cast is not checked at runtime.
 */
@Suppress("UNCHECKED_CAST")
class GaldeRexGuessDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * A wrong cast here would only fail when the property is first read, not at construction.
     */
    val cardOutlineBright: ImageView by lazy(PanelActionTask(this, 4) as () -> ImageView)
    val cardOutlineBlack: ImageView by lazy(ActionRunner(this, 6) as () -> ImageView)
    val card: CardBig by lazy { findViewById(R.id.card) }
    val timerLabel: TextView by lazy { findViewById(R.id.timerLabel) }
    val timerProgressRing: ProgressRing by lazy { findViewById(R.id.timerProgressRing) }
    /**
     * The init loop reads this list, so the lookup runs right after inflation.
     */
    val buttons: List<TextView> by lazy(ViewLookup2(this, 3) as () -> List<TextView>)

    /**
     * This stays null unless set from outside, and DispatchFunction0 kind 5 removes it only when
     * it is non-null.
     */
    var buttonOutline: ImageView? = null
    var event = MatchCommentary()
    /** The name the cup match's event handler resets this view's timeUp by, before each event. */
    var answered: Boolean
        get() = timeUp
        set(value) { timeUp = value }
    var fourPlayers: List<Player> = emptyList()
    var correctPlayer = Player()
    var timeUp = false
    /**
     * DispatchFunction0 kind 5 cancels this runnable when the dialog is torn down.
     */
    val runnable: Runnable = DispatchRunnable(this, 0)

    init {
        // Inflation must come before anything touches the lazy views, because the loop below
        // forces `buttons` to be looked up.
        LayoutInflater.from(activity).inflate(R.layout.galde_rex_guess_dialog, this)
        layoutParams = LayoutParams(ScreenMetrics.viewWidth, ScreenMetrics.viewHeight - ScreenMetrics.rowCount)

        trackImpression("DialogGaldeRexGuessPlayer")

        for (button in buttons) {
            // Buttons shrink to 94% while pressed, and each release passes that button to
            // MatchDialogAction kind 0.
            button.setPressScale(0.94f, onRelease = { MatchDialogAction(0, this, button)() })
        }
    }

    fun dismiss() {
        // The background fade and the full-width slide to the right both last 200 ms, and
        // ViewActionLambda kind 2 runs when the slide ends.
        AppServices.galdeRexMatchFragment.actionBackground.fadeAlpha(200)
        translateX(
            from = 0, to = ScreenMetrics.viewWidth, duration = 200,
            onEnd = { ViewActionLambda(this, 2)() }
        )
    }

    fun animateIn() = dismiss()

    fun prepareEvent() = createEvent()

    // Picks scorer, assister and shot type for the goal, posts the event and slides the dialog out.
    fun createEvent() {
        // When the correct player is not in the left lineup, the scorer is drawn with weight
        // attack², so attack 80 against 60 gives 6400:3600, about 64% to 36%. The assister is then
        // drawn from the rest with weight control² and may be null.
        if (event.isLeftSide) {
            if (!AppServices.teamLineup.leftPlayers.contains(correctPlayer)) {
                AppServices.teamLineup.leftPlayers.filter { elem -> !(elem.isGroupDPosition()) }.also { list ->
                    event.primaryPlayer = list.selectWeighted(weights = list.map { p -> p.attack * p.attack })!!
                }.filter { elem -> (elem != event.primaryPlayer) }.also { list ->
                    event.assistPlayer = list.selectWeighted(weights = list.map { p -> p.control * p.control })
                }
            } else {
                // The roll decides the correct player's role. A roll of at most 25 out of 1..100
                // makes a striker the assister, otherwise the striker scores. Positions not listed
                // always make the correct player the scorer.
                val needsExtraGoals = when (correctPlayer.position) {
                    "ST" -> AppUtils.randomInRange(1, 100) <= 25
                    "LW" -> AppUtils.randomInRange(1, 100) <= 40
                    "RW" -> AppUtils.randomInRange(1, 100) <= 40
                    "LM" -> AppUtils.randomInRange(1, 100) <= 40
                    "RM" -> AppUtils.randomInRange(1, 100) <= 40
                    "CAM" -> AppUtils.randomInRange(1, 100) <= 50
                    "CM" -> AppUtils.randomInRange(1, 100) <= 50
                    "CDM" -> AppUtils.randomInRange(1, 100) <= 65
                    "LB" -> AppUtils.randomInRange(1, 100) <= 75
                    "RB" -> AppUtils.randomInRange(1, 100) <= 75
                    "CB" -> AppUtils.randomInRange(1, 100) <= 30
                    else -> false
                }

                // The correct player is left out of the pool by id, so the other role always goes
                // to someone else and both draws are forced non-null.
                AppServices.teamLineup.leftPlayers.filter { elem -> (!elem.isGroupDPosition() && (elem.id != correctPlayer.id)) }.also { list ->
                    if (needsExtraGoals) {
                        event.primaryPlayer = list.selectWeighted(weights = list.map { p -> p.attack * p.attack })!!
                        event.assistPlayer = correctPlayer
                    } else {
                        event.primaryPlayer = correctPlayer
                        event.assistPlayer = list.selectWeighted(weights = list.map { p -> p.control * p.control })!!
                    }
                }
            }
        } else {
            // A right-side event ignores correctPlayer and draws both roles from the right lineup.
            AppServices.teamLineup.rightPlayers.filter { elem -> !(elem.isGroupDPosition()) }.also { list ->
                event.primaryPlayer = list.selectWeighted(weights = list.map { p -> p.attack * p.attack })!!
            }.filter { elem -> (elem != event.primaryPlayer) }.also { list ->
                event.assistPlayer = list.selectWeighted(weights = list.map { p -> p.control * p.control })
            }
        }

        // A centre-back scorer gets a header or a corner, weighted 30:70.
        if (event.primaryPlayer.position == "CB") {
            event.shotType = listOf(MatchCommentary.ShotType.headerShot, MatchCommentary.ShotType.corner)
                .selectWeighted(listOf(30, 70))
        } else {
            // The weights add up to 100, so, for example, a tap-in comes out 20% of the time and a
            // volley 10%.
            event.shotType = listOf(
                MatchCommentary.ShotType.oneOnOne, MatchCommentary.ShotType.volley, MatchCommentary.ShotType.outsideTheBox,
                MatchCommentary.ShotType.tapIn, MatchCommentary.ShotType.headerShot, MatchCommentary.ShotType.corner, MatchCommentary.ShotType.freeKick, MatchCommentary.ShotType.penalty
            ).selectWeighted(listOf(15, 10, 10, 20, 15, 10, 10, 10))!!
        }

        // A free kick or penalty taken by the correct player is shown without an assist.
        if ((event.shotType in listOf(MatchCommentary.ShotType.freeKick, MatchCommentary.ShotType.penalty)) && (event.primaryPlayer == correctPlayer)) {
            event.assistPlayer = null
        }

        // The chance goes to the shot before the slide-out to the left. Kind 5 then cancels the
        // runnable and removes the dialog and its outline.
        AppServices.galdeRexMatchDialog.showEvent(event)
        // This slide goes left by the full width, the opposite direction to dismiss.
        translateX(
            from = 0, to = -ScreenMetrics.viewWidth, duration = 200,
            onEnd = { DispatchFunction0(this, 5)() }
        )
    }

}
