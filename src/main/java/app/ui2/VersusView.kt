/*
 * Shows a head-to-head screen with mirrored left and right player panels, each with a name, badge,
 * win, draw and loss counts, last five games, and several fatal-mode images and labels. init only
 * inflates activity_versus; every child view is found lazily, and nothing here fills any of them.
 * startCountdown pops in the timer image and schedules two main-thread steps that move the
 * countdown forward.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.FragmentNavigator
import app.ui3.popIn
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LastFiveGames

class VersusView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Starts at 3 and is never changed by this class; startCountdown does not reset it, so a later
     * run starts from whatever value it holds then.
     */
    var second: Int = 3

    /**
     * Becomes true 700 ms after startCountdown, when the pop-in animation of the same length ends.
     */
    var countingDown = false

    val backgroundView by lazy {
        findViewById<View>(R.id.versus_background)
    }

    val dialog by lazy {
        findViewById<View>(R.id.versus_dialog)
    }

    val timerImage by lazy {
        findViewById<ImageView>(R.id.versus_timer_image)
    }

    val nameLeft by lazy {
        findViewById<TextView>(R.id.player_left_name)
    }

    val badgeLeft by lazy {
        findViewById<ImageView>(R.id.player_left_badge)
    }

    val winsLeft by lazy {
        findViewById<TextView>(R.id.player_left_wins)
    }

    val drawsLeft by lazy {
        findViewById<TextView>(R.id.player_left_draws)
    }

    val lossesLeft by lazy {
        findViewById<TextView>(R.id.player_left_losses)
    }

    val lastFiveGamesLeft by lazy {
        findViewById<LastFiveGames>(R.id.versus_left_last_five_games)
    }

    val fatalMyClubSeriesLeft by lazy {
        findViewById<ImageView>(R.id.versus_left_fatal_my_club_series)
    }

    val fatalMyClubSeriesTextLeft by lazy {
        findViewById<ImageView>(R.id.versus_left_fatal_my_club_series_text)
    }

    val fatalDraftDiv1ImageLeft by lazy {
        findViewById<ImageView>(R.id.versus_left_fatal_draft_div1)
    }

    val fatalTrophiesLabelLeft by lazy {
        findViewById<TextView>(R.id.versus_left_fatal_trophies_label)
    }

    val nameRight by lazy {
        findViewById<TextView>(R.id.player_right_name)
    }

    val badgeRight by lazy {
        findViewById<ImageView>(R.id.player_right_badge)
    }

    val winsRight by lazy {
        findViewById<TextView>(R.id.player_right_wins)
    }

    val drawsRight by lazy {
        findViewById<TextView>(R.id.player_right_draws)
    }

    val lossesRight by lazy {
        findViewById<TextView>(R.id.player_right_losses)
    }

    val lastFiveGamesRight by lazy {
        findViewById<LastFiveGames>(R.id.versus_right_last_five_games)
    }

    val fatalMyClubSeriesRight by lazy {
        findViewById<ImageView>(R.id.versus_right_fatal_my_club_series)
    }

    val fatalMyClubSeriesTextRight by lazy {
        findViewById<ImageView>(R.id.versus_right_fatal_my_club_series_text)
    }

    val fatalDraftDiv1ImageRight by lazy {
        findViewById<ImageView>(R.id.versus_right_fatal_draft_div1)
    }

    val fatalTrophiesLabelRight by lazy {
        findViewById<TextView>(R.id.versus_right_fatal_trophies_label)
    }

    init {
        LayoutInflater.from(activity).inflate(R.layout.activity_versus, this)
    }

    /**
     * Timeline from the call: at 0 ms the timer pops in from half scale with overshoot 2, at 700
     * ms countingDown becomes true, and at 900 ms TimerAction kind 3 runs with this view. The two
     * posts are independent, so a second call queues both again.
     */
    fun startCountdown() {
        timerImage.popIn(scaleFrom = 0.5f, duration = 700, overshoot = 2f)
        FragmentNavigator.postDelayedOnMain(700) {
            run { countingDown = true }
        }
        FragmentNavigator.postDelayedOnMain(900) {
            TimerAction(this, 3).invoke()
        }
    }
}
