package app.ui3

import app.ui5.TextViewAnimations
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.players.*
import app.draft.AppServices
import app.draft.DispatchCallback
import app.draft.ViewFinder
import app.state.ScreenMetrics
import app.ui.callbacks.ThemeFactory
import app.ui.callbacks.ViewResolver
import app.ui2.DeferredViewLookup
import app.ui2.ViewFinder2
import app.ui2.ViewFinder3
import app.ui4.ViewLookupAction
import app.ui2.ViewLookupTask
import app.ui5.*
import app.util.ValueConverter
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.TeamRatingStars

/**
 * Bar shown on the Pack Duos squad screen. It shows stats about the team, chemistry etc and
 * handles the countdown until the time is up.
 */
class DuosSquadTimerView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    val leaguesLabel: TextView by lazy { ViewFinder(this, 23).invoke() as TextView }
    val nationsLabel: TextView by lazy { DispatchCallback(this, 24).invoke() as TextView }
    val colorsLabel: TextView by lazy { ViewFinder2(this, 25).invoke() as TextView }
    val timerLabel: TextView by lazy { DeferredViewLookup(this, 24).invoke() as TextView }
    val timerProgressRing: ProgressRing by lazy { findViewById(R.id.timerProgressRing) }
    val ratingLabel: TextView by lazy { ViewLookupTask(this, 24).invoke() as TextView }
    val ratingStars: TeamRatingStars by lazy { ThemeFactory(this, 25).invoke() as TeamRatingStars }
    val chemistryLabel: TextView by lazy { ViewResolver(this, 23).invoke() as TextView }
    val chemistryProgressBar: ProgressBar by lazy { ViewFinder3(this, 23).invoke() as ProgressBar }

    /**
     * stopTimer cancels this instance, so it must be the same Runnable that was scheduled.
     */
    var taskTimeIsUp: Runnable = TimeUpTask()

    init {
        val themedContext = activity
        LayoutInflater.from(themedContext).inflate(R.layout.duos_squad_timer, this)
        // Starts hidden. Constructing an instance also adds it to the activity's root layout, so
        // each new instance adds another view.
        setInvisible(true)

        // The bar is full screen width and 9% of the screen height. For example, 1920 px high
        // gives (1920 * 0.09f).toInt() = 172 px.
        val height = ScreenMetrics.viewHeight * 0.09f
        layoutParams = ConstraintLayout.LayoutParams(ScreenMetrics.viewWidth, height.toInt())

        AppServices.mainActivity.rootLayout.addView(this)
    }

    /**
     * Cancels the pending time-up task and stops the timer.
     */
    fun stopTimer() {
        // The pending time-up run is cancelled before the label and ring are stopped.
        HandlerUtils.cancel(taskTimeIsUp)
        TextViewAnimations.cancelCounterAnimation(timerLabel)
        timerProgressRing.clearAnimation()
    }

    // Sets each of the team indicator widgets based on the current squad (unless we're
    // animating the squad arriving, in which case some values are zeroed out)
    fun updateSquad(animatingSquadArriving: Boolean) {
        // Does nothing when no Pack Duos fragment is registered.
        val fragment = AppServices.zenneTecSquad ?: return

        // While the squad is arriving, the list is empty, so every count label shows 0.
        val eligibleCards =
            if (animatingSquadArriving) emptyList() else filterAvailablePlayers(fragment.cardViews)

        // The rating is truncated toward zero by toInt(). Both this and the formation score are
        // forced to 0 during arrival.
        val teamRating: Int = if (animatingSquadArriving) 0 else meanRatingDeviationAboveAverage(cardPositionsToPlayers(fragment.cardViews)).toInt()
        val formationScore: Int = if (animatingSquadArriving) 0 else calculateFormationScore(fragment.formation, cardPositionsToPlayers(fragment.cardViews))

        leaguesLabel.text = eligibleCards.countDistinctLeagues().toString()
        nationsLabel.text = eligibleCards.countDistinctNations().toString()
        colorsLabel.text = eligibleCards.countDistinctColors().toString()
        ratingLabel.text = teamRating.toString()
        ratingStars.set(teamRating)
        chemistryLabel.text = formationScore.toString()
        chemistryProgressBar.progress = formationScore
        // The finish button stays hidden until there are at least 11 eligible cards, and again once
        // the squad is finished. During arrival the list is empty, so it is always hidden.
        fragment.finishButton.setInvisible(eligibleCards.size < 11 || fragment.finished)
    }

    /**
     * The seconds left are stored as a tag on timerLabel. This returns 0 when no usable value is
     * stored there. TimeUpTask resets the tag to 0.
     */
    fun getSecondsLeft(): Int {
        return ValueConverter.intOrDefault(0, timerLabel.getTag(R.id.tag_key))
    }
}
