/*
 * Drives a two-sided match header that holds the left and right scores, a row of ten turn bubbles
 * and a 30-second turn countdown, and hands the turn from one side to the other. setTurn is the
 * main path. It flips a side stored in AppState and restarts the timer through resetTimer and
 * stopTimers. When the AI plays the right side and the right side is to move, it posts
 * taskMakeAIMove. It then fades the active side in and dims the other. scorePoint advances a score
 * and colors the bubble at turnIndex - 1. The bar reads its turn position from
 * AppServices.current().turnIndex and the sides from AppState, and the shown code never advances
 * turnIndex itself.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.ObfuscatedInt
import app.sbc.TrackUtils
import app.state.AppState
import app.state.MatchResult
import app.model.Location
import app.sbc.cancelPosted
import app.sbc.postDelayed
import app.sbc.TrackUtils.cancelPosted
import app.sbc.TrackUtils.postDelayed
import app.ui3.FatalRightCheck
import app.ui3.MultiTaskRunnable
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.fadeAlpha
import app.ui5.fadeInAnimated
import app.ui5.fadeTo
import app.ui5.centerX
import app.ui3.TextViewUtils
import app.ui5.setBackgroundSafely
import app.ui5.setCenterX
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import com.jaldavan.madfut.R

class FatalTopBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Ten bubbles, one per turn, in the order bubble1 to bubble10. setTurn indexes them with
     * turnIndex and scorePoint with turnIndex - 1, so valid turn indexes run from 0 to 9.
     */
    val bubbles: List<ImageView> by lazy {
        listOf(
            R.id.bubble1, R.id.bubble2, R.id.bubble3, R.id.bubble4, R.id.bubble5,
            R.id.bubble6, R.id.bubble7, R.id.bubble8, R.id.bubble9, R.id.bubble10
        ).map { findViewById<ImageView>(it) }
    }
    val arrowLeft by lazy { findViewById<ImageView>(R.id.arrowLeft) }
    val arrowRight by lazy { findViewById<ImageView>(R.id.arrowRight) }
    val timerArea by lazy { findViewById<View>(R.id.timerArea) }
    val timerLabel by lazy { findViewById<TextView>(R.id.timerLabel) }
    val timerProgressRing by lazy { findViewById<ProgressRing>(R.id.timerProgressRing) }
    val badgeLeft by lazy { findViewById<ImageView>(R.id.badgeLeft) }
    val badgeRight by lazy { findViewById<ImageView>(R.id.badgeRight) }
    val scoreLabelLeft by lazy { findViewById<TextView>(R.id.scoreLabelLeft) }
    val scoreLabelRight by lazy { findViewById<TextView>(R.id.scoreLabelRight) }
    val lineLeft by lazy { findViewById<View>(R.id.lineLeft) }
    val lineRight by lazy { findViewById<View>(R.id.lineRight) }
    val lineLabelLeft by lazy { findViewById<TextView>(R.id.lineLabelLeft) }
    val lineLabelRight by lazy { findViewById<TextView>(R.id.lineLabelRight) }

    /**
     * Backing store for scoreLeft: the Int property reads and writes through holder1's value and
     * set, and holder2 does the same for scoreRight.
     */
    var holder1 = ObfuscatedInt()
    var scoreLeft: Int
        get() = holder1.value
        set(value) = holder1.set(value)

    var holder2 = ObfuscatedInt()
    var scoreRight: Int
        get() = holder2.value
        set(value) = holder2.set(value)

    /**
     * When true, resetTimer shows the AI background with an empty label and a hidden ring, and
     * setTurn posts no timeout. When false, each turn gets the 30-second countdown.
     */
    var unlimitedTime = true
    var taskMakeAIMove: Runnable = FatalRightCheck()
    /**
     * setTurn posts this to run 30000 ms after a timed turn begins. stopTimers cancels it, so a
     * new turn or a reset before then keeps it from firing.
     */
    var taskTimeIsUp: Runnable = MultiTaskRunnable(this, 0)
    /**
     * resetTimer clears this at each new turn, and fatalRoundOver exposes it.
     */
    var timeUp = false
    var inactivityCount = 0
    /**
     * Base time for totalTime, which feeds the AI move delay and the 120-second check in setTurn.
     */
    var matchStartTime: Long = 0L
    /** The bar's turn, which the Java menu action (app.draft.ScreenDispatcher 3) clears to 0 before leaving. */
    @JvmField var turn = 0

    /**
     * Inflates fatal_top_bar into this layout. The lazy lookups above resolve against these
     * children on first access, so they must not be read before this runs.
     */
    init { LayoutInflater.from(context).inflate(R.layout.fatal_top_bar, this) }

    val result: MatchResult
        get() = MatchResult.fromScores(scoreLeft, scoreRight)

    /**
     * Absolute gap regardless of which side leads, e.g. scores of 3 and 5 give 2.
     */
    val scoreDiff: Int get() = Math.abs(scoreLeft - scoreRight)
    val totalTime: Float get() = TrackUtils.secondsSince(matchStartTime)
    /** The bar itself, under the name the Java dispatchers (app.draft.DraftDispatcher 3) hand to setTurn. */
    val topBarView: FatalTopBar get() = this

    companion object {
        /** The bar's starting value, as the view lookups of app.ui.views read it. */
        const val INITIAL_VALUE = 0

        /**
         * The AI plays the right side: in an offline match (the offline button clears isOnlineMode),
         * or in an online one once the opponent has gone (AiModeOverlay.enableAiMode sets aiMode).
         */
        @JvmStatic val aiPlaysRight: Boolean get() = AppState.aiMode || !AppState.isOnlineMode

        // Bit 1 of flags keeps the draft side, bit 2 keeps the pick side.
        @JvmStatic
        fun setTurn(bar: FatalTopBar, flags: Int) {
            // Each flag is 0 when its bit is set and 1 when it is clear. Traced through: flags 3
            // clears both flags, so draftSide flips; flags 0 or 1 flip pickSide; flags 2 flips
            // neither side.
            val draftFlipFlag = if ((flags and 1) != 0) 0 else 1
            val pickFlipFlag = if ((flags and 2) != 0) 0 else 1

            // With turnIndex at 10 or more nothing happens at all: no flip, no timer and no fades.
            // This also keeps bubbles[turnIndex] below within the ten bubbles.
            if (AppServices.current().turnIndex >= 10) return
            when {
                pickFlipFlag != 0 -> AppState.pickSide = AppState.pickSide.opposite
                draftFlipFlag != 0 -> { }
                else -> AppState.draftSide = AppState.draftSide.opposite
            }

            // resetTimer stops the previous turn's pending timeout and AI move before new ones are
            // posted.
            bar.resetTimer()
            if (!bar.unlimitedTime) {
                // Cancelling first leaves at most one timeout pending. Over the same 30000 ms the
                // label counts linearly from 30 to 0 and the ring drains from 100 to 0.
                cancelPosted(bar.taskTimeIsUp)
                postDelayed(bar.taskTimeIsUp, 30000)
                TextViewUtils.animateNumber(bar.timerLabel, 30, 0, 30000, LinearInterpolator())
                bar.timerProgressRing.animateProgress(100.0f, 0.0f, 30000, LinearInterpolator())
            }

            val fadeDuration = 200
            // The AI move is posted only when the AI plays the right side and the turn just
            // assigned belongs to the right side.
            if (aiPlaysRight && AppState.draftSide == Location.right) {
                cancelPosted(bar.taskMakeAIMove)
                // numberOfTurns gives two per turnIndex, plus one when the pick side is left.
                val pickBump = if (AppState.pickSide == Location.left) 1 else 0
                val numberOfTurns = AppServices.current().turnIndex * 2 + pickBump
                var aiTurnDelay = 3.0f
                // Past the second turn, the delay paces the AI at about 6 s per counted turn,
                // clamped to between 3 and 12 s. For example, turnIndex 4 with the pick side left
                // gives 9 turns, and 54 minus 40 s elapsed is 14, which clamps to 12 s. Before
                // that the delay stays at 3 s.
                if (AppServices.current().turnIndex > 1) {
                    aiTurnDelay = Math.min(12.0f, Math.max(3.0f, numberOfTurns * 6 - bar.totalTime))
                }
                // && binds tighter than ||, so a left score of 6 alone cuts the delay to 1 s,
                // while a right score of 6 also needs 120 s elapsed.
                if (bar.scoreLeft >= 6 || bar.scoreRight >= 6 && bar.totalTime >= 120.0f) {
                    aiTurnDelay = 1.0f
                }
                Log.i("blah", "numberOfTurns: $numberOfTurns, aiTurnDelay: $aiTurnDelay, totalTime: ${bar.totalTime}")
                // Seconds become milliseconds here, capped at 20000.
                postDelayed(bar.taskMakeAIMove, Math.min(aiTurnDelay * 1000.0f, 20000.0f))
            }

            // The side to move has its badge, score, line and line label brought in with fadeTo.
            // The other side's badge and score dim to 0.3, and its line and line label fade to 0.
            when (AppState.draftSide) {
                Location.left -> {
                    fadeTo(bar.badgeLeft, fadeDuration)
                    fadeTo(bar.scoreLabelLeft, fadeDuration)
                    fadeTo(bar.lineLeft, fadeDuration)
                    fadeTo(bar.lineLabelLeft, fadeDuration)
                    fadeAlpha(bar.badgeRight, fadeDuration, ending = 0.3f)
                    fadeAlpha(bar.scoreLabelRight, fadeDuration, ending = 0.3f)
                    fadeAlpha(bar.lineRight, fadeDuration, ending = 0.0f)
                    fadeAlpha(bar.lineLabelRight, fadeDuration, ending = 0.0f)
                    setInvisible(bar.arrowLeft, false)
                    setInvisible(bar.arrowRight, true)
                    // The current turn's bubble gets the black bubble facing the active side, and
                    // that side's arrow is centered over it.
                    setImageOrResource(bar.bubbles[AppServices.current().turnIndex], ResourceUtils.getDrawableId("fatal_score_bubble_black_left"))
                    bar.arrowLeft.centerX = bar.bubbles[AppServices.current().turnIndex].centerX
                }
                else -> {
                    fadeTo(bar.badgeRight, fadeDuration)
                    fadeTo(bar.scoreLabelRight, fadeDuration)
                    fadeTo(bar.lineRight, fadeDuration)
                    fadeTo(bar.lineLabelRight, fadeDuration)
                    fadeAlpha(bar.badgeLeft, fadeDuration, ending = 0.3f)
                    fadeAlpha(bar.scoreLabelLeft, fadeDuration, ending = 0.3f)
                    fadeAlpha(bar.lineLeft, fadeDuration, ending = 0.0f)
                    fadeAlpha(bar.lineLabelLeft, fadeDuration, ending = 0.0f)
                    setInvisible(bar.arrowRight, false)
                    setInvisible(bar.arrowLeft, true)
                    setImageOrResource(bar.bubbles[AppServices.current().turnIndex], ResourceUtils.getDrawableId("fatal_score_bubble_black_right"))
                    bar.arrowRight.centerX = bar.bubbles[AppServices.current().turnIndex].centerX
                }
            }
        }
    }

    fun reset() {
        // Cancels both posted tasks and the countdown animations before the label and ring are
        // blanked.
        stopTimers()
        timerLabel.text = ""
        val ringResId = ResourceUtils.getDrawableId("fatal_timer_background_ai")
        // An Error thrown while setting the background is caught and dropped, so the fades below
        // still run.
        try {
            timerArea.setBackgroundResource(ringResId)
        } catch (error: Error) {
        }
        timerProgressRing.alpha = 0.0f

        // Both badges and both scores come back with fadeTo, leaving neither side dimmed, while
        // the arrows and lines fade to 0. Scores and bubbles keep their current state.
        val dur = 200
        fadeTo(badgeLeft, dur)
        fadeTo(badgeRight, dur)
        fadeTo(scoreLabelLeft, dur)
        fadeTo(scoreLabelRight, dur)
        for (view in listOf(arrowLeft, arrowRight, lineLeft, lineRight, lineLabelLeft, lineLabelRight)) {
            fadeAlpha(view, dur, ending = 0.0f)
        }
    }

    fun scorePoint(side: Location) {
        when {
            side == Location.left -> {
                scoreLeft++
                scoreLabelLeft.text = java.lang.String.valueOf(scoreLeft)
                // The bubble at turnIndex - 1 takes the scoring side's color. getOrNull turns a
                // turnIndex of 0 or above 10 into no bubble change, but the score still counts.
                val item3 = bubbles.getOrNull(AppServices.current().turnIndex - 1)
                if (item3 != null) {
                    fadeInAnimated(item3, ResourceUtils.getDrawableId("fatal_score_bubble_left"))
                }
            }
            side == Location.right -> {
                scoreRight++
                scoreLabelRight.text = java.lang.String.valueOf(scoreRight)
                val item2 = bubbles.getOrNull(AppServices.current().turnIndex - 1)
                if (item2 != null) {
                    fadeInAnimated(item2, ResourceUtils.getDrawableId("fatal_score_bubble_right"))
                }
            }
            else -> {
                // Any other side adds no point and marks the bubble black.
                val item = bubbles.getOrNull(AppServices.current().turnIndex - 1)
                if (item != null) {
                    fadeInAnimated(item, ResourceUtils.getDrawableId("fatal_score_bubble_black"))
                }
            }
        }
    }

    /** Shows the current scores again. */
    fun refresh() {
        scoreLabelLeft.text = scoreLeft.toString()
        scoreLabelRight.text = scoreRight.toString()
    }

    /** A round whose time ran out before the pick. */
    val fatalRoundOver: Boolean get() = timeUp

    /**
     * Hands the turn to the other side after a pick (setTurn with both flag bits: the draft side
     * flips, the pick side stays) and starts its countdown; on the AI's turn its move is posted.
     */
    fun startTimer() = setTurn(this, 3)

    /** The duel's point to its winner (scorePoint), as the end-of-duel step reads the score bar. */
    fun update(side: Location) = scorePoint(side)

    fun stopTimers() {
        // Runs from resetTimer at each setTurn and from reset, so the previous turn's timeout or
        // AI move cannot fire later.
        cancelPosted(taskTimeIsUp)
        cancelPosted(taskMakeAIMove)
        TextViewUtils.cancelAnimation(timerLabel)
        timerProgressRing.clearAnimation()
    }

    fun resetTimer() {
        timeUp = false
        stopTimers()
        // Unlimited time shows the AI background with no number and a hidden, empty ring. Timed
        // play shows the timer background with 30 and a full ring.
        timerArea.setBackgroundSafely(ResourceUtils.getDrawableId(if (unlimitedTime) "fatal_timer_background_ai" else "draft_cup_match_dialog_timer"))
        var text = ""
        if (!unlimitedTime) text = "30"
        timerLabel.text = text
        // -1 is the ARGB value 0xFFFFFFFF, opaque white.
        timerLabel.setTextColor(-1)
        timerProgressRing.alpha = if (unlimitedTime) 0.0f else 1.0f
        timerProgressRing.progress = if (unlimitedTime) 0.0f else 100.0f
    }

    /** The result and score in the getter forms the objectives read them by. */
    @JvmName("resultOf") fun getResult(): MatchResult = result
    /**
     * JvmName is required because the properties result, scoreLeft and scoreRight already compile
     * to getResult, getScoreLeft and getScoreRight, and these functions would clash with them.
     */
    @JvmName("scoreLeftOf") fun getScoreLeft(): Int = scoreLeft
    @JvmName("scoreRightOf") fun getScoreRight(): Int = scoreRight
}
