/*
 * Builds the daily-login reward dialog as a ConstraintLayout that inflates its own layout and
 * looks up its child views lazily. The constructor wires three buttons: double and claim both go
 * through updateRewardButtons, and the download button goes through hideRewardButtons.
 * updateRewardButtons marks the chosen button, starts a fade on the saved-background cover,
 * cancels the pending runnable and may count a day without ad consent. It then re-enables the
 * buttons after 2000 ms.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AdsHelper
import app.model.StorageKey
import app.reward.RewardItem
import app.ui3.PrefsStore
import app.ui3.cancelScheduled
import app.ui3.fadeAlpha
import app.ui5.getDrawableId
import app.ui3.pulseView
import app.ui3.setButtonEnabled
import app.ui3.setPressFeedback
import app.ui3.stopPulse
import app.util.runDelayed
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.DialogDailyLoginDayCell
import com.jaldavan.madfut.customViews.RewardCover
import kotlin.math.max

class DailyLoginRewardView : ConstraintLayout {

    var streak = 0

    var shouldShowDownloadNewApp = false

    val backgroundView by lazy { findViewById<View>(R.id.background) }

    val dialog by lazy { findViewById<View>(R.id.dialog) }

    val dialogBackgroundCoverSaved by lazy { findViewById<ImageView>(R.id.dialogBackgroundCoverSaved) }

    val doubleRewardsButton by lazy { findViewById<View>(R.id.doubleRewardsButton) }

    val doubleRewardsCover by lazy { findViewById<RewardCover>(R.id.doubleRewardsCover) }

    val claimRewardsButton by lazy { findViewById<View>(R.id.claimRewardsButton) }

    val claimRewardsCover by lazy { findViewById<RewardCover>(R.id.claimRewardsCover) }

    /**
     * Index 0 is day1 and index 6 is day7, matching the zero-based value from getStreakIndex.
     */
    val sevenDays by lazy {
        listOf(
            findViewById<DialogDailyLoginDayCell>(R.id.day1),
            findViewById<DialogDailyLoginDayCell>(R.id.day2),
            findViewById<DialogDailyLoginDayCell>(R.id.day3),
            findViewById<DialogDailyLoginDayCell>(R.id.day4),
            findViewById<DialogDailyLoginDayCell>(R.id.day5),
            findViewById<DialogDailyLoginDayCell>(R.id.day6),
            findViewById<DialogDailyLoginDayCell>(R.id.day7)
        )
    }

    val currentDay by lazy { findViewById<ConstraintLayout>(R.id.currentDay) }

    val currentDayLabel by lazy { findViewById<TextView>(R.id.currentDayLabel) }

    val currentDayRewardCover by lazy { findViewById<ImageView>(R.id.currentDayRewardCover) }

    val bottomGradientView by lazy { findViewById<View>(R.id.bottomGradientView) }

    val spinner by lazy { findViewById<ProgressBar>(R.id.spinner) }

    val downloadNewAppButton by lazy { findViewById<ImageView>(R.id.downloadNewAppButton) }

    var reward = RewardItem(type = "", amount = 0)

    var rewardRewarded = RewardItem(type = "", amount = 0)

    /**
     * Hides the buttons only when reward and rewardRewarded compare equal. Both start as an empty
     * type with amount 0.
     */
    var taskCouldntLoadRewarded = Runnable {
        if (reward == rewardRewarded) {
            hideRewardButtons()
        }
    }

    constructor(
        activity: MainActivity
    ) : super(activity, null, 0) {
        // daily login dialog layout
        LayoutInflater.from(activity).inflate(2131492974, this)

        // Inflation must come first, because each lazy findViewById here runs on first access and
        // would otherwise find no child views.
        setPressFeedback(doubleRewardsButton, 0.8f, null, { updateRewardButtons(true) }, 12)

        setPressFeedback(claimRewardsButton, 0.8f, null, { updateRewardButtons(false) }, 12)

        setPressFeedback(downloadNewAppButton, 0.8f, null, { hideRewardButtons() }, 12)
    }

    /**
     * Turns the streak count into a zero-based index floored at zero: a streak of 3 gives 2, and a
     * streak of 0 or 1 gives 0.
     */
    fun getStreakIndex() = max(streak - 1, 0)

    /**
     * Only the double button pulses. The download button is not re-enabled here.
     */
    fun showRewardButtons() {
        setButtonEnabled(doubleRewardsButton, true)

        pulseView(doubleRewardsButton, 1.03f, 1000L)

        setButtonEnabled(claimRewardsButton, true)
    }

    /**
     * Disables and stops the pulse on all three buttons, including the download button.
     */
    fun hideRewardButtons() {
        setButtonEnabled(doubleRewardsButton, false)

        stopPulse(doubleRewardsButton)

        setButtonEnabled(claimRewardsButton, false)

        stopPulse(claimRewardsButton)

        setButtonEnabled(downloadNewAppButton, false)

        stopPulse(downloadNewAppButton)
    }

    fun updateRewardButtons(isDoubleClicked: Boolean) {
        if (isDoubleClicked) {
            // The higher elevation draws the chosen button above the other one.
            doubleRewardsButton.elevation = 1f
            claimRewardsButton.elevation = 0f
            val resId = getDrawableId("daily_login_double_rewards_button_saved")
            try {
                doubleRewardsButton.setBackgroundResource(resId)
            } catch (e: Error) {
                // the background is optional; keep the current one
            }
        } else {
            doubleRewardsButton.elevation = 0f
            claimRewardsButton.elevation = 1f
            val resId = getDrawableId("daily_login_claim_rewards_button_saved")
            try {
                claimRewardsButton.setBackgroundResource(resId)
            } catch (e: Error) {
                // the background is optional; keep the current one
            }
        }

        // Starts a 300-long fade on the saved-background cover through fadeAlpha.
        fadeAlpha(dialogBackgroundCoverSaved, 300, null, null, 0f, true, false, null, 110)

        // Cancels the pending hide so it cannot disable the buttons after the user has already
        // chosen.
        cancelScheduled(taskCouldntLoadRewarded)

        // Counts one more day without consent whenever a choice is made while consent is missing.
        if (AdsHelper.getInstance().isConsentMissing()) {
            PrefsStore.increment(1, StorageKey.daysWithNoConsent)
        }

        // Nothing here disables the buttons. This only schedules them to be enabled again, with
        // the double button pulsing, 2000 ms later.
        runDelayed(2000) {
            showRewardButtons()
        }
    }
}
