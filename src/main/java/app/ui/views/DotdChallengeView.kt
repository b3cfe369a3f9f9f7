/*
 * A panel sized from the screen width that shows a challenge's rewards, difficulty, countdown and
 * one progress cell per condition. Callers set conditions, rewards and difficulty, then call
 * reload. Reload must run bindRewards before bindConditionCells, because the first rebuilds the
 * ConditionView children that the second casts and fills by index. AppState.objectivesActive
 * decides which reward slots, banners and guideline position appear. startTimer separately
 * refreshes both countdown labels on the UI thread.
 */
package app.ui.views

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.draft.AppServices
import app.market.ClickerGuard
import app.sbc.SbcCondition
import app.state.AppState
import app.state.Difficulty
import app.state.ScreenMetrics
import app.cards.RewardItem2 as RewardItem
import app.ui5.getDrawableId
import app.ui3.isHidden
import app.ui5.scaleIfEnabled
import app.ui3.setClickCallback
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setSwipeDownListener
import app.ui5.translateY
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

// Binds the DotD challenge panel with its rewards row, timer, difficulty, and
// per-condition progress cells.
class DotdChallengeView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Each lookup runs once, on first access, after init has inflated the layout into this view,
     * and the result is cached.
     */
    val backgroundImage: ImageView by lazy { findViewById(R.id.backgroundImage) }
    val stackView: LinearLayout by lazy { findViewById(R.id.stackView) }
    val rewardCover: RewardCover by lazy { findViewById(R.id.rewardCover1) }
    val rewardName: TextView by lazy { findViewById(R.id.rewardName1) }
    /**
     * Index 0 shows rewards[1]; index 1 shows rewards[2], or is cleared when objectives are
     * active.
     */
    val rewardImages: List<ImageView> by lazy {
        listOf(findViewById(R.id.rewardImage1), findViewById(R.id.rewardImage2))
    }
    val rewardAmounts: List<TextView> by lazy {
        listOf(findViewById(R.id.rewardAmount1), findViewById(R.id.rewardAmount2))
    }
    val shadow2: ImageView by lazy { findViewById(R.id.shadow2) }
    val timerIcon: ImageView by lazy { findViewById(R.id.timerIcon) }
    val timerLabel: TextView by lazy { findViewById(R.id.timerLabel) }
    val completedArea: View by lazy { findViewById(R.id.completedArea) }
    val completedTimerLabel: TextView by lazy { findViewById(R.id.completedTimerLabel) }
    val objectivesBanner: ImageView by lazy { findViewById(R.id.objectivesBanner) }
    val objectivesName: TextView by lazy { findViewById(R.id.objectivesName) }
    val guidelineRewards: Guideline by lazy { findViewById(R.id.guidelineRewards) }
    val difficultyImage: ImageView by lazy { findViewById(R.id.difficultyImage) }
    val pastDotdBanner: View by lazy { findViewById(R.id.pastDotdBanner) }
    val pastDotdDateLabel: TextView by lazy { findViewById(R.id.pastDotdDateLabel) }
    val pastDotdMustStartNew: ImageView by lazy { findViewById(R.id.pastDotdMustStartNew) }
    /**
     * Set these before reload; with the empty default rewards, bindRewards throws at rewards[0].
     */
    var conditions: List<SbcCondition> = emptyList()
    var rewards: List<RewardItem> = emptyList()
    var difficulty: Difficulty = Difficulty.none

    init {
        LayoutInflater.from(activity).inflate(R.layout.dotd_challenge, this)
        clipChildren = false
        setInvisible(true)

        val w = scaleIfEnabled(ScreenMetrics.screenWidth(), 0.5f)
        // Height is 0.769 of the width: a width of 540 gives 415 (0.769 × 540 = 415.26,
        // truncated).
        val lp = ConstraintLayout.LayoutParams(w.toInt(), (0.769f * w).toInt())
        setLayoutParams(lp)

        setClickCallback { }
        setSwipeDownListener { }

        val activeApps = ClickerGuard.activeClickerApps
    }

    /** Counts the remaining and completed labels down to the daily reset, once a second; restarting replaces the running timer. */
    var countdown: app.market.PreciseCountdownTimer? = null
    fun startTimer() {
        countdown?.stop()
        // Runs for 86,400,000 ms (24 hours) and ticks every 1,000 ms; each tick posts to this view
        // so the labels change on the UI thread.
        countdown = app.market.PreciseCountdownTimer(86_400_000, 1_000) {
            post {
                // The text comes from the time left until the daily reset, not from the timer's
                // own remainder, and Locale.ROOT keeps the uppercasing independent of the device
                // language.
                val seconds = app.squad.WeekTimer.secondsUntilDailyReset()
                timerLabel.text = app.util.RandomUtils.formatDuration(seconds, 5, "REMAINING").uppercase(java.util.Locale.ROOT)
                completedTimerLabel.text = app.util.RandomUtils.formatDuration(seconds, 7, null).uppercase(java.util.Locale.ROOT)
            }
        }
        countdown?.start()
    }

    fun slideIn() {
        // Does nothing while hidden. Otherwise y animates to the screen height over 200 ms.
        if (isHidden) return
        translateY(y, ScreenMetrics.screenHeight(), 200) { }
    }

    /**
     * Rebuilds stackView with one unbound ConditionView per condition, then fills the rewards row;
     * rewards needs at least two entries, and three when objectives are inactive, or indexing
     * throws.
     */
    fun bindRewards() {
        stackView.removeAllViews()
        repeat(conditions.size) {
            stackView.addView(ConditionView(AppServices.mainActivity))
        }
        this.rewardCover.bindReward(rewards[0], false)
        this.rewardName.text = rewards[0].getDisplayName(true).uppercase()

        this.rewardImages[0].setImageOrResource(RewardItem.getIconResId(rewards[1], false, true, false))
        this.rewardAmounts[0].text = RewardItem.formatAmount(rewards[1], true)

        this.difficultyImage.setImageOrResource("dotd_difficulty_$difficulty".getDrawableId())
        // Objectives replace the third reward: the second small slot and its shadow are cleared,
        // and the current objectives group's name is shown instead.
        if (AppState.objectivesActive) {
            this.rewardImages[1].setImageOrResource(0)
            this.rewardAmounts[1].text = null
            this.shadow2.setInvisible(true)
            this.objectivesBanner.setInvisible(false)
            this.objectivesName.text = AppState.currentObjectivesGroup.name
            this.pastDotdBanner.setInvisible(true)

            // rewards guideline at 61.6%
            guidelineRewards.layoutParams = (guidelineRewards.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The edited params are assigned back to the guideline so that the new percent
                // takes effect in layout.
                guidePercent = 0.616f
            }
        } else {
            // Here the third reward fills the second slot, and pastDotdBanner keeps whatever
            // visibility it already had.
            this.rewardImages[1].setImageOrResource(RewardItem.getIconResId(rewards[2], false, true, false))
            this.rewardAmounts[1].text = RewardItem.formatAmount(rewards[2], true)
            this.shadow2.setInvisible(false)
            this.objectivesBanner.setInvisible(true)
            this.objectivesName.text = null

            // rewards guideline at 48.4%
            guidelineRewards.layoutParams = (guidelineRewards.layoutParams as ConstraintLayout.LayoutParams).apply {
                guidePercent = 0.484f
            }
        }

    }

    /**
     * The child at each index must be the ConditionView that bindRewards added, and each cell also
     * gets whether pastDotdMustStartNew is hidden.
     */
    fun bindConditionCells() {
        conditions.forEachIndexed { index, condition ->
            (stackView.getChildAt(index) as ConditionView).bindCondition(condition, pastDotdMustStartNew.isHidden)
        }
    }

    /** Binds the panel to its conditions and rewards: the rewards row, then a cell for each condition. */
    fun reload() {
        bindRewards()
        bindConditionCells()
    }
}
