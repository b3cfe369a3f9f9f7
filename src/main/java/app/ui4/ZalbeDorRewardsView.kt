/*
 * Shows the end-of-game rewards dialog for a finished game, records that game's points in stats
 * and saved history, and offers one follow-up action. refresh() does all the per-game work: it
 * updates stats and preferences, fills the rank panel, picks which buttons to show, slides the
 * dialog in and enables the buttons only when that animation ends. Every button leads to
 * dismiss(), except play-with, which calls startPlayWith(). startPlayWith() writes to the online
 * match database and posts taskPlayWithFailed as a timeout, and dismiss() cancels that timeout.
 * playingAgainWithSamePerson, set by startPlayWith(), is read by the next refresh() and then
 * cleared.
 */
package app.ui4

import app.online2.OnlineQueue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.backup2.StatTracker.StatType
import app.draft.AppServices
import app.zallalin.Rank
import app.sbc.TrackUtils
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.formatWithCommas
import app.ui5.getDrawableId
import app.ui5.runOnNextLayout
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.slideIn
import app.ui5.slideOut
import app.util.ArrayListFactory
import app.typeref.TypeToken
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

/**
 * The constructor inflates the layout into this view and wires the buttons. refresh() resets the
 * per-game flags each time it runs, so the same instance can show the dialog again.
 */
class ZalbeDorRewardsView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Set when the play-with button is pressed and cleared at each refresh().
     */
    var clickedPlayWith = false
    /**
     * Set by startPlayWith(). The following refresh() reads it to offer the rewarded button even
     * when skipRewards is set, as long as an ad is ready, and then clears it.
     */
    var playingAgainWithSamePerson = false
    /**
     * Computed in refresh() by comparing ltmPointsTotal with the stored best before that best is
     * raised.
     */
    var newBestScore = false
    /**
     * Computed in refresh() from the total that includes extra points.
     */
    var newRank = false
    var shouldShowRewardedButton = false
    /**
     * Set only by the rewarded button, just before it dismisses the dialog.
     */
    var didClickRewarded = false
    var shouldShowInvites = false
    /**
     * These three are filled only when AppState.isLatestLevel() is true. The next rank sits at
     * ranks index id - 1 and the previous one at id + 1.
     */
    var currentRank: Rank? = null
    var nextRank: Rank? = null
    var previousRank: Rank? = null
    var playingAgain = false

    /**
     * Each view is looked up on first access, so none of these can be read before init has
     * inflated the layout.
     */
    val backgroundView: View by lazy { findViewById<View>(R.id.background) }
    val dialog: View by lazy { findViewById<View>(R.id.dialog) }
    val gamePointsLabel: TextView by lazy { findViewById<TextView>(R.id.gamePointsLabel) }
    val extraPointsLabel: TextView by lazy { findViewById<TextView>(R.id.extraPointsLabel) }
    val ranksGuide: Guideline by lazy { findViewById<Guideline>(R.id.ranksGuide) }
    val ranksArea: View by lazy { findViewById<View>(R.id.ranksArea) }

    val ranksCurrentName: TextView by lazy { findViewById<TextView>(R.id.ranksCurrentName) }
    val ranksCurrentPoints: TextView by lazy { findViewById<TextView>(R.id.ranksCurrentPoints) }
    val ranksCurrentBadge: ImageView by lazy { findViewById<ImageView>(R.id.ranksCurrentBadge) }

    val ranksNextName: TextView by lazy { findViewById<TextView>(R.id.ranksNextName) }
    val ranksNextPoints: TextView by lazy { findViewById<TextView>(R.id.ranksNextPoints) }
    val ranksNextBadge: ImageView by lazy { findViewById<ImageView>(R.id.ranksNextBadge) }

    val ranksPointsLabel: TextView by lazy { findViewById<TextView>(R.id.ranksPointsLabel) }
    val ranksProgressBar: ProgressBar by lazy { findViewById<ProgressBar>(R.id.ranksProgressBar) }
    val ranksNoInternet: TextView by lazy { findViewById<TextView>(R.id.ranksNoInternet) }

    val noThanksButton: ImageView by lazy { findViewById<ImageView>(R.id.noThanksButton) }
    val exitButton: ImageView by lazy { findViewById<ImageView>(R.id.exitButton) }
    val playAgainButton: ImageView by lazy { findViewById<ImageView>(R.id.playAgainButton) }

    val invitesButton: ImageView by lazy { findViewById<ImageView>(R.id.invitesButton) }
    val rewardedButton: ImageView by lazy { findViewById<ImageView>(R.id.rewardedButton) }

    val playWithArea: View by lazy { findViewById<View>(R.id.playWithArea) }
    val playWithButton: View by lazy { findViewById<View>(R.id.playWithButton) }
    val playWithBackground: ImageView by lazy { findViewById<ImageView>(R.id.playWithBackground) }
    val playWithBadge: ImageView by lazy { findViewById<ImageView>(R.id.playWithBadge) }
    val playWithUsername: TextView by lazy { findViewById<TextView>(R.id.playWithUsername) }

    val playWithCheckmarkLeft: ImageView by lazy { findViewById<ImageView>(R.id.playWithCheckmarkLeft) }
    val playWithCheckmarkRight: ImageView by lazy { findViewById<ImageView>(R.id.playWithCheckmarkRight) }
    val playWithCheckmarkSpinner: ProgressBar by lazy { findViewById<ProgressBar>(R.id.playWithCheckmarkSpinner) }
    val playWithStartMatchSpinner: ProgressBar by lazy { findViewById<ProgressBar>(R.id.playWithStartMatchSpinner) }

    /**
     * Posted by startPlayWith() as a timeout. If dismiss() has not cancelled it by the time it
     * runs, it clears the waiting state, hides the spinner and re-enables the two buttons that
     * startPlayWith() disabled.
     */
    var taskPlayWithFailed: Runnable = Runnable {
        AppState.waitingForOpponent = false
        playWithStartMatchSpinner.setInvisible(true)
        noThanksButton.setInteractive(true)
        playWithButton.setInteractive(true)
    }

    init {
        // The layout has to be inflated before setUpButtons(), because the lazy lookups there
        // search this view's children.
        LayoutInflater.from(activity).inflate(R.layout.view_draft_duos_rewards, this)
        setUpButtons()
    }

    private fun setUpButtons() {
        // Only the rewarded button uses press feedback at 0.8 instead of a press scale. It records
        // the click and then dismisses with the longer animation.
        rewardedButton.setPressFeedback(0.8F) {
            didClickRewarded = true
            dismiss(true)
        }
        // Play again is the only button that passes false, which gives a 1L slide-out and
        // onDismissed(extraPoints = false).
        playAgainButton.setPressScale() {
            dismiss(false)
        }
        invitesButton.setPressScale() {
            dismiss(true)
        }
        playWithButton.setPressScale() {
            clickedPlayWith = true
            startPlayWith()
        }
        noThanksButton.setPressScale() {
            dismiss(true)
        }
        exitButton.setPressScale() {
            dismiss(true)
        }

        runOnNextLayout {

        }
    }

    /**
     * Cancelling the timeout first stops a pending taskPlayWithFailed from re-enabling buttons
     * after the dialog has gone. All buttons are then disabled so they cannot be tapped again
     * during the slide-out.
     */
    fun dismiss(wasPressedExtra: Boolean) {
        TrackUtils.cancelPosted(taskPlayWithFailed)

        for (button in buttons) {
            button.setInteractive(false)
        }

        slideOut(this,
            dialog,
            backgroundView,
            duration = if (wasPressedExtra) 200L else 1L)

        AppServices.getLtm().onDismissed(extraPoints = wasPressedExtra)
    }

    /**
     * Picks the right checkmark: a cross when the partner has left or the zalbeDor state is
     * inactive, a filled checkmark when the duos session is won, and an empty one otherwise. The
     * spinner condition repeats the first two cases, so the spinner stays visible only alongside
     * the empty checkmark.
     */
    fun updatePlayWithCheckmark() {
        playWithCheckmarkRight
            .setImageOrResource(
                when {
                    AppState.partnerLeft || !AppServices.getZalbeDorState().active ->
                        "draft_duos_rewards_dialog_cross"

                    AppServices.getDuosSession().won ->
                        "draft_duos_rewards_dialog_checkmark_right"

                    else ->
                        "draft_duos_rewards_dialog_checkmark_empty_right"
                }.getDrawableId()
            )

        playWithCheckmarkSpinner
            .setInvisible(
                AppState.partnerLeft || !AppServices.getZalbeDorState().active || AppServices.getDuosSession().won
            )
    }

    /**
     * A new list is built on each access. It covers all six buttons, so dismiss() and the slideIn
     * callback switch every button together.
     */
    val buttons: List<View>
        get() {
            return listOf(
                rewardedButton,
                noThanksButton,
                playAgainButton,
                invitesButton,
                playWithButton,
                exitButton
            )
        }

    fun refresh() {
        // Extra points are counted only for the level bar and the new-rank check. For example,
        // 6000 game points plus 500 extra gives 6500. The stats below use ltmPointsTotal alone.
        var totalPoints = AppServices.getLtm().ltmPointsTotal.plus(AppServices.getRewardsState().extraPoints.get())
        LevelBarView.addLtmPoints(AppServices.getAlertDialog(), totalPoints)

        // Must run before zalbeDorBestTotal is raised below, otherwise the comparison could never
        // be true for this game.
        newBestScore = AppServices.getLtm().ltmPointsTotal > AppServices.getStats()
            .getStat(StatType.zalbeDorBestTotal)

        val stats = AppServices.getStats()
        // Each update passes shouldSave = false, so one saveStats() call writes them all together.
        stats.addToStat(StatType.zalbeDorTotalGamesPlayed, 1, shouldSave = false)

        if (AppServices.getLtm().ltmPointsTotal > stats.getStat(StatType.zalbeDorBestTotal)) {
            stats.setStat(
                StatType.zalbeDorBestTotal,
                AppServices.getLtm().ltmPointsTotal,
                shouldSave = false
            )
        }

        stats.addToStat(StatType.zalbeDorTotalScore, AppServices.getLtm().ltmPointsTotal, false)
        // This is integer division, so the result is truncated: a score total of 25001 over 4
        // games stores 6250. The count was already incremented above, so coerceAtLeast(1) only
        // guards a zero count.
        stats.setStat(
            StatType.zalbeDorAverageTotal,
            stats.getStat(StatType.zalbeDorTotalScore) /
                    stats.getStat(StatType.zalbeDorTotalGamesPlayed)
                        .coerceAtLeast(1),
            shouldSave = false
        )

        // Personal best tracks ltmPointsTotalLeft, not the combined total used for
        // zalbeDorBestTotal.
        if (AppServices.getLtm().ltmPointsTotalLeft > stats.getStat(StatType.zalbeDorPersonalBest)) {
            stats.setStat(
                StatType.zalbeDorPersonalBest,
                AppServices.getLtm().ltmPointsTotalLeft,
                shouldSave = false
            )
        }

        // AI stats are updated only when AppState.flagT is false. Their average is truncated in
        // the same way as the overall average.
        if (!AppState.flagT) {
            stats.addToStat(StatType.zalbeDorGamesPlayedWithAI, 1, false)
            stats.addToStat(
                StatType.zalbeDorTotalPersonalScoreWithAI,
                AppServices.getLtm().ltmPointsTotalLeft,
                false
            )
            stats.setStat(
                StatType.zalbeDorPersonalAverageWithAI,
                stats.getStat(StatType.zalbeDorTotalPersonalScoreWithAI) /
                        stats.getStat(StatType.zalbeDorGamesPlayedWithAI)
                            .coerceAtLeast(1),
                false
            )
        }

        // The thresholds are not exclusive, so a game of 10500 points raises both the 7K and the
        // 10K counters.
        if (AppServices.getLtm().ltmPointsTotal >= 7000) {
            stats.addToStat(StatType.zalbeDorGamesWith7KPoints, 1, shouldSave = false)
        }

        if (AppServices.getLtm().ltmPointsTotal >= 10000) {
            stats.addToStat(StatType.zalbeDorGamesWith10KPoints, 1, shouldSave = false)
        }

        stats.saveStats()

        newRank = AppServices.getLeaderboards().zalbeDorRanks.isNewRank(totalPoints)

        // The newest total goes first; the oldest stored entry is dropped
        val lastFiveGames = AppState.gson.fromJson<Any?>(
            PreferenceStore.getString(StorageKey.zalbeDorLastFiveGames, AppState.level),
            object : TypeToken<ArrayList<Int>>() {}.type
        ) as? ArrayList<*>
        // If the stored string does not parse into a list, the cast yields null and five zeros are
        // used instead. Dropping one entry and prepending one keeps the length: [a,b,c,d,e]
        // becomes [new,a,b,c,d].
        val previousGames = ArrayListFactory.toArrayList(
            (lastFiveGames ?: mutableListOf(0, 0, 0, 0, 0)).dropLast(1)
        )
        PreferenceStore.put(
            mutableListOf(AppServices.getLtm().ltmPointsTotal) + previousGames,
            StorageKey.zalbeDorLastFiveGames
        )

        // This list follows the same shift and also stores ltmPointsTotal. It is updated only when
        // AppState.flagT is false.
        if (!AppState.flagT) {
            val lastFiveGamesAI = AppState.gson.fromJson<Any?>(
                PreferenceStore.getString(StorageKey.zalbeDorLastFiveGamesAI, AppState.level),
                object : TypeToken<ArrayList<Int>>() {}.type
            ) as? ArrayList<*>
            val previousGamesAI = ArrayListFactory.toArrayList(
                (lastFiveGamesAI ?: mutableListOf(0, 0, 0, 0, 0)).dropLast(1)
            )
            PreferenceStore.put(
                mutableListOf(AppServices.getLtm().ltmPointsTotal) + previousGamesAI,
                StorageKey.zalbeDorLastFiveGamesAI
            )
        }

        AppServices.getAlertDialog().awardXp(LevelBarView.RewardType.zalbeDor)

        gamePointsLabel.text = formatWithCommas(AppServices.getLtm().ltmPointsTotal)
        extraPointsLabel.text = formatWithCommas(AppServices.getRewardsState().extraPoints.get())

        // The rank panel is hidden when this is not the latest level and fully shown when
        // AppState.flagW is true. Otherwise it is dimmed to 0.3 and the no-internet label is
        // shown.
        when {
            !AppState.isLatestLevel() -> {
                ranksArea.alpha = 0.0F
                ranksNoInternet.setInvisible(true)
            }

            AppState.flagW -> {
                ranksArea.alpha = 1.0F
                ranksNoInternet.setInvisible(true)
            }

            else -> {
                ranksArea.alpha = 0.3F
                ranksNoInternet.setInvisible(false)
            }
        }

        // On other levels the three rank fields keep whatever values they had from an earlier
        // refresh().
        if (AppState.isLatestLevel()) {
            currentRank = AppServices.getLeaderboards().zalbeDorRanks.currentRank
            val zalbeDorRanks = AppServices.getLeaderboards().zalbeDorRanks
            nextRank = zalbeDorRanks.ranks
                .getOrNull(zalbeDorRanks.currentRank.id - 1)
            previousRank = AppServices.getLeaderboards().zalbeDorRanks.ranks
                .getOrNull(currentRank!!.id + 1)

            when {
                nextRank != null -> {
                    val current = currentRank!!
                    val next = nextRank!!

                    ranksCurrentName.text = current.name

                    ranksCurrentBadge.setImageOrResource(current.getBadgeResId())
                    ranksCurrentPoints.text = formatWithCommas(current.points.value)

                    ranksNextName.text = next.name

                    ranksNextBadge.setImageOrResource(next.getBadgeResId())
                    ranksNextPoints.text = formatWithCommas(next.points.value)

                    ranksPointsLabel.text = formatWithCommas(AppServices.getLeaderboards().zalbeDorRanks.getTotalPoints())

                    // Progress is measured in thousandths of the gap between the two ranks, and
                    // the multiply comes before the divide so integer math keeps precision. For
                    // example, a total of 2500 between ranks at 2000 and 3000 gives 500 * 1000 /
                    // 1000 = 500.
                    ranksProgressBar.progress =
                        (AppServices.getLeaderboards().zalbeDorRanks.getTotalPoints() - current.points.value) * 1000 /
                                (next.points.value - current.points.value)
                }

                // Highest rank reached: show the previous rank next to the current one
                else -> {
                    // This branch expects a rank at index id + 1. With no such entry, previousRank
                    // is null and the !! throws. The bar is then shown full.
                    val current = previousRank!!
                    val next = currentRank!!

                    ranksCurrentName.text = current.name

                    ranksCurrentBadge.setImageOrResource(current.getBadgeResId())
                    ranksCurrentPoints.text = formatWithCommas(current.points.value)

                    ranksNextName.text = next.name

                    ranksNextBadge.setImageOrResource(next.getBadgeResId())
                    ranksNextPoints.text = formatWithCommas(next.points.value)

                    ranksPointsLabel.text = formatWithCommas(AppServices.getLeaderboards().zalbeDorRanks.getTotalPoints())

                    ranksProgressBar.progress = 1000
                }
            }
        }

        // && binds tighter than ||, so this reads rewarded ready && ((!skipRewards && (second game || two
        // or more games since the last offer)) || playingAgainWithSamePerson). A loaded rewarded ad is
        // always required, and playing again with the same person offers the button even when
        // skipRewards is set.
        shouldShowRewardedButton =
            AppServices.adsHelper.isRewardedReady() &&
                    (!AppServices.getRewardsState().skipRewards &&
                            (AppServices.getStats().getStat(StatType.zalbeDorTotalGamesPlayed) == 2 ||
                                    PreferenceStore.getInt(StorageKey.zalbeDorGamesSinceRewarded, null, 6) >= 2) ||
                            playingAgainWithSamePerson)

        // The getInt fallback of 6 means a missing counter already passes the >= 2 check above.
        // The counter is reset when the button is offered while flagT is false, or when rewards
        // are skipped or suppressed; otherwise it goes up by one. Because it is read before this
        // update, after a reset the button next qualifies on the third game: 0, then 1, then 2.
        if ((shouldShowRewardedButton && !AppState.flagT) ||
            AppServices.getRewardsState().skipRewards ||
            AppServices.getRewardsState().suppressRewards
        ) {
            PreferenceStore.put(0, StorageKey.zalbeDorGamesSinceRewarded)
        } else {
            PreferenceStore.increment(1, StorageKey.zalbeDorGamesSinceRewarded)
        }

        // Both flags were read above for this game, and they are cleared only after that read.
        clickedPlayWith = false
        playingAgainWithSamePerson = false

        // Everything starts hidden. The when below then reveals one pair, in priority order:
        // play-with, rewarded, invites, then play again with exit.
        rewardedButton.setInvisible(true)

        playWithArea.alpha = 1.0F
        playWithArea.setInvisible(true)

        playAgainButton.setInvisible(true)
        invitesButton.setInvisible(true)

        noThanksButton.setInvisible(true)
        exitButton.setInvisible(true)

        // Invites are offered only when AppState.flagT is true and at least one invite item
        // exists.
        shouldShowInvites = AppState.flagT && AppServices.getDuosInvites().getItems().isNotEmpty()

        when {
            AppState.flagT && AppServices.getZalbeDorState().active -> {
                playWithArea.setInvisible(false)
                noThanksButton.setInvisible(false)
            }

            shouldShowRewardedButton -> {
                rewardedButton.setInvisible(false)
                noThanksButton.setInvisible(false)
            }

            shouldShowInvites -> {
                invitesButton.setInvisible(false)
                noThanksButton.setInvisible(false)
            }

            else -> {
                playAgainButton.setInvisible(false)
                exitButton.setInvisible(false)
            }
        }

        playWithBackground.setImageOrResource("draft_duos_rewards_dialog_play_with".getDrawableId())
        playWithBadge.setImageOrResource(AppState.opponent.badge)
        playWithUsername.text = AppState.opponent.username.uppercase()

        playWithCheckmarkLeft.setImageOrResource("draft_duos_rewards_dialog_checkmark_empty_left".getDrawableId())
        playWithStartMatchSpinner.setInvisible(true)

        // This runs after the left checkmark is reset, so both sides of the play-with area reflect
        // this game.
        updatePlayWithCheckmark()

        // Buttons are enabled only when the slide-in finishes, which mirrors the disabling in
        // dismiss().
        slideIn(
            this,
            dialog,
            backgroundView,
            callback = {
                for (button in buttons) {
                    button.setInteractive(true)
                }
            }
        )
    }

    /**
     * Marks this as a replay with the same person so the next refresh() sees it. It disables
     * exactly the two buttons that taskPlayWithFailed re-enables.
     */
    fun startPlayWith() {
        playingAgainWithSamePerson = true

        AppServices.getDuosSession().started = true

        noThanksButton.setInteractive(false)
        playWithButton.setInteractive(false)

        playWithStartMatchSpinner
            .setInvisible(false)

        // The host writes under p/u1 and the other player under p/u2; the value is
        // "<uid>,zalbeDor".
        AppServices.onlineMatchmakerHelper.getDatabaseRef()
            .child("p/${if (AppServices.onlineMatchmakerHelper.isHost) "u1" else "u2"}")
            .setValue("${OnlineQueue.getUid()},zalbeDor")

        // The four matchmaking flags are cleared before waiting starts. taskPlayWithFailed
        // restores only the waiting state and the buttons, so these flags and the database entry
        // stay as set here.
        AppServices.getDuosSession().apply {
            searching = false
            inviting = false
            confirmed = false
            joined = false
        }

        AppState.waitingForOpponent = true

        // The timeout is posted with a delay of 10000. dismiss() cancels it, so it fires only if
        // the dialog is still open by then.
        TrackUtils.postDelayed(taskPlayWithFailed, 10000)
    }
}
