package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.FragmentNavigator
import app.ui3.HandlerUtils
import app.ui3.Animations
import app.ui3.runOnGlobalLayout
import app.ui3.setInvisible
import app.ui3.slideTransition
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

// Rank countdown dialog comparing two players, with a timer image and a spinner.

class RankCountdownView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val background: View by lazy {
        findViewById(R.id.background)
    }
    val dialog: View by lazy {
        findViewById(R.id.dialog)
    }

    ////////////// Timer and spinner.
    val timerImage: ImageView by lazy {
        // These views are looked up inside dialog, not in the whole view.
        dialog.findViewById(R.id.timer)
    }
    val spinner: ProgressBar by lazy {
        dialog.findViewById(R.id.spinner)
    }

    ////////////// Left
    val nameLeft: TextView by lazy {
        dialog.findViewById(R.id.playerLeft)
    }
    val badgeLeft: ImageView by lazy {
        dialog.findViewById(R.id.badgeLeft)
    }
    val currentRankBadgeLeft: ImageView by lazy {
        dialog.findViewById(R.id.currentRankBadgeLeft)
    }
    val bestRankLeft: TextView by lazy {
        dialog.findViewById(R.id.bestRankLeft)
    }
    val lastFiveAvgLeft: TextView by lazy {
        dialog.findViewById(R.id.lastFiveAvgLeft)
    }

    ////////////// Right
    val nameRight: TextView by lazy {
        dialog.findViewById(R.id.playerRight)
    }
    val badgeRight: ImageView by lazy {
        dialog.findViewById(R.id.badgeRight)
    }
    val currentRankBadgeRight: ImageView by lazy {
        dialog.findViewById(R.id.currentRankBadgeRight)
    }
    val bestRankRight: TextView by lazy {
        dialog.findViewById(R.id.bestRankRight)
    }
    val lastFiveAvgRight: TextView by lazy {
        dialog.findViewById(R.id.lastFiveAvgRight)
    }

    ////////////// Countdown state, starting at 5
    var second = 5
    var countingDown = false
    var taskCountdown: Runnable = Runnable { countdown() }

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_rank_countdown, this)

        // Waits for the first layout pass so the pop-in runs on a view that has been measured.
        runOnGlobalLayout {
            startTimerAnimation() }
    }

    // Pops in the timer image and schedules the follow-up steps.
    fun startTimerAnimation() {
        val duration = 700L
        Animations.popIn(timerImage, 0.5f, duration)
        // countdown fires when the 700 ms pop-in ends, and the timer is hidden at 900 ms, 200 ms
        // later.
        FragmentNavigator.postDelayedOnMain(duration, ::countdown)
        FragmentNavigator.postDelayedOnMain(900L) { timerImage.setInvisible(true) }
    }

    // Starts the countdown task once; later calls do nothing.
    fun countdown() {
        if (countingDown) {
            return
        }
        // The posted task calls countdown again. That call returns at once because countingDown is
        // set below, before the posted task can run.
        HandlerUtils.post(taskCountdown)
        spinner.setInvisible(true)
        countingDown = true
        // This restarts the animation, which schedules countdown once more. That call is ignored
        // by the flag.
        startTimerAnimation()
        FragmentNavigator.postDelayedOnMain(1000L, ::tick)
    }

    // One step a second: the next number pops in, and at zero the dialog slides out and the board
    // follows 200 ms later, as in app/ui4/PreMatchDialogView.startTimerAnimation.
    private fun tick() {
        second--
        if (second > 0) {
            timerImage.setImageOrResource(getDrawableId("pack_duos_pre_match_dialog_timer_$second"))
            startTimerAnimation()
            FragmentNavigator.postDelayedOnMain(1000L, ::tick)
        } else {
            slideTransition(dialog, background, reverse = false, onAnimationEnd = {})
            FragmentNavigator.runDelayed(200, app.draft.LazyValueProvider(2))
        }
    }
}
