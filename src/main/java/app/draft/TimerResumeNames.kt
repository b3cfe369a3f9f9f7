package app.draft

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.market.DualOverlayHost
import app.market.OverlayHost
import app.market.PreciseCountdownTimer
import app.ui3.DuosSquadTimerView
import app.ui5.TextViewAnimations
import app.util.ValueConverter
import app.ui3.HandlerUtils
import com.jaldavan.madfut.R

/*
 * The countdowns LazyActionProvider's kind 16 resumes on the latest level: the overlay timers of
 * the screens that hold them (no host until its screen has been opened) and the squad timer bar's
 * countdown. A running one counts on from what it has left; a stopped one stays stopped.
 */

/** An overlay host's timer; none when there is no host. */
val OverlayHost?.timer: PreciseCountdownTimer? get() = this?.timer

/** The timer is ticking (false without a timer). */
val PreciseCountdownTimer?.running: Boolean get() = this != null && isRunning

/** The ms the timer has left (0 without a timer). */
val PreciseCountdownTimer?.remaining: Long get() = this?.remaining ?: 0L

/** The timer counts down again from [remaining] ms (nothing without a timer). */
fun PreciseCountdownTimer?.start(remaining: Long) {
    this?.start(remaining)
}

/** A dual host's first and second timers under the names kind 16 reads them by. */
val DualOverlayHost?.firstTimerRunning: Boolean get() = this?.timer.running
val DualOverlayHost?.firstTimerRemaining: Long get() = this?.timer.remaining
fun DualOverlayHost?.startFirstTimer(remaining: Long) = this?.timer.start(remaining)
val DualOverlayHost?.secondTimerRunning: Boolean get() = this?.secondTimer.running
val DualOverlayHost?.secondTimerRemaining: Long get() = this?.secondTimer.remaining
fun DualOverlayHost?.startSecondTimer(remaining: Long) = this?.secondTimer.start(remaining)

/** The squad timer bar's countdown runs while its label counts down (stopTimer ends the count). */
val DuosSquadTimerView.timerRunning: Boolean
    get() = (timerLabel.getTag(R.id.counterAnimTag) as? ValueAnimator)?.isRunning == true

/** The seconds the squad timer bar's countdown has left (the count's last value). */
val DuosSquadTimerView.timerRemaining: Int
    get() = ValueConverter.intOrDefault(0, timerLabel.getTag(R.id.counterAnimLastValueTag))

/**
 * The squad timer bar counts down from [seconds] to 0: the label shows m:ss, the ring empties over
 * the same time and the time-up task is posted for the end (as the pack duos squad screen starts it).
 */
fun DuosSquadTimerView.startTimer(seconds: Int) {
    stopTimer()
    val durationMs = seconds * 1000
    TextViewAnimations.animateCounter(timerLabel, seconds, 0, durationMs, LinearInterpolator(), useDuration = true)
    timerProgressRing.animateProgress(timerProgressRing.progress, 0f, durationMs, LinearInterpolator())
    HandlerUtils.postDelayed(taskTimeIsUp, durationMs)
}
