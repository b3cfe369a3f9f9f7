/*
 * Resolves a draft cup chance into a finished goal event once the user has guessed a player, on a
 * full-screen dialog with a card, a timer ring and label, and answer buttons. Views resolve lazily
 * through indexed lookup function objects, and each button passes itself to a shared callback.
 * selectedPlayer reads event and correctPlayer as they stand when it is called, fills in the
 * scorer, assister and chance type, hands the event to the navigation helper for commentary and
 * slides the dialog off to the left. animateCardExit slides it off to the right instead.
 */
package app.ui2

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.squad.DispatchingCallback2
import app.content.MatchCommentary
import app.content.MatchCommentary.ChanceType
import app.ui.views.ViewLookupFunction
import app.ui3.animateIntValue
import app.ui3.animateTranslationX
import app.ui3.setScaleClickListener
import app.ui3.setViewName
import app.util.RandomUtils
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.realm.Player
import app.work.ActionDispatchRunnable

// Dialog in which the user guesses the player involved in a draft cup chance.
class GaldeRexGuessDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Each view property is resolved on first access by invoking a lookup function object with an
     * index and casting the result.
     */
    val cardOutlineBright: ImageView by lazy { TimerViewAction(this, 0).invoke() as ImageView }

    var buttonOutline: ImageView? = null

    val cardOutlineBlack: ImageView by lazy { OutlineLookupAction(this, 1).invoke() as ImageView }

    val card: CardBig by lazy { ViewLookupFunction(this, 6).invoke() as CardBig }

    val timerLabel: TextView by lazy { LabelLookupAction(this, 1).invoke() as TextView }

    val timerProgressRing: ProgressRing by lazy { TimerViewAction(this, 2).invoke() as ProgressRing }


    /**
     * The cast checks only that a List comes back, so each element is taken to be a TextView.
     */
    val buttons: List<TextView> by lazy { ButtonLookupAction(this, 1).invoke() as List<TextView> }

    var timeUp: Boolean = false

    var fourPlayers: List<Player> = emptyList()

    /**
     * Decides who scores or assists in selectedPlayer, and is excluded from the teammates drawn
     * alongside it.
     */
    var correctPlayer: Player = Player()

    /**
     * selectedPlayer overwrites this chance's scorer, assister and chance type, then passes it on.
     */
    var event: MatchCommentary = MatchCommentary()

    val runnable: Runnable = ActionDispatchRunnable(this, 15)

    init {
        // Inflating into this view first gives the lazy lookups children to find.
        LayoutInflater.from(activity).inflate(R.layout.dialog_fd_cup_guess, this)
        // Width is the full screen, and height is the screen minus the inset. For example,
        // 1080x2340 with an inset of 100 gives 1080x2240.
        layoutParams = LayoutParams(ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight() - ScreenMetrics.insetHeight())
        setViewName("DialogGaldeRexGuessPlayer")
        // Reading buttons here forces the lazy list. Each button shrinks to 94% on press and
        // passes itself with this dialog to callback kind 3.
        for (tv in buttons) {
            val cb = DispatchingCallback2(3, this, tv)
            tv!!.setScaleClickListener(0.94f, callback = cb)
        }
    }

    fun animateCardExit() {
        val duration = 200
        // The match fragment's action background animates over the same duration as the slide.
        AppServices.getGaldeRexMatchFragment().actionBackground.animateIntValue(duration)
        // The dialog slides from 0 to one screen width to the right, and the end callback runs
        // when the slide finishes.
        animateTranslationX(0, ScreenMetrics.screenWidth(), duration, endCallback = ButtonLookupAction(this, 0))
    }

    fun selectedPlayer() {
        var cutoffRate = 0
        // Only a home chance can involve correctPlayer. Away chances draw from the away squad
        // regardless of the guess.
        if (event.isHomeTeamChance()) {
            if (AppServices.getFatalDraftHelper().homePlayers.contains(correctPlayer)) {
                val pp = correctPlayer.position

                // Positions not listed, for example GK, leave cutoffRate at 0, so that player
                // always scores. A CB with 30 assists only when the roll from 1 to 100 is 30 or
                // less.
                when (pp) {
                    "ST" -> {
                        cutoffRate = 25
                    }
                    "LW", "RW", "LM", "RM" -> {
                        cutoffRate = 40
                    }
                    "CM", "CAM" -> {
                        cutoffRate = 50
                    }
                    "CDM" -> {
                        cutoffRate = 65
                    }
                    "LB", "RB" -> {
                        cutoffRate = 75
                    }
                    "CB" -> {
                        cutoffRate = 30
                    }
                }

                // By position, decide whether the correct player assists instead of scoring
                val shouldPickGoodCommentator = cutoffRate > 0 && RandomUtils.randomInt(1, 100) <= cutoffRate

                // The other available players of the team
                val playerNames = AppServices.getFatalDraftHelper().homePlayers.filter { p ->
                    (!p.isInactive() && p.getId() != correctPlayer.id)
                }

                // Another player scores, weighted by the squared scoring rating, and the correct player assists
                if (shouldPickGoodCommentator) {
                    // The !! forces a non-null pick, so there must be at least one other active
                    // teammate. Squaring widens gaps: ratings 80 and 60 weigh 6400 against 3600.
                    event.scorer = RandomUtils.weightedRandom(playerNames, playerNames.map { p ->
                        p.getScoringRating() * p.getScoringRating()
                    })!!

                    // Here the guessed player sets up the goal instead of scoring it.
                    event.assister = correctPlayer

                } else {
                    event.assignScorer(correctPlayer)
                    // The assister is drawn from the teammates other than correctPlayer, so they
                    // never assist their own goal.
                    event.assister = RandomUtils.weightedRandom(playerNames, playerNames.map { p ->
                        p.getAssistRating() * p.getAssistRating()
                    })!!
                }

            } else {
                // The available players of the team
                val playerNames = AppServices.getFatalDraftHelper().homePlayers.filter { p ->
                    (!p.isInactive())
                }

                // Scorer weighted by the squared scoring rating
                event.scorer = RandomUtils.weightedRandom(playerNames, playerNames.map { p ->
                    p.getScoringRating() * p.getScoringRating()
                })!!

                // Assister among the others, weighted by the squared assist rating
                val others = playerNames.filter { p ->
                    (p != event.scorer)
                }
                // The result is stored without !!, so a null pick leaves the event without an
                // assister.
                event.assister = RandomUtils.weightedRandom(others, others.map { p ->
                    p.getAssistRating() * p.getAssistRating()
                })
            }
        } else {
            // The available players of the other team
            val playerNames = AppServices.getFatalDraftHelper().awayPlayers.filter { p ->
                (!p.isInactive())
            }
            // Scorer weighted by the squared scoring rating
            event.scorer = RandomUtils.weightedRandom(playerNames, playerNames.map { p -> p.getScoringRating() * p.getScoringRating() })!!
            // Assister among the others, weighted by the squared assist rating
            val others = playerNames.filter { p ->
                (p != event.scorer)
            }
            // This uses the same scorer-then-assister draw as the home branch where the guessed
            // player is absent.
            event.assister = RandomUtils.weightedRandom(others, others.map { p -> p.getAssistRating() * p.getAssistRating() })
        }

        // Chance type depends only on the scorer's position. A centre back gets a header or a
        // corner, weighted 30 to 70.
        if (event.scorer.getPosition() == "CB") {
            event.chanceType = RandomUtils.weightedRandom(
                listOf(ChanceType.headerShot, ChanceType.corner), listOf(
                    30,
                    70
                )
            )
        } else {
            // The weights sum to 100, so each is a percentage. A tap-in is most likely at 20%,
            // one-on-ones and headers are 15% each, and the rest are 10%.
            event.chanceType = RandomUtils.weightedRandom(
                listOf(
                    ChanceType.oneOnOne,
                    ChanceType.volley,
                    ChanceType.outsideTheBox,
                    ChanceType.tapIn,
                    ChanceType.headerShot,
                    ChanceType.corner,
                    ChanceType.freeKick,
                    ChanceType.penalty
                ),
                listOf(
                    15,
                    10,
                    10,
                    20,
                    15,
                    10,
                    10,
                    10
                )
            )!!
        }

        // A penalty or free kick scored by the correct player has no assister
        if ((event.chanceType == ChanceType.penalty || event.chanceType == ChanceType.freeKick) && event.scorer == correctPlayer) {
            // This runs after the chance type is chosen, because the check depends on it.
            event.assister = null
        }

        // Commentary is requested before the slide-out starts. The leftward slide mirrors
        // animateCardExit's rightward one over 200.
        AppServices.getGaldeRexNavHelper().showCommentary(event)
        animateTranslationX(0, -ScreenMetrics.screenWidth(), 200, endCallback = TimerViewAction(this, 1))
    }
}
