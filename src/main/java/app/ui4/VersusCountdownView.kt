/*
 * Versus banner that inflates its layout and shows each side's name, badge, wins and last five
 * games. startCountdown is the entry point: it cancels the pending taskCountdown, hides the
 * spinner, marks the countdown as running and plays the timer animation. That animation schedules
 * a DeferredViewAction of kind 18 twice.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.auth.UiActionTask
import app.market.FragmentNavigator
import app.sbc.TrackUtils
import app.ui5.overshootScale
import app.ui5.setInvisible
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LastFiveGames

class VersusCountdownView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

  val backdrop: View by lazy { findViewById(R.id.versus_backdrop) }
  val dialog: View by lazy { findViewById(R.id.versus_dialog) }
  val timerImage: ImageView by lazy { findViewById(R.id.versus_timer_image) }
  val spinner: ProgressBar by lazy { findViewById(R.id.versus_spinner_progressbar) }

  val areaLeft: ConstraintLayout by lazy { findViewById(R.id.versus_left_area) }
  val nameLeft: TextView by lazy { findViewById(R.id.versus_name_textview_left) }
  val badgeLeft: ImageView by lazy { findViewById(R.id.versus_badge_imageview_left) }
  val winsLeft: TextView by lazy { findViewById(R.id.versus_wins_textview_left) }
  val lastFiveGamesLeft: LastFiveGames by lazy { findViewById(R.id.versus_lastfivegames_left) }

  val areaRight: ConstraintLayout by lazy { findViewById(R.id.versus_right_area) }
  val nameRight: TextView by lazy { findViewById(R.id.versus_name_textview_right) }
  val badgeRight: ImageView by lazy { findViewById(R.id.versus_badge_imageview_right) }
  val winsRight: TextView by lazy { findViewById(R.id.versus_wins_textview_right) }
  val lastFiveGamesRight: LastFiveGames by lazy { findViewById(R.id.versus_lastfivegames_right) }

  var second = 3

  init {
    val inflater = LayoutInflater.from(activity)
    inflater.inflate(R.layout.view_versus_countdown, this)
  }

  /**
   * Guards startCountdown. Nothing in this class clears it, so the timer animation plays at most
   * once per view.
   */
  var countingDown = false
  /** Set once the duos countdown has been asked to start on this banner (ViewActionFunction5 kind 23), so it starts once. */
  var countdownStarted = false

  /**
   * A UiActionTask of kind 3 with this view as owner, handed to TrackUtils.cancel when the
   * countdown starts.
   */
  var taskCountdown: Runnable = UiActionTask(this, 3)

  fun startTimerAnimation() {
    val scale = 0.5f
    val duration = 700L

    timerImage.overshootScale(ending = scale, duration = duration, tension = 2.0f)

    // The first run lands as the 700 ms overshoot ends. The second, which does not depend on
    // duration, runs 200 ms later at 900 ms.
    FragmentNavigator.runDelayed(duration, DeferredViewAction(this, 18))

    FragmentNavigator.runDelayed(900L, DeferredViewAction(this, 18))
  }

  fun startCountdown() {
    if (countingDown) return
    // Cancelling comes first; a repeated call returns at the guard above before it gets here.
    TrackUtils.cancel(taskCountdown)
    spinner.setInvisible(true)
    countingDown = true

    startTimerAnimation()
  }
}
