/*
 * A card with a reward cover and name, two smaller reward slots, a difficulty image, and one
 * ConditionView row for each entry in conditions. Callers set conditions, rewards and difficulty.
 * They then call refreshRewards, which rebuilds the rows and fills the reward slots, and then
 * updateConditions, which binds each row. AppState.objectivesMode swaps the second reward slot for
 * an objectives banner and moves guidelineRewards. The card starts invisible, empty actions
 * consume its taps and swipe-downs, and animateIn moves it only when it is not hidden.
 */
package app.ui3

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.cards.RewardItem2
import app.draft.AppServices
import app.market.ClickerGuard
import app.sbc.SbcCondition
import app.state.AppState
import app.state.Difficulty
import app.state.ScreenMetrics
import app.ui.views.ConditionView
import app.ui5.ResourceUtils
import app.ui5.isHidden
import app.ui5.scaleIfEnabled
import app.ui5.setClickAction
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setSwipeDownAction
import app.ui5.translateY
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import java.util.Locale

class DotdView(mainActivity: MainActivity) : ConstraintLayout(mainActivity, null, 0) {
    var conditions: List<SbcCondition> = emptyList()
    val backgroundImage: ImageView by lazy { findViewById(R.id.backgroundImage) }
    val completedArea: View by lazy { findViewById(R.id.completedArea) }
    val completedTimerLabel: TextView by lazy { findViewById(R.id.completedTimerLabel) }
    val difficultyImage: ImageView by lazy { findViewById(R.id.difficultyImage) }
    val guidelineRewards: Guideline by lazy { findViewById(R.id.guidelineRewards) }
    val objectivesBanner: ImageView by lazy { findViewById(R.id.objectivesBanner) }
    val objectivesName: TextView by lazy { findViewById(R.id.objectivesName) }
    val pastDotdBanner: View by lazy { findViewById(R.id.pastDotdBanner) }
    val pastDotdDateLabel: TextView by lazy { findViewById(R.id.pastDotdDateLabel) }
    val pastDotdMustStartNew: ImageView by lazy { findViewById(R.id.pastDotdMustStartNew) }
    val rewardAmounts: List<TextView> by lazy { listOf(findViewById<TextView>(R.id.rewardAmount0), findViewById<TextView>(R.id.rewardAmount1)) }
    val rewardCover: RewardCover by lazy { findViewById(R.id.rewardCover) }
    val rewardImages: List<ImageView> by lazy { listOf(findViewById<ImageView>(R.id.rewardImage0), findViewById<ImageView>(R.id.rewardImage1)) }
    val rewardName: TextView by lazy { findViewById(R.id.rewardName) }
    val shadow2: ImageView by lazy { findViewById(R.id.shadow2) }
    var rewards: List<RewardItem2> = emptyList()
    val stackView: LinearLayout by lazy { findViewById(R.id.stackView) }
    val timerIcon: ImageView by lazy { findViewById(R.id.timerIcon) }
    val timerLabel: TextView by lazy { findViewById(R.id.timerLabel) }
    var difficulty: Difficulty = Difficulty.none

    init {
        LayoutInflater.from(mainActivity).inflate(R.layout.dotd_view, this)
        clipChildren = false
        setInvisible(this, true)
        // Width comes from scaleIfEnabled with 0.5f, and height is 0.769 of that; both are
        // truncated by toInt, so 400f gives 400 by 307.
        val floatValue = scaleIfEnabled(ScreenMetrics.viewWidth, 0.5f)
        layoutParams = LayoutParams(floatValue.toInt(), (floatValue * 0.769f).toInt())
        setClickAction { }
        setSwipeDownAction { }
        // Reads ClickerGuard, which loads it
        ClickerGuard
    }

    fun animateIn() {
        // A hidden card is left where it is.
        if (isHidden) return
        translateY(y, ScreenMetrics.scale, 200) { }
    }

    fun refreshRewards() {
        // The rows are rebuilt unbound, so updateConditions must follow to fill them.
        stackView.removeAllViews()
        for (i in 0 until conditions.size) {
            stackView.addView(ConditionView(AppServices.mainActivity))
        }
        // rewards needs at least two entries, three outside objectives mode, or the indexing
        // throws; index 0 fills the cover and name, 1 the first slot and 2 the second.
        rewardCover.bindReward(rewards[0], false)
        rewardName.setText(rewards[0].getLabel(true).uppercase(Locale.ROOT))
        setImageOrResource(rewardImages[0], rewards[1].getIcon(small = true))
        rewardAmounts[0].setText(rewards[1].formatAmount(true))
        // The drawable name is built from the enum's name, so the default gives
        // dotd_difficulty_none.
        setImageOrResource(difficultyImage, ResourceUtils.getDrawableId("dotd_difficulty_$difficulty"))
        // Objectives mode empties the second slot, shows the banner with the group's name, hides
        // the past banner, sets the guideline to 0.616 instead of 0.484 and returns early.
        if (AppState.objectivesMode) {
            setImageOrResource(rewardImages[1], 0)
            rewardAmounts[1].setText(null as CharSequence?)
            setInvisible(shadow2, true)
            setInvisible(objectivesBanner, false)
            objectivesName.setText(AppState.currentObjectivesGroup.name)
            setInvisible(pastDotdBanner, true)
            val layoutParams = guidelineRewards.layoutParams as LayoutParams
            layoutParams.guidePercent = 0.616f
            // Reassigning the params applies the changed guidePercent.
            guidelineRewards.layoutParams = layoutParams
            return
        }
        setImageOrResource(rewardImages[1], rewards[2].getIcon(small = true))
        rewardAmounts[1].setText(rewards[2].formatAmount(true))
        setInvisible(shadow2, false)
        setInvisible(objectivesBanner, true)
        objectivesName.setText(null as CharSequence?)
        val layoutParams = guidelineRewards.layoutParams as LayoutParams
        layoutParams.guidePercent = 0.484f
        guidelineRewards.layoutParams = layoutParams
    }

    /**
     * Run this after refreshRewards for the same conditions list. A missing child makes the cast
     * to ConditionView throw.
     */
    fun updateConditions() {
        // Rows are matched to conditions by index, and the flag passed to each is whether
        // pastDotdMustStartNew is hidden.
        conditions.forEachIndexed { index, sbcCondition ->
            (stackView.getChildAt(index) as ConditionView).bindCondition(sbcCondition, isHidden(pastDotdMustStartNew))
        }
    }
}
