/*
 * Shows the daily login popup, with a seven-day strip, a double-rewards button, a claim button and
 * a download button. The claim button runs claimReward, while the double button goes straight to
 * updateButtonStyle(true) and the download button only switches the buttons off. updateButtonStyle
 * cancels the pending taskCouldntLoadRewarded. On the double path only, it also turns the buttons
 * back on after 2000 ms. streak and reward are set from outside and read by streakIndex and
 * claimReward.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.RewardItem2
import app.backup2.AdManager
import app.draft.AppServices
import app.draft.TradingFlowFactory
import app.market.FragmentNavigator
import app.sbc.TrackUtils
import app.state.StorageKey
import app.tasks.DispatchRunnable
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.clearPulse
import app.ui5.fadeTo
import app.ui5.pulse
import app.ui5.setInteractive
import app.ui5.setPressFeedback
import app.util.runDelayed
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.DialogDailyLoginDayCell
import com.jaldavan.madfut.customViews.RewardCover

class DailyLoginView(ctx: MainActivity) : ConstraintLayout(ctx, null, 0) {
    /**
     * Day count of the current streak; streakIndex turns it into a zero-based index.
     */
    var streak = 0
    var reward: RewardItem2 = RewardItem2("", 0)
    var rewardRewarded: RewardItem2 = RewardItem2("", 0)

    var shouldShowDownloadNewApp: Boolean = false

    val background by lazy { findViewById<View>(R.id.backgroundView) }
    val dialog by lazy { findViewById<View>(R.id.dialog) }
    val dialogBackgroundCoverSaved by lazy { findViewById<ImageView>(R.id.dialogBackgroundCoverSaved) }
    val doubleRewardsButton by lazy { findViewById<View>(R.id.doubleRewardsButton) }
    val doubleRewardsCover by lazy { findViewById<RewardCover>(R.id.doubleRewardsCover) }
    val claimRewardsButton by lazy { findViewById<View>(R.id.claimRewardsButton) }
    val claimRewardsCover by lazy { findViewById<RewardCover>(R.id.claimRewardsCover) }
    /**
     * One cell per day, index 0 for sevenDaysBox1 through index 6 for sevenDaysBox7; the ids are
     * looked up by name at run time.
     */
    val sevenDays: List<DialogDailyLoginDayCell> by lazy { (1..7).map { findViewById<DialogDailyLoginDayCell>(ResourceUtils.idOf("sevenDaysBox$it")) } }
    val currentDay by lazy { findViewById<ConstraintLayout>(R.id.currentDay) }
    val currentDayLabel by lazy { findViewById<TextView>(R.id.currentDayLabel) }
    val currentDayRewardCover by lazy { findViewById<ImageView>(R.id.currentDayRewardCover) }
    val bottomGradientView by lazy { findViewById<View>(R.id.bottomGradientView) }
    val spinner by lazy { findViewById<ProgressBar>(R.id.spinner) }
    val downloadNewAppButton by lazy { findViewById<ImageView>(R.id.downloadNewAppCover) }
    val buttonsArea by lazy { findViewById<View>(R.id.buttonsArea) }

    val streakIndex: Int
        get() {
            // Clamped to zero, so a streak of 0 and a streak of 1 both give index 0, and a streak
            // of 3 gives 2.
            return Math.max(streak - 1, 0)
        }

    init {
        // The layout must be inflated into this view before the listeners below, because every
        // lazy view is found inside it.
        LayoutInflater.from(ctx)
                .inflate(R.layout.daily_login_popup_layout, this)
        // The double button calls the video style path directly, without hiding the buttons first,
        // unlike the claim and download buttons.
        doubleRewardsButton.setPressFeedback(0.8f) { updateButtonStyle(true) }
        claimRewardsButton.setPressFeedback(0.8f) { claimReward() }
        downloadNewAppButton.setPressFeedback(0.8f) { hideButtons() }
    }

    /**
     * The claim: the buttons stop, the day's login is recorded, the day's reward is given, then the
     * claim button takes its saved look.
     */
    fun claimReward() {
        hideButtons()
        AppServices.dailyLoginController().refresh()
        app.cards.RewardUtils.applyRewards(listOf(reward))
        updateButtonStyle(false)
    }

    /**
     * Switches all three buttons off and stops their pulses, so none can be tapped again until
     * showButtons runs.
     */
    fun hideButtons() {
        doubleRewardsButton.setInteractive(false)
        doubleRewardsButton.clearPulse()
        claimRewardsButton.setInteractive(false)
        claimRewardsButton.clearPulse()
        downloadNewAppButton.setInteractive(false)
        downloadNewAppButton.clearPulse()
    }

    /**
     * Only the double and claim buttons come back and only the double button pulses; the download
     * button stays off.
     */
    fun showButtons() {
        doubleRewardsButton.setInteractive(true)
        doubleRewardsButton.pulse(1.03f, 1000L)
        claimRewardsButton.setInteractive(true)
    }

    fun updateButtonStyle(video: Boolean) {
        // The chosen button gets elevation 1 over the other's 0 so it draws on top, then takes its
        // saved drawable.
        if (video) {
            doubleRewardsButton.elevation = 1f
            claimRewardsButton.elevation = 0f
            val drawable = ResourceUtils.drawableOf("daily_login_double_rewards_button_saved")
            // An Error while setting the background is caught so the rest of the style update
            // still runs.
            try {
                doubleRewardsButton.setBackgroundResource(drawable)
            } catch (e: Error) {
                // Keep the current background if the drawable can't be loaded
            }
        } else {
            doubleRewardsButton.elevation = 0f
            claimRewardsButton.elevation = 1f
            val drawable = ResourceUtils.drawableOf("daily_login_claim_rewards_button_saved")
            try {
                claimRewardsButton.setBackgroundResource(drawable)
            } catch (e: Error) {
                // Keep the current background if the drawable can't be loaded
            }
        }

        // The saved background cover fades out over 300 ms on both paths.
        dialogBackgroundCoverSaved.fadeTo(300, fadeIn = false)

        // Cancelled here so the posted task cannot fire after a style has already been applied.
        TrackUtils.cancelPosted(taskCouldntLoadRewarded)
        if (!AdManager.hasAdConsent()) {
            // Each style update made without ad consent adds one to the stored daysWithNoConsent
            // count.
            PreferenceStore.increment(1, StorageKey.daysWithNoConsent)
        }
        // After the video style update the buttons come back 2000 ms later; after a claim they stay off.
        if (video) {
            runDelayed(2000) { showButtons() }
        }
    }

    /**
     * Built with this view and kind 3; this is the runnable that updateButtonStyle cancels.
     */
    var taskCouldntLoadRewarded: Runnable = DispatchRunnable(this, 3)
}
