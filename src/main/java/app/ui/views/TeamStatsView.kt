/*
 * Shows a team summary strip for the squad held by the settings fragment: distinct league, nation
 * and colour counts, a rating with stars, and a chemistry value with a progress bar. The view
 * inflates its layout, starts hidden and attaches itself to the main activity's top frame in its
 * constructor. Child views are resolved lazily on first use, which always comes after that
 * inflation. updateStats recomputes everything from the current cards, and stopTimer cancels the
 * pending time-up runnable and the timer animations.
 */
package app.ui.views

import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.player.utils.calculateFormationScore
import app.core.players.countDistinctLeagues
import app.core.players.countDistinctNations
import app.core.players.countDistinctColors
import app.player.utils.nonInjuredFromCards
import app.player.utils.ratingSpread
import app.player.utils.toPlayersFromCardsWithPosition
import app.ui3.HandlerUtils
import app.ui3.TextViewUtils
import app.ui3.ViewExtensions
import app.util.ValueConverter as ConversionUtils
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.TeamRatingStars

class TeamStatsView (activity: MainActivity) : ConstraintLayout(activity, null, 0){
    /**
     * Lazy lookup defers findViewById until first access, which happens only after init has
     * inflated team_stats_view into this layout.
     */
    val leaguesLabel by lazy{findViewById<TextView>(R.id.leagues_label)}
    val nationsLabel by lazy{findViewById<TextView>(R.id.nations_label)}
    val colorsLabel by lazy{findViewById<TextView>(R.id.colors_label)}
    val timerLabel by lazy{findViewById<TextView>(R.id.timer_label)}
    val timerProgressRing by lazy{findViewById<ProgressRing>(R.id.timer_progress_ring)}
    val ratingLabel by lazy{findViewById<TextView>(R.id.rating_label)}
    val ratingStars by lazy{findViewById<TeamRatingStars>(R.id.team_rating_stars)}
    val chemistryLabel by lazy{findViewById<TextView>(R.id.chemistry_label)}
    val chemistryProgressBar by lazy{findViewById<ProgressBar>(R.id.chemistry_progress_bar)}

    /**
     * Starts as a no-op; stopTimer removes whatever runnable is held here from the handler.
     */
    var taskTimeIsUp: Runnable = Runnable {}

    /**
     * Reads the seconds_left tag stored on timerLabel and converts it through intOrDefault with 0
     * as the first argument.
     */
    val secondsLeft : Int
        get() = ConversionUtils.intOrDefault(0, timerLabel.getTag(R.id.seconds_left))

    init {
        LayoutInflater.from(activity).inflate(R.layout.team_stats_view, this)
        ViewExtensions.setInvisible(this, true)
        // Height is 9% of the screen height; for example, a 2000 px screen gives 180 px.
        val myHeight = (ScreenMetrics.screenHeight() * 0.09f)
        layoutParams = LayoutParams(ScreenMetrics.screenWidth(), myHeight.toInt())

        AppServices.mainActivity.topFrame.addView(this)
    }

    fun stopTimer(){
        HandlerUtils.removeCallbacks(taskTimeIsUp)
        TextViewUtils.cancelAnimation(timerLabel)
        timerProgressRing.clearAnimation()
    }

    /**
     * When wasInitiallyLoaded is true, all values are zeroed and the counts come from an empty
     * list; otherwise the counts use non-injured players, while rating and chemistry use all
     * positioned cards.
     */
    fun updateStats(wasInitiallyLoaded: Boolean) {
        // With no settings fragment there are no cards to read, so the labels keep their previous
        // values.
        if (AppServices.settingsFragment == null) return
        val players = if (wasInitiallyLoaded) emptyList()
        else AppServices.settingsFragment!!.cards
            .nonInjuredFromCards()

        val rating: Int = if (wasInitiallyLoaded) 0
        else AppServices.settingsFragment!!.cards
            .toPlayersFromCardsWithPosition()
            .ratingSpread().toInt()

        val chemistry: Int = if (wasInitiallyLoaded) 0
        else {
            val positionedPlayers = AppServices.settingsFragment!!.cards
                .toPlayersFromCardsWithPosition()
            // Chemistry is the score of the current formation against the positioned players.
            calculateFormationScore(AppServices.zenneTecHelperAlt.formation, positionedPlayers)
        }

        leaguesLabel.text = players.countDistinctLeagues().toString()
        nationsLabel.text = players.countDistinctNations().toString()
        colorsLabel.text = players.countDistinctColors().toString()
        ratingLabel.text = rating.toString()
        ratingStars.set(rating)
        chemistryLabel.text = chemistry.toString()
        // The raw chemistry score is used directly as the bar's progress.
        chemistryProgressBar.progress = (chemistry)

        // The finish button is visible only with at least 11 non-injured players and not on first
        // load; 10 players, or any call with wasInitiallyLoaded true, hides it.
        ViewExtensions.setInvisible(
            AppServices.settingsFragment!!.finishButton,
            if (players.size >= 11 && !AppServices.settingsFragment!!.isFirstLoad) false else true
        )
    }

    companion object {
        val defaultSeconds = 0
    }
}
