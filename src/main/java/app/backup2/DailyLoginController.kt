package app.backup2

import android.graphics.Color
import app.cards.RewardItem2
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.state.Transition
import app.ui4.DailyLoginView
import app.ui4.DownloadAppCallback
import app.ui4.LazyViewAction
import app.ui4.ScreenCallback
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.runOnNextLayout
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setScale
import app.ui5.slideIn

/**
 * Holds the state of the daily login dialog and the login streak, which runs from 1 to 7 days.
 */
class DailyLoginController {
    /** The remote daily login rewards update number; stored once the rewards are saved. */
    var dailyUpdateNumber = 0

    var refreshPending = false

    var dayIndex = 0

    var streakSaved = false

    var streakDays = 0

    lateinit var dailyRewards: List<RewardItem2?>

    lateinit var doubleRewards: List<RewardItem2?>

    lateinit var savedRewards: ArrayList<RewardItem2?>

    /**
     * Reads the server's time document (time/now, its "time" in seconds since 1970): the day it
     * gives opens the daily login reward once a day (ResultHandler kind 3). The week's rewards
     * that the config stored are loaded first, as the dialog shows them.
     */
    fun readServerTime() {
        loadRewards()
        AppState.getFirestore().collection("time").document("now").get()
            .addOnSuccessListener { app.ui3.ResultHandler(this, 3).invoke(it) }
    }

    /**
     * The rewards of the seven days and their doubled forms, as the config stored them
     * (ConfigCallback kind 1), and the ones saved for this week; none stored gives empty lists.
     */
    fun loadRewards() {
        fun stored(key: app.model.StorageKey): List<RewardItem2?> =
            (com.google.gson.Gson().fromJson<Any>(app.ui3.PrefsStore.getString2(key), Any::class.java) as? List<*>)
                ?.map { (it as? Map<String, Any?>)?.let { map -> RewardItem2(map) } } ?: emptyList()
        dailyRewards = stored(app.model.StorageKey.dailyLoginRewards)
        doubleRewards = stored(app.model.StorageKey.dailyLoginRewardsRewarded)
        savedRewards = ArrayList(stored(app.model.StorageKey.dailyLoginRewardsSaved).ifEmpty { List(7) { null } })
    }

    /** The week's claimed rewards and the day's login record, under the names the rewarded ad uses. */
    val rewards: ArrayList<RewardItem2?> get() = savedRewards
    fun refresh() = recordLogin()


    /**
     * The streak goes on only while the stored streak is under 7 and the last stored day is at
     * most one day back; otherwise it restarts at 1. For example, a stored streak of 3 with stored
     * day 10 and dayIndex 11 gives 4, while a stored streak of 7 gives 1.
     */
    fun computeStreak(): Int {
        return AppUtils.clamp(
            if (PreferenceStore.getInt(StorageKey.dailyLoginStreak, null, 6) < 7 &&
                dayIndex - PreferenceStore.getInt(StorageKey.dailyLoginDayIndex, null, 6) <= 1
            )
                PreferenceStore.getInt(StorageKey.dailyLoginStreak, null, 6) + 1
            else 1, 1, 7
        )
    }

    fun showDialog() {

        refreshPending = false
        val dialogView: DailyLoginView = AppServices.dailyLoginView()

        val streak = computeStreak()

        AppState.dailyLoginPending = false

        // True only on the first count, after more than one launch, with an app name stored and
        // its rewards not saved. The cache entry for that name must be exactly false; a missing
        // entry doesn't count.
        val showDownloadNewApp = if (AppState.counter == 1 &&
            PreferenceStore.getInt(StorageKey.launchTimes, null, 6) > 1 &&
            PreferenceStore.getString(StorageKey.downloadNewAppName) !=
            null &&
            !PreferenceStore.getBoolean(6, StorageKey.downloadNewAppRewardsSaved) &&
            AppState.cache[PreferenceStore.getString(StorageKey.downloadNewAppName)] == false
        )
            true else false

        dialogView.shouldShowDownloadNewApp = showDownloadNewApp
        dialogView.streak = streak
        // The streak is clamped to 7, so this runs only on the seventh day.
        if (streak >= 7) {
            PreferenceStore.putDefault(true, StorageKey.dailyLoginCompletedSeven)
        }
        if (streak == 1) {

            // A new streak starts: clear the saved rewards of the week and store them.

            AppServices.dailyLoginController().savedRewards =
                ArrayList((0..6).map { null })
            PreferenceStore.putDefault(
                AppServices.dailyLoginController().savedRewards.map {
                    it?.toMap()
                }, StorageKey.dailyLoginRewardsSaved
            )
        }

        // dailyRewards and doubleRewards must both have an entry at streakIndex.
        dialogView.reward = AppServices.dailyLoginController()
            .dailyRewards[dialogView.streakIndex]!!

        dialogView.rewardRewarded = AppServices.dailyLoginController()
            .doubleRewards[dialogView.streakIndex]!!

        val claimRewardsBackground =
            ResourceUtils.getDrawableId("daily_login_claim_rewards_button")
        // Only Error is caught here; exceptions still propagate.
        try {
            dialogView.claimRewardsButton
                .setBackgroundResource(claimRewardsBackground)
        } catch (
            e: Error
        ) {
            // Errors while setting the background are ignored.
        }

        val doubleRewardsBackground =
            ResourceUtils.getDrawableId("daily_login_double_rewards_button")
        try {
            dialogView.doubleRewardsButton
                .setBackgroundResource(doubleRewardsBackground)
        } catch (
            e: Error
        ) {
            // Errors while setting the background are ignored.
        }

        dialogView.dialogBackgroundCoverSaved.setInvisible(true)
        dialogView.bottomGradientView.setInvisible(true)

        dialogView.claimRewardsCover.bindReward(dialogView.reward)

        dialogView.claimRewardsCover.justImage?.let {
            it.setScale(.9f)
        }
        dialogView.doubleRewardsCover.bindReward(dialogView.rewardRewarded)
        dialogView.doubleRewardsCover.justImage?.let {
            it.setScale(.9f)
        }

        dialogView.currentDayLabel.text =
            "DAY ${dialogView.streak}"
        dialogView.currentDayRewardCover.setImageOrResource(
            dialogView.rewardRewarded.getIcon(false, true, true)
        )

        // Cells up to streakIndex get a black background, a checkmark and no gray overlay; later
        // cells get the opposite. Each cell shows its saved reward, or the double reward when none
        // is saved. savedRewards needs an entry for every cell.
        dialogView.sevenDays.forEachIndexed { index, cell ->

            cell.setBackgroundColor(
                if (index <= dialogView.streakIndex)
                    Color.BLACK else Color.TRANSPARENT
            )
            cell.getGrayOverlay().setInvisible(
                index <= dialogView.streakIndex
            )

            cell.getCheckmark().setInvisible(index > dialogView.streakIndex)
            cell.getRewardCover().setImageOrResource(
                (AppServices.dailyLoginController().savedRewards[index]
                    ?: AppServices.dailyLoginController().doubleRewards[index])!!.getIcon(
                    false, true, true
                )
            )
        }

        dialogView.spinner.setInvisible(true)

        dialogView.runOnNextLayout(LazyViewAction(dialogView, 2))

        slideIn(dialogView,
            dialogView.dialog, dialogView.background,
            popInTransition = Transition.fade,
            callback = { ScreenCallback(dialogView, 1)() }
        )

        // The button is made visible but fully transparent, so it takes its place without being
        // seen.
        if (dialogView.shouldShowDownloadNewApp) {
            dialogView.downloadNewAppButton.setInvisible(false)
            dialogView.downloadNewAppButton.alpha = 0f
            val downloadNewAppButton = dialogView.downloadNewAppButton
            val imageUrl = PreferenceStore.getString(
                StorageKey.downloadNewAppImageUrl
            )
            // Load the promoted app's image into the button.
            val imageLoader = coil.Coil.imageLoader(downloadNewAppButton.context)
            val request = coil.request.ImageRequest.Builder(downloadNewAppButton.context)
            request.data(imageUrl)
            request.target(downloadNewAppButton)
            request.listener(DownloadAppCallback(dialogView))
            imageLoader.enqueue(request.build())
        } else {
            dialogView.downloadNewAppButton.setInvisible(true)
            // Resource 0 clears any image left from an earlier showing.
            dialogView.downloadNewAppButton.setImageOrResource(0)
        }
    }

    /**
     * Records the login of the current day once: increments or resets
     * the number of days in a row the user has logged in, and stores
     * the streak and the day index.
     */
    fun recordLogin() {

        // Runs at most once per controller instance.
        if (streakSaved) return
        // Only a gap of exactly one day extends the in-a-row count. A gap of 0, a negative gap or
        // a longer gap resets it to 1, unlike computeStreak, which also accepts a gap of 0.
        if (
            dayIndex - PreferenceStore.getInt(StorageKey.dailyLoginDayIndex, null, 6) == 1
        )
            PreferenceStore.increment(
                1, StorageKey.dailyLoginInARow
            )
        else
            PreferenceStore.putDefault(
                1, StorageKey.dailyLoginInARow
            )
        // This must come before the day index is stored, because computeStreak compares dayIndex
        // with the stored one.
        PreferenceStore.putDefault(
            computeStreak(), StorageKey.dailyLoginStreak
        )
        PreferenceStore.putDefault(
            dayIndex, StorageKey.dailyLoginDayIndex
        )
        streakSaved = true
    }
    companion object {
        /**
         * True only if the main menu screen exists, the current screen name is "MainMenu" and that
         * screen is active.
         */
        @JvmStatic
        fun isOnMainMenu(): Boolean {
            if (AppServices.mainMenuFragment != null && AppState.lastValue == "MainMenu") {
                if (AppServices.mainMenuFragment!!.isActive) {
                    return true
                }
            }
            return false
        }
    }
}
