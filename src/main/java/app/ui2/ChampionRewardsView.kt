/*
 * Full-screen dialog that shows the four rewards for winning a cup. The init block inflates
 * cup_champion_rewards into this view, and a background tap calls hideCurrentScreen. showRewards
 * fills the cup badge and name from AppServices.galdeRex, awards daily or regular champion XP,
 * fills the reward slots and slides the dialog in. Child views are looked up lazily, so they
 * resolve only after the inflate in init.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.reward.RewardItem
import app.ui3.pulseViewDefault
import app.ui3.setClickCallback
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.RewardCover
import java.util.Locale

class ChampionRewardsView(activity: MainActivity): ConstraintLayout(activity, null, 0) {
    /**
     * Each lookup runs on first access and is then cached; the cast throws if the id is missing or
     * has another view type.
     */
    val backgroundView by lazy { findViewById(R.id.backgroundView) as View }
    val dialog by lazy { findViewById(R.id.dialog) as View }
    val cupBadge by lazy { findViewById(R.id.cupBadge) as ImageView }
    val cupName by lazy { findViewById(R.id.cupName) as TextView }
    val cupStage by lazy { findViewById(R.id.cupStage) as TextView }
    /**
     * The three lists are index-aligned, so slot i of each list shows rewards[i].
     */
    val rewardImages by lazy { listOf(
            findViewById(R.id.rewardImage1) as RewardCover,
            findViewById(R.id.rewardImage2) as RewardCover,
            findViewById(R.id.rewardImage3) as RewardCover,
            findViewById(R.id.rewardImage4) as RewardCover) }
    val rewardNames by lazy { listOf(
            findViewById(R.id.rewardName1) as TextView,
            findViewById(R.id.rewardName2) as TextView,
            findViewById(R.id.rewardName3) as TextView,
            findViewById(R.id.rewardName4) as TextView) }
    val rewardAmounts by lazy { listOf(
            findViewById(R.id.rewardAmount1) as TextView,
            findViewById(R.id.rewardAmount2) as TextView,
            findViewById(R.id.rewardAmount3) as TextView,
            findViewById(R.id.rewardAmount4) as TextView) }

    /**
     * Holds the last list passed to showRewards and stays empty until the first call.
     */
    var rewards: List<RewardItem> = listOf()

    init {
        LayoutInflater.from(activity).inflate(R.layout.cup_champion_rewards, this)

        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        backgroundView.setClickCallback {
            hideCurrentScreen()
        }
    }

    fun showRewards(rewards: List<RewardItem>) {
        this.rewards = rewards
        // Clears the app-wide save flag before the reward screen is shown.
        AppState.shouldSaveAppState = false
        backgroundView.setTouchEnabled(false)
        dialog.alpha = 1f

        (rewardNames + rewardAmounts + rewardImages).forEach { it.alpha = 0f }

        AppServices.run { galdeRex.loadBadge(cupBadge) }

        cupName.text = AppServices.galdeRex.name
        cupStage.text = "CHAMPION"

        // isDaily picks which XP action is awarded, so each call to showRewards awards XP once.
        if (AppServices.galdeRex.isDaily) {
            AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.dailyGaldeRexChampion)
        } else {
            AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.galdeRexChampion)
        }

        // Exactly four rewards are read, so a list shorter than four throws
        // IndexOutOfBoundsException, and entries after index 3 are ignored.
        for (i in 0 until 4) {
            rewardImages[i].showReward(rewards[i], true, marquee = true)
            // Uppercasing with Locale.ROOT keeps the text the same whatever the device language,
            // for example with Turkish casing rules.
            rewardAmounts[i].text = rewards[i].formatAmountPack(true, "").uppercase(Locale.ROOT)
            rewardNames[i].text = rewards[i].getDisplayName(false).uppercase(Locale.ROOT)
        }

        // The lambda passed to showWithSlide pulses the first reward image.
        showWithSlide(dialog, backgroundView) { rewardImages[0].pulseViewDefault() }
    }
}
