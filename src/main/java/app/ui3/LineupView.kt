package app.ui3

import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.ActionThunk
import app.draft.AppServices
import app.draft.CardViewActions
import app.draft.DraftFlowFactory
import app.draft.DraftScreenActions
import app.draft.DraftViewTask
import app.draft.MarketFlowFactory
import app.draft.MixedViewTask
import app.draft.ViewLookup
import app.draft.ViewLookup2
import app.draft.ViewLookupAltTask
import app.draft.ViewLookupTask
import app.draft.ViewFinders
import app.draft.ViewLookups
import app.market.ObfuscatedInt
import app.state.AppState
import app.state.ScreenMetrics
import app.model.Location
import app.sbc.TrackUtils
import app.tasks.DispatchRunnable
import app.ui2.ViewBinder
import app.ui2.ViewFinder
import app.ui2.ViewFinder3
import app.ui2.ViewLookupAction2
import app.ui2.ViewLookupAction3
import app.ui2.ViewResolver
import app.zalbedor.ViewResolver2
import app.ui2.ViewSupplier
import app.ui5.AppUtils
import app.ui5.ResourceUtils as ColorUtils
import app.ui5.TextViewAnimations
import app.ui5.clearPulse
import app.ui5.overshootScale
import app.ui5.pulse
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import app.ui5.setPressFeedback
import app.util.ValueConverter
import app.ui.callbacks.ThemeFactory
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.ProgressRing

/**
 * Top bar of the duel screens showing both players' info and a countdown
 * timer ring.
 */
class MatchStatusBar(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /** Runs when the turn timer expires. */
    var taskTimeIsUp: Runnable = InactivityTimeoutTask(this, 0)

    /** Makes the AI's move. */
    var taskMakeAIMove: Runnable = FormationTask(this, 1)

    /** Finishes the AI's turn on the right side. */
    var taskClickFinishRightAI: Runnable = DispatchRunnable(this, 1)

    /** Whether the timer has expired. */
    var timeUp: Boolean = false

    /** Inactivity counter. */
    var inactivityCount: Int = 0

    /** Holder for timer duration value. */
    var holder1: ObfuscatedInt = ObfuscatedInt()

    /** Game identifier for this match. */
    var gameId: String = ""

    /** Left player gradient overlay. */
    val gradientLeft: GradientView by lazy { ThemeFactory(this, 18)() as GradientView }

    /** Right player gradient overlay. */
    val gradientRight: GradientView by lazy { ViewFinder3(this, 17)() as GradientView }

    /** Left player badge. */
    // Kind 17 of the bar's lookups (the left-out app.ui2.CollectionUtils); ViewResolver2 has no kind 17.
    val badgeLeft: ImageView by lazy { findViewById<ImageView>(R.id.objective_dword_view) }

    /** Right player badge. */
    val badgeRight: ImageView by lazy { ViewLookupAction3(this, 14)() as ImageView }

    /** Left player name label. */
    val nameLeft: TextView by lazy { ViewFinders(this, 17)() as TextView }

    /** Right player name label. */
    val nameRight: TextView by lazy { ViewLookups(this, 16)() as TextView }

    /** Left player ready indicator. */
    val readyLeft: TextView by lazy { DraftViewTask(this, 16)() as TextView }

    /** Right player ready indicator. */
    val readyRight: TextView by lazy { ViewLookup(this, 16)() as TextView }

    /** Central image. */
    val middleImage: ImageView by lazy { DraftScreenActions(this, 16)() as ImageView }

    /** Central AI opponent image. */
    val middleAiImage: ImageView by lazy { CardViewActions(this, 17)() as ImageView }

    /** Timer countdown label. */
    val timerLabel: TextView by lazy { ViewFinder(this, 16)() as TextView }

    /** Circular progress ring for timer. */
    val timerProgressRing: ProgressRing by lazy { ViewSupplier(this, 16)() as ProgressRing }

    /** Timer area. */
    val timerArea: View by lazy(MixedViewTask(this, 16))

    /** Fake back button. */
    val fakeBackButton: ImageView by lazy { ViewBinder(this, 16)() as ImageView }

    /** Chat button. */
    val chatButton: ImageView by lazy { ViewLookup2(this, 18)() as ImageView }

    /** Rewarded ad button. */
    val rewardedButton: View by lazy { ActionThunk(this, 18)() as View }

    /** Area shown while watching a rewarded ad. */
    val watchingAdArea: View by lazy { ViewLookupTask(this, 18)() as View }

    /** Overlay shown when 45 seconds are added to the timer. */
    val timer45sec: TextView by lazy { ViewLookupAltTask(this, 18)() as TextView }

    /** Current seconds remaining on the countdown timer. */
    val secondsLeft: Int
        get() {
            // Remaining seconds are read from the label's tag under R.id.timerLabel rather than
            // from its text, with 0 passed as the fallback value.
            val tag = timerLabel.getTag(R.id.timerLabel)
            return ValueConverter.toIntOrDefault(0, tag)
        }

    /** Total duration of the timer in seconds. */
    var timerDuration: Int
        get() = holder1.value
        set(value) { holder1.value = value }

    /**
     * The bar spans the full screen width.
     */
    val barWidth: Int
        get() = ScreenMetrics.screenWidth()

    val barHeight: Float
        get() {
            // On tablets the bar is 6% of the screen height, e.g. 2000 px high gives 120 px.
            return if (ScreenMetrics.isTablet()) {
                (ScreenMetrics.screenHeight() * 0.06f)
            } else {
                // On phones the height keeps a 157:1126 ratio to the width, e.g. 1080 px wide
                // gives about 150.6, which init truncates to 150.
                ScreenMetrics.screenWidth() * 157f / 1126f
            }
        }

    init {
        val inflater = LayoutInflater.from(activity)
        // The layout is inflated into this view before init touches the lazily resolved buttons
        // below.
        inflater.inflate(R.layout.layout_duels_progress_view, this)

        layoutParams = ConstraintLayout.LayoutParams(barWidth, barHeight.toInt())
        y = 0f
        setInvisible(true)

        // Constructing the view attaches it to the activity's root layout, hidden at the top edge.
        AppServices.mainActivity.rootLayout.addView(this)

        fakeBackButton.setPressAnimation(0.0f, onRelease = { DraftFlowFactory(5)() })
        chatButton.setPressAnimation(0.0f, onRelease = { MarketFlowFactory(3)() })

        rewardedButton.setPressFeedback(0.7f, searchIcon = null,
            onRelease = { ViewLookupAction2(this, 17)() })
    }

    /** The turn timer is stopped (the draft was submitted); the pick screens then keep the inactivity count. */
    var paused = false

    /** Stops the turn timer, cancelling its pending tasks and keeping the display, or lets it run again. */
    fun setTimerStopped(stopped: Boolean) {
        paused = stopped
        if (stopped) resetTimer(true)
    }

    /** Back to the plain right side: the player's info shown, the rewarded ad controls hidden. */
    fun reset() = setRightActive()

    /** Shows the right player's info and hides the rewarded ad controls. */
    fun setRightActive() {
        nameRight.setInvisible(false)
        badgeRight.setInvisible(false)
        chatButton.setInvisible(false)
        gradientRight.setInvisible(true)
        watchingAdArea.setInvisible(true)

        rewardedButton.clearPulse()
        rewardedButton.setInvisible(true)

        gradientRight.applyGradientColors(
            ColorUtils.parseColorOrDefault("#3611D7"),
            ColorUtils.parseColorOrDefault("#B44DF6")
        )

        val gameState = AppServices.gameState
        if (gameState.rightReady) {
            readyRight.setInvisible(false)
            nameRight.setInvisible(true)
        }
    }

    /** Awards the "+45 seconds" reward and animates the timer upgrade. */
    fun addTimeBonus() {
        val animDuration = 1000

        val gameState = AppServices.gameState
        // The bonus is granted at most once per game (bonusApplied) and never while the match
        // state is locked.
        if (gameState.bonusApplied || AppServices.matchState.locked) return

        gameState.bonusApplied = true

        // The reset cancels the pending time-up, AI move and finish tasks, and this method posts
        // none of them again.
        resetTimer(false)

        val bonusSeconds = 45
        // The ring's start fraction uses the duration before the bonus, e.g. 20 of 60 seconds
        // gives 0.333, animated up to 1.0.
        val progress = secondsLeft / timerDuration.toFloat()

        val startSeconds = secondsLeft
        // For example, 20 seconds left counts up to 65, and a 60-second duration becomes 105.
        val endSeconds = startSeconds + bonusSeconds

        timerDuration += bonusSeconds

        // Green marks the bonus; resetTimer restores grey.
        timerProgressRing.setColors(
            ColorUtils.parseColorOrDefault("#75F97F"),
            ColorUtils.parseColorOrDefault("#75F97F")
        )
        timerProgressRing.animateProgress(progress, 1.0f, animDuration, LinearInterpolator())

        timer45sec.overshootScale(0.4f, 400, null, 0.0f,
            ViewResolver(this, 17))

        TextViewAnimations.animateCounter(
            timerLabel,
            startSeconds, endSeconds,
            animDuration,
            LinearInterpolator(),
            Defaults(this, endSeconds)
        )
    }

    /**
     * Hides the right player's info and shows the watching-ad area; with [aiMode]
     * the pulsing rewarded button is shown as well.
     */
    fun setRightAiMode(aiMode: Boolean) {
        nameRight.setInvisible(true)
        badgeRight.setInvisible(true)
        chatButton.setInvisible(true)
        gradientRight.setInvisible(false)

        gradientRight.applyGradientColors(
            ColorUtils.parseColorOrDefault("#FBC810"),
            ColorUtils.parseColorOrDefault("#E73E39")
        )

        watchingAdArea.setInvisible(false)

        if (aiMode) {
            rewardedButton.pulse(1.07f, 0L)
            rewardedButton.setInvisible(false)
            rewardedButton.setInteractive(true)
            // watchingAdArea sits right of the visible rewarded button here
            // and at the timer area otherwise. Reassigning layoutParams makes the change take
            // effect.
            val params = watchingAdArea.layoutParams as ConstraintLayout.LayoutParams
            params.leftToRight = rewardedButton.id
            watchingAdArea.layoutParams = params
        } else {
            // The pulse is cleared before hiding so the button does not keep animating while
            // invisible.
            rewardedButton.clearPulse()
            rewardedButton.setInvisible(true)

            val params = watchingAdArea.layoutParams as ConstraintLayout.LayoutParams
            params.leftToRight = timerArea.id
            watchingAdArea.layoutParams = params
        }
    }

    /** Starts or refreshes the turn timer. */
    fun startTurnTimer(remaining: Int) {
        // Resetting first guarantees at most one pending time-up task and one pending AI move per
        // turn.
        resetTimer(false)

        if (AppState.timerEnabled) {
            // The label counts down from timerDuration to 0 over timerDuration * 1000 ms, e.g. 30
            // seconds runs for 30000 ms.
            TextViewAnimations.animateCounter(
                timerLabel,
                timerDuration, 0,
                timerDuration * 1000,
                LinearInterpolator(),
                callback = {}
            )
            timerProgressRing.animateProgress(
                1.0f, 0.0f,
                timerDuration * 1000,
                LinearInterpolator()
            )

            TrackUtils.cancelPosted(taskTimeIsUp)
            // The delay is in milliseconds, matching the counter and ring animations.
            TrackUtils.postDelayed(taskTimeIsUp, timerDuration * 1000)
        }

        val gameState = AppServices.gameState
        gameId = gameState.gameId

        // The AI plays the right side in ZalbeDor after a randomised delay
        if (AppState.aiMode &&
            AppState.draftSide == Location.right &&
            AppState.lastValue == "ZalbeDor"
        ) {
            TrackUtils.cancelPosted(taskMakeAIMove)
            // The AI move lands within 100 ms of remaining, e.g. 1500 gives a delay between 1400
            // and 1600.
            val delay = AppUtils.randomInRange((remaining - 100), (remaining + 100))
            TrackUtils.postDelayed(taskMakeAIMove, delay)
        }
    }

    /** Resets the turn timer; with [keepDisplay] the label and ring keep their state. */
    fun resetTimer(keepDisplay: Boolean) {
        // All three posted tasks are cancelled, including the AI's finish click, so a reset stops
        // any AI turn in progress.
        timeUp = false
        TrackUtils.cancelPosted(taskTimeIsUp)
        TrackUtils.cancelPosted(taskMakeAIMove)
        TrackUtils.cancelPosted(taskClickFinishRightAI)

        TextViewAnimations.cancelCounterAnimation(timerLabel)
        timerProgressRing.clearAnimation()

        if (!keepDisplay) {
            // With the timer disabled, the label is blank and the ring is transparent and empty.
            timerLabel.setText(if (!AppState.timerEnabled) "" else timerDuration.toString())
            // -1 is opaque white as an ARGB int.
            timerLabel.setTextColor(-1)
            timerProgressRing.setAlpha(if (!AppState.timerEnabled) 0.0f else 1.0f)
            timerProgressRing.setColors(ColorUtils.parseColorOrDefault("#808184"),
                ColorUtils.parseColorOrDefault("#808184"))
            timerProgressRing.setProgress(if (!AppState.timerEnabled) 0.0f else 1.0f)
        }
    }

    // ---- menu: the forms the Duos choose-player cells call ----
    /** The pick was made by the time-up task, not by the player. */
    val autoPick: Boolean get() = timeUp
    @JvmName("setInactivityCountTo") fun setInactivityCount(count: Int) { inactivityCount = count }
    /** Stopping keeps the label and ring where they are; starting runs a new turn timer. */
    fun setTimerActive(active: Boolean) = if (active) startTurnTimer(timerDuration * 1000) else resetTimer(true)
    fun startTimer(remaining: Int) = startTurnTimer(remaining)
    // ---- end menu ----
}

/**
 * Runs when the +45 seconds count-up ends: the turn timer counts down again from [seconds], the
 * ring empties over the same time and the time-up task is posted for its end.
 */
class Defaults(private val bar: MatchStatusBar, private val seconds: Int) : () -> Unit {
    override fun invoke() {
        TextViewAnimations.animateCounter(bar.timerLabel, seconds, 0, seconds * 1000, LinearInterpolator())
        bar.timerProgressRing.animateProgress(1.0f, 0.0f, seconds * 1000, LinearInterpolator())
        TrackUtils.cancelPosted(bar.taskTimeIsUp)
        TrackUtils.postDelayed(bar.taskTimeIsUp, seconds * 1000)
    }
}
