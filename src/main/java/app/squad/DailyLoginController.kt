/*
 * Runs a seven-day daily login reward dialog whose state lives in PrefsStore. refreshDialog
 * computes the streak, decides whether a download-new-app button appears and resets the stored
 * daily rewards on day 1. resetWithValues then binds the rewards and day cells and shows the
 * dialog. The lateinit reward lists are read through AppServices.dailyLoginController() and must
 * be assigned first. recordLogin saves the streak and day index once per instance, using
 * todayIndex as the current day.
 */
package app.squad

import app.draft.AppServices
import app.model.AnimationType
import app.state.AppState
import app.model.StorageKey
import app.reward.RewardItem
import app.ui2.AppDownloadListener
import app.ui4.DailyLoginView as DailyLoginRewardView
import app.ui2.StreakDayAction
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.onGlobalLayout
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setScale
import app.ui3.showWithSlide
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.RewardCover

class DailyLoginController {
    /** The remote daily login rewards update number; stored once the rewards are saved. */
    var dailyUpdateNumber = 0
    var streakDays: Boolean = false
    /**
     * Holds seven day slots; a null slot makes its cell show the doubleRewards entry at the same
     * index.
     */
    lateinit var dailyRewards: ArrayList<RewardItem?>
    /**
     * Read at streakIndex and at every sevenDays index, so it needs an entry for each of them.
     */
    lateinit var doubleRewards: List<RewardItem>
    /**
     * Set by recordLogin, so later calls on this instance write nothing.
     */
    var loginRecorded: Boolean = false
    lateinit var claimRewards: List<RewardItem>
    var lastStreak: Int = 0
    /**
     * Compared with the stored dailyLoginDayIndex: a gap of one day keeps the streak going, and a
     * gap of more than one restarts it.
     */
    var todayIndex: Int = 0

    fun refreshDialog() {
        streakDays = false
        val dailyLoginView = AppServices.dailyLoginView()
        val streak = calculateStreak()
        AppState.dailyLoginPending = false
        // The button shows only if counter is 1, the app has launched more than once, a new app
        // name is stored, its rewards aren't saved yet and the cache holds exactly false for that
        // name; a missing entry hides it.
        dailyLoginView.shouldShowDownloadNewApp = AppState.counter == 1 &&
            PrefsStore.getInt(6, StorageKey.launchTimes) > 1 &&
            PrefsStore.getString(StorageKey.downloadNewAppName) != null &&
            !PrefsStore.getBoolean(StorageKey.downloadNewAppRewardsSaved) &&
            AppState.cache[PrefsStore.getString(StorageKey.downloadNewAppName)] == false
        dailyLoginView.streak = streak
        // calculateStreak caps the streak at 7, so this only fires on the seventh day.
        if (streak >= 7) {
            PrefsStore.put(true, StorageKey.dailyLoginCompletedSeven)
        }
        // Day 1 means a new or broken streak, so dailyRewards is rebuilt from seven nulls and
        // saved, with each null stored as null.
        if (streak == 1) {
            var rewards = ArrayList<RewardItem?>()
            for (i in 0..6) {
                rewards.add(null)
            }
            AppServices.dailyLoginController().dailyRewards = RandomUtils.toArrayList(rewards)
            val toStore = AppServices.dailyLoginController().dailyRewards
            val map = mutableListOf<Map<String?, Any?>?>()
            for (item in toStore) {
                map.add(item?.toMap())
            }
            PrefsStore.put(map, StorageKey.dailyLoginRewardsSaved)
        }
        resetWithValues(dailyLoginView)
    }

    private fun resetWithValues(dailyLoginView: DailyLoginRewardView) {
        // Both lists need an element at streakIndex; otherwise this throws
        // IndexOutOfBoundsException.
        dailyLoginView.reward = AppServices.dailyLoginController().claimRewards[dailyLoginView.streakIndex]
        dailyLoginView.rewardRewarded = AppServices.dailyLoginController().doubleRewards[dailyLoginView.streakIndex]
        val claimRewardsButtonBg = "daily_login_claim_rewards_button"
        val claimButtonDrawableId = StringUtils.getDrawableId(claimRewardsButtonBg)
        // Only Error is caught, so a failed call leaves the old background in place, while
        // exceptions still propagate.
        try {
            dailyLoginView.claimRewardsButton.setBackgroundResource(claimButtonDrawableId)
        } catch (e: Error) {
            // ignore
        }
        val doubleRewardsButtonBg = "daily_login_double_rewards_button"
        val doubleButtonDrawableId = StringUtils.getDrawableId(doubleRewardsButtonBg)
        try {
            dailyLoginView.doubleRewardsButton.setBackgroundResource(doubleButtonDrawableId)
        } catch (e: Error) {
            // ignore
        }
        dailyLoginView.dialogBackgroundCoverSaved.setInvisible(true)
        dailyLoginView.bottomGradientView.setInvisible(true)
        val playerRating = dailyLoginView.reward
        RewardCover.bindReward(dailyLoginView.claimRewardsCover, playerRating, false, false, false, 0x3de)
        dailyLoginView.claimRewardsCover.justImage?.setScale(0.9.toFloat())
        RewardCover.bindReward(dailyLoginView.doubleRewardsCover, dailyLoginView.rewardRewarded, false, false, false, 0x3de)
        dailyLoginView.doubleRewardsCover.justImage?.setScale(0.9.toFloat())
        dailyLoginView.currentDayLabel.text = "DAY ${dailyLoginView.streak}"
        dailyLoginView.currentDayRewardCover.setImageOrResource(RewardItem.getIconResId(dailyLoginView.rewardRewarded, false, true, true, 8))
        val index = dailyLoginView.streakIndex
        dailyLoginView.sevenDays.withIndex().forEach { (i, cell) ->
            cell.setBackgroundColor(if (i <= index) -16777216 else 0)
            cell.grayOverlay.setInvisible(i <= index)
            cell.checkmark.setInvisible(i > index)
            val dailyReward = AppServices.dailyLoginController().dailyRewards[i] ?: AppServices.dailyLoginController().doubleRewards[i]
            cell.rewardCover.setImageOrResource(RewardItem.getIconResId(dailyReward, false, true, true, 8))
        }
        dailyLoginView.spinner.setInvisible(true)
        dailyLoginView.onGlobalLayout(StreakDayAction(dailyLoginView, 2))
        showWithSlide(0x2c, 0L, AnimationType.fade, dailyLoginView, dailyLoginView.dialog, dailyLoginView.backgroundView, null, StreakDayAction(dailyLoginView, 1))
        if (dailyLoginView.shouldShowDownloadNewApp) {
            dailyLoginView.downloadNewAppButton.setInvisible(false)
            // The button starts fully transparent, and the listener must be set on requestBuilder
            // before a() builds the request.
            dailyLoginView.downloadNewAppButton.alpha = 0.toFloat()
            val url = PrefsStore.getString(StorageKey.downloadNewAppImageUrl)
            val imageLoader = k1.q_2.a(dailyLoginView.downloadNewAppButton.context)
            val requestBuilder = w1.f_2.a_2(dailyLoginView.downloadNewAppButton.context)
            requestBuilder.c = url
            w1.i.d(requestBuilder, dailyLoginView.downloadNewAppButton)
            requestBuilder.e = AppDownloadListener(dailyLoginView)
            imageLoader.a(requestBuilder.a())
        } else {
            dailyLoginView.downloadNewAppButton.setInvisible(true)
            dailyLoginView.downloadNewAppButton.setImageOrResource(0)
        }
    }

    /**
     * A stored streak of 7 or more, or a gap of over one day, restarts the streak at 1; otherwise
     * it is the stored streak plus one, clamped to 1..7. For example, with stored streak 3 and
     * stored day 10, today 11 gives 4 and today 13 gives 1; a gap of 0 also gives 4.
     */
    fun calculateStreak(): Int {
        return RandomUtils.clamp(if (PrefsStore.getInt(6, StorageKey.dailyLoginStreak) >= 7 || todayIndex - PrefsStore.getInt(6, StorageKey.dailyLoginDayIndex) > 1) 1 else PrefsStore.getInt(6, StorageKey.dailyLoginStreak) + 1, 1, 7)
    }

    /**
     * dailyLoginInARow goes up on a gap of exactly one day and resets to 1 otherwise. The streak
     * is saved before dailyLoginDayIndex is overwritten because calculateStreak reads the old day.
     */
    fun recordLogin() {
        if (!loginRecorded) {
            if (todayIndex - PrefsStore.getInt(6, StorageKey.dailyLoginDayIndex) == 1) {
                PrefsStore.increment(1, StorageKey.dailyLoginInARow)
            } else {
                PrefsStore.put(1, StorageKey.dailyLoginInARow)
            }
            PrefsStore.put(calculateStreak(), StorageKey.dailyLoginStreak)
            PrefsStore.put(todayIndex, StorageKey.dailyLoginDayIndex)
            loginRecorded = true
        }
    }

    companion object {
        @JvmStatic
        fun isDailyLoginVisible(): Boolean {
            if (AppServices.mainMenuFragment != null && AppState.lastValue == "MainMenu") {
                val mainMenu = AppServices.mainMenuFragment!!
                if (mainMenu.isActive) {
                    return true
                }
            }
            return false
        }
    }
}
