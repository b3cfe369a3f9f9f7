/*
 * Inflates a match result layout into a ConstraintLayout and exposes its views through lazy
 * lookups, so each findViewById runs on first access, after init has inflated the layout. The left
 * and right areas mirror each other with name, badge, wins and last-five-games views.
 * startCountdown is guarded by countingDown: after the first call, further calls return at once
 * until the flag is cleared. That first call cancels the pending taskCountdown, hides the spinner
 * and plays the timer animation.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.FragmentNavigator
import app.ui3.HandlerUtils
import app.ui3.popIn
import app.ui3.setInvisible
import app.ui3.show
import app.work.ActionDispatchRunnable
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LastFiveGames

class MatchResultView(activity: MainActivity) : androidx.constraintlayout.widget.ConstraintLayout(activity, null, 0) {
    val backdrop: View by lazy { findViewById<View>(R.id.countdown) }
    val dialog: View by lazy { findViewById<View>(R.id.block) }
    val timerImage: ImageView by lazy { findViewById<ImageView>(R.id.thumb) }
    /**
     * Set by startCountdown and checked on its entry, so repeated calls do nothing while it stays
     * true.
     */
    var countingDown = false
    val spinner: ProgressBar by lazy { findViewById<ProgressBar>(R.id.content) }
    val areaLeft: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.shop_cover_1) }
    val nameLeft: TextView by lazy { findViewById<TextView>(R.id.max) }
    val badgeLeft: ImageView by lazy { findViewById<ImageView>(R.id.back) }
    val winsLeft: TextView by lazy { findViewById<TextView>(R.id.pro_logo) }
    val lastFiveGamesLeft: LastFiveGames by lazy { findViewById<LastFiveGames>(R.id.bou) }
    val areaRight: ConstraintLayout by lazy { findViewById<ConstraintLayout>(R.id.shop_cover_2) }
    val nameRight: TextView by lazy { findViewById<TextView>(R.id.price) }
    val badgeRight: ImageView by lazy { findViewById<ImageView>(R.id.tabs) }
    val winsRight: TextView by lazy { findViewById<TextView>(R.id.reward_bar) }
    val lastFiveGamesRight: LastFiveGames by lazy { findViewById<LastFiveGames>(R.id.bulls) }
    var second = 3
    /**
     * The runnable that startCountdown removes from HandlerUtils before the timer animation
     * starts.
     */
    var taskCountdown: Runnable = ActionDispatchRunnable(this, 16)

    init {
        LayoutInflater.from(activity).inflate(R.layout.grid_bottom, this)
    }

    fun startTimerAnimation() {
        val duration: Long = 700
        val timerScale: Float = 2.0f
        // popIn runs over 700 ms with 0.5 and a 2.0 scale argument. The image is shown once that
        // duration has passed, and its drawable is cleared at 900 ms, 200 ms later.
        popIn(timerImage, 0.5f, duration, null, timerScale, null)
        FragmentNavigator.postDelayedOnMain(duration, { timerImage.show() })
        FragmentNavigator.postDelayedOnMain(900L, { timerImage.setImageDrawable(null) })
    }

    fun startCountdown() {
        if (countingDown) return
        // Removing the callbacks first means a taskCountdown posted earlier does not run alongside
        // the timer animation.
        HandlerUtils.removeCallbacks(taskCountdown)
        spinner.setInvisible(true)
        countingDown = true
        startTimerAnimation()
    }
}
