/*
 * Runs the end-of-game rewards dialog. The constructor inflates the layout and wires each button
 * to a MainActivity callback. refreshState then does the bookkeeping for a finished game, covering
 * points, XP, stored stats, the last-games list and the leaderboard rank, before it fills the
 * labels, picks the visible buttons and slides the dialog in. The view keeps no game data of its
 * own: it reads the AppServices and AppState singletons, so refreshState must run after the ltm
 * state is final and before dismissDialog resets it. startPlayWithSearch sends a rematch request
 * and posts taskPlayWithFailed, which dismissDialog cancels.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.updateLayoutParams
import app.challenge2.Challenge
import app.backup2.StatTracker.StatType
import app.draft.AppServices
import app.zallalin.Rank
import app.online2.OnlineQueue
import app.sbc.cancelPosted
import app.sbc.postDelayed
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
import kotlin.math.max

/**
 * The layout is given a null attribute set and a zero default style, so it is built only from
 * code. refreshState later casts context back to MainActivity for the slide-in callback.
 */
class ZenneTecRewardsView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    // Background + Dialog
    val backgroundView: View by lazy { findViewById(R.id.zenneTecGameOverBackground) }
    val dialog: View by lazy { findViewById(R.id.zenneTecGameOverDialog) }

    // Game Points box
    val gamePointsLabel: TextView by lazy { findViewById(R.id.zenneTecGameOverAiBigPoints) }
    val extraPointsLabel: TextView by lazy { findViewById(R.id.zenneTecGameOverAiSmallText) }
    val fullBingoImage: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiFullBingoImage) }
    val fullBingoSeparator: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiFullBingoSeparator) }
    val fullBingoLtmPointsIcon: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiFullBingoLtmPointsIcon) }
    val fullBingoLtmPointsLabel: TextView by lazy { findViewById(R.id.zenneTecGameOverAiFullBingoLtmPoints) }

    // Ranking Box
    val ranksGuide: Guideline by lazy { findViewById(R.id.zenneTecGameOverAiGuide) }
    val ranksArea: View by lazy { findViewById(R.id.zenneTecGameOverAiRanks) }
    val ranksCurrentName: TextView by lazy { findViewById(R.id.zenneTecGameOverAiRanksCurrentText) }
    val ranksCurrentPoints: TextView by lazy { findViewById(R.id.zenneTecGameOverAiRanksCurrentPts) }
    val ranksCurrentBadge: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiRanksCurrentBadge) }
    val ranksNextName: TextView by lazy { findViewById(R.id.zenneTecGameOverAiRanksNextText) }
    val ranksNextPoints: TextView by lazy { findViewById(R.id.zenneTecGameOverAiRanksNextPts) }
    val ranksNextBadge: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiRanksNextBadge) }
    val ranksPointsLabel: TextView by lazy { findViewById(R.id.zenneTecGameOverAiRanksTitlePoints) }
    val ranksProgressBar: ProgressBar by lazy { findViewById(R.id.zenneTecGameOverAiRanksProgressBar) }
    val ranksNoInternet: TextView by lazy { findViewById(R.id.zenneTecGameOverAiRanksNoInternet) }

    // Option Box
    val buttons: List<View> get() = listOf(rewardedButton, noThanksButton, playAgainButton, invitesButton, playWithButton, exitButton)
    val noThanksButton: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiNoThanksButton) }
    val exitButton: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiPlayExitButton) }
    val playAgainButton: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiPlayAgainButton) }
    val invitesButton: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiInvitesButton) }
    val rewardedButton: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiRewardedButton) }
    val playWithArea: View by lazy { findViewById(R.id.zenneTecGameOverAiPlayWithArea) }
    val playWithButton: View by lazy { findViewById(R.id.zenneTecGameOverAiPlayWithButton) }
    val playWithBackground: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiPlayWithBackground) }
    val playWithBadge: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiPlayWithBadge) }
    val playWithUsername: TextView by lazy { findViewById(R.id.zenneTecGameOverAiPlayWithUsername) }
    val playWithCheckmarkLeft: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiPlayWithCheckmarkLeft) }
    val playWithCheckmarkRight: ImageView by lazy { findViewById(R.id.zenneTecGameOverAiPlayWithCheckmarkRight) }
    val playWithCheckmarkSpinner: ProgressBar by lazy { findViewById(R.id.zenneTecGameOverAiPlayWithCheckmarkSpinner) }
    val playWithStartMatchSpinner: ProgressBar by lazy { findViewById(R.id.zenneTecGameOverAiPlayWithStartMatchSpinner) }

    /**
     * Set on every refreshState call, and true only when the game's ltm total beat the stored best
     * score.
     */
    var newBestScore = false
    /**
     * Holds what the leaderboard's updateRank returned for this game's awarded points.
     */
    var newRank = false
    /**
     * Decides both whether the rewarded button appears and whether the games-since-rewarded
     * counter is reset.
     */
    var shouldShowRewardedButton = false
    var didClickRewarded = false
    var shouldShowInvites = false
    var clickedPlayWith = false
    /**
     * Filled in refreshState. nextRank is the entry at the current rank's id minus one and
     * previousRank the entry at id plus one; a missing nextRank is treated as the top rank.
     */
    var currentRank: Rank? = null
    var nextRank: Rank? = null
    var previousRank: Rank? = null
    /**
     * startPlayWithSearch sets this, and refreshState clears it only after it has forced the
     * rewarded condition true. taskPlayWithFailed restores the buttons only while it is still
     * true.
     */
    var playingAgainWithSamePerson = false

    init {
        // Inflation has to come first, because every lazy view above resolves against the children
        // added here.
        LayoutInflater.from(activity).inflate(R.layout.dialog_ltm_pack_duos_rewards, this)

        fun learnMore() {
        }

        // The rewarded button fades to 80% alpha while pressed, while the other buttons scale to
        // 98%.
        rewardedButton.setPressFeedback(
            alpha = 0.8f,
            onRelease = ::learnMore
        )

        playAgainButton.setPressScale(
            scale = 0.98f,
            onRelease = { activity.onPlayAgainClicked() }
        )

        invitesButton.setPressScale(
            scale = 0.98f,
            onRelease = { activity.onRequestsClicked() }
        )

        playWithButton.setPressScale(
            scale = 0.98f,
            onRelease = { activity.onCreateSentGameClicked() }
        )

        noThanksButton.setPressScale(
            scale = 0.98f,
            onRelease = { activity.onAiNoThanksClicked() }
        )

        exitButton.setPressScale(
            scale = 0.98f,
            onRelease = { activity.onExitClicked() }
        )

        // Runs after the next layout pass, so the activity gets the dismissed callback for this
        // list. slideIn in refreshState later reports it as displayed.
        runOnNextLayout {
            activity.onOptionsListDismissed()
        }
    }

    /**
     * Cancels the pending timeout first so it cannot re-enable buttons on a hidden dialog. It then
     * locks every button during the slide-out and resets the ltm state that refreshState reads.
     */
    fun dismissDialog() {
        taskPlayWithFailed.cancelPosted()

        buttons.forEach { it.setInteractive(false) }

        slideOut(this, dialog, backgroundView)

        AppServices.ltmState().reset()
    }

    /** The room changed (the opponent left): the play-with marks are redrawn. */
    fun refresh() = updatePlayWithCheckmarks()

    /**
     * Picks the right-hand mark in priority order. A cross shows when play-with is unavailable or
     * duos is inactive, a filled check when the session's scrollView flag is set, and an empty
     * mark otherwise. The spinner is hidden in the first two cases, so it shows only with the
     * empty mark.
     */
    fun updatePlayWithCheckmarks() {
        playWithCheckmarkRight.setImageOrResource(
            getDrawableId(
                when {
                    AppState.playWithUnavailable || !AppServices.duosState().isActive -> {
                        "pack_duos_rewards_dialog_cross"
                    }
                    AppServices.duosSession().scrollView -> {
                        "pack_duos_rewards_dialog_checkmark_right"
                    }
                    else -> {
                        "pack_duos_rewards_dialog_checkmark_empty_right"
                    }
                }
            )
        )

        playWithCheckmarkSpinner.setInvisible(
            AppState.playWithUnavailable || !AppServices.duosState().isActive || AppServices.duosSession().scrollView
        )
    }

    /**
     * Writes stats and preferences before it touches any view, so calling it twice for one game
     * counts that game twice.
     */
    fun refreshState() {
        val ltmPoints = AppServices.ltmState().ltmPointsTotal
        // Combined total plus the sum tracked in zenneTecState, plus the bonus only on a full
        // bingo. For example, 1,200 + 300 + 500 bonus awards 2,000.
        val pointsToAward =
            (ltmPoints + AppServices.zenneTecState().ltmPointsSum.get()) + if (AppServices.ltmState().fullBingo) AppServices.leaderboardState().getBonusPoints() else 0

        // Give xp for the points
        LevelBarView.addLtmPoints(AppServices.getAlertDialog(), pointsToAward)

        // Award stats
        PreferenceStore.increment(1, StorageKey.zenneTecGamesPlayed)

        // Track the best score
        if (AppServices.ltmState().ltmPointsTotal > PreferenceStore.getInt(StorageKey.zenneTecBestScore, null, 6)) {
            // The best score is compared against ltmPointsTotal alone, so the zenneTec sum and the
            // bingo bonus do not count toward it.
            PreferenceStore.putDefault(AppServices.ltmState().ltmPointsTotal, StorageKey.zenneTecBestScore)
            newBestScore = true
        } else newBestScore = false

        // Update the stat tracker
        AppServices.getStats().apply {
            // Every change in this block is persisted together by saveStats at its end.
            addToStat(StatType.zenneTecTotalGamesPlayed, 1, false)

            if (AppServices.ltmState().ltmPointsTotal > getStat(StatType.zenneTecBestTotal)) {
                setStat(StatType.zenneTecBestTotal, AppServices.ltmState().ltmPointsTotal, false)
            }

            addToStat(StatType.zenneTecTotalScore, AppServices.ltmState().ltmPointsTotal, false)
            // The average uses integer division, and max(…, 1) keeps the divisor at least one. For
            // example, a total of 9,500 over 4 games stores 2,375.
            setStat(
                StatType.zenneTecAverageTotal, getStat(StatType.zenneTecTotalScore) / max(
                getStat(
                    StatType.zenneTecTotalGamesPlayed
                ), 1
            ), false
            )

            // The personal best and the AI figures below use ltmPointsTotalLeft, not the combined
            // total.
            if (AppServices.ltmState().ltmPointsTotalLeft > getStat(StatType.zenneTecPersonalBest)) {
                setStat(StatType.zenneTecPersonalBest, AppServices.ltmState().ltmPointsTotalLeft, false)
            }

            // Counted only when flagT is false. The average is derived the same way as above, so
            // 3,000 over 2 games gives 1,500.
            if (!AppState.flagT) {
                addToStat(StatType.zenneTecGamesPlayedWithAI, 1, false)
                addToStat(StatType.zenneTecTotalPersonalScoreWithAI, AppServices.ltmState().ltmPointsTotalLeft, false)
                setStat(
                    StatType.zenneTecPersonalAverageWithAI,
                    getStat(StatType.zenneTecTotalPersonalScoreWithAI) / max(
                        getStat(StatType.zenneTecGamesPlayedWithAI),
                        1
                    ),
                    false
                )
            }

            saveStats()
        }

        // updateRank receives the full pointsToAward, including the zenneTec sum and any bingo
        // bonus.
        newRank = AppServices.leaderboardState().leaderboard.updateRank(pointsToAward)

        // Update previous results: newest first, the oldest one is dropped
        val lastGamesJson = PreferenceStore.getString2(StorageKey.zenneTecLastFiveGames, AppState.level)
        // A missing value, or one that is not a list, gives null and falls back to five zeros.
        val storedGames = AppState.gson.fromJson<Any?>(lastGamesJson, object : TypeToken<ArrayList<Int>>() {}.type) as? ArrayList<Int>
        // Dropping the last entry and prepending the new total keeps the list at its stored
        // length. For example, [900, 800, 700, 600, 500] with a new 1,000 becomes [1000, 900, 800,
        // 700, 600].
        val previousGames = ArrayListFactory.copyOf((storedGames ?: listOf(0, 0, 0, 0, 0)).dropLast(1))
        PreferenceStore.putDefault(
            listOf(AppServices.ltmState().ltmPointsTotal) + previousGames, StorageKey.zenneTecLastFiveGames
        )

        // Objective progress and the zenneTec XP reward are applied on every call, whatever the
        // score.
        AppServices.objectivesHelper.updateProgress(Challenge.ChallengeType.zenneTec)
        AppServices.getAlertDialog().awardXp(LevelBarView.RewardType.zenneTec)

        // Set content
        gamePointsLabel.text = formatWithCommas(AppServices.ltmState().ltmPointsTotal)
        extraPointsLabel.text = formatWithCommas(AppServices.zenneTecState().ltmPointsSum.get())

        if (AppServices.ltmState().fullBingo) {
            fullBingoImage.setInvisible(false)
            fullBingoSeparator.setInvisible(false)
            fullBingoLtmPointsIcon.setInvisible(false)
            fullBingoLtmPointsLabel.text = formatWithCommas(AppServices.leaderboardState().getBonusPoints())
            // Putting the guideline at 3% leaves room for the full-bingo row. At -0.14 the
            // guideline sits above the parent's top edge, which shifts the rank box up while that
            // row is hidden.
            ranksGuide.updateLayoutParams<ConstraintLayout.LayoutParams> { guidePercent = 0.03f }
        } else {
            fullBingoImage.setInvisible(true)
            fullBingoSeparator.setInvisible(true)
            fullBingoLtmPointsIcon.setInvisible(true)
            fullBingoLtmPointsLabel.text = null
            ranksGuide.updateLayoutParams<ConstraintLayout.LayoutParams> { guidePercent = -0.14f }
        }

        // Without flagW the rank box is still filled below, but it is dimmed to 30% and the
        // no-internet label is shown.
        if (AppState.flagW) {
            ranksArea.alpha = 1f
            ranksNoInternet.setInvisible(true)
        } else {
            ranksArea.alpha = 0.3f
            ranksNoInternet.setInvisible(false)
        }

        currentRank = AppServices.leaderboardState().leaderboard.currentRank
        val leaderboard = AppServices.leaderboardState().leaderboard
        // When no rank sits at id minus one, the else branch shows previousRank to currentRank
        // with a full bar.
        nextRank = leaderboard.ranks.getOrNull(leaderboard.currentRank.id - 1)
        previousRank = AppServices.leaderboardState().leaderboard.ranks.getOrNull(currentRank!!.id + 1)

        if (nextRank != null) {
            ranksCurrentName.text = currentRank!!.name
            ranksCurrentBadge.setImageOrResource(currentRank!!.badgeResId)
            ranksCurrentPoints.text = formatWithCommas(currentRank!!.points.value)
            ranksNextName.text = nextRank!!.name
            ranksNextBadge.setImageOrResource(nextRank!!.badgeResId)
            ranksNextPoints.text = formatWithCommas(nextRank!!.points.value)
            ranksPointsLabel.text = formatWithCommas(AppServices.leaderboardState().leaderboard.currentPoints)
            val range = nextRank!!.points.value - currentRank!!.points.value
            val pos = AppServices.leaderboardState().leaderboard.currentPoints - currentRank!!.points.value
            // Progress is scaled to 1000 with integer math. Ranks at 1,000 and 3,000 with 1,500
            // current points give (1000 * 500) / 2000 = 250.
            ranksProgressBar.progress = (1000 * pos) / range
        } else {
            // We are the top leader
            ranksCurrentName.text = previousRank!!.name
            ranksCurrentBadge.setImageOrResource(previousRank!!.badgeResId)
            ranksCurrentPoints.text = formatWithCommas(previousRank!!.points.value)
            ranksNextName.text = currentRank!!.name
            ranksNextBadge.setImageOrResource(currentRank!!.badgeResId)
            ranksNextPoints.text = formatWithCommas(currentRank!!.points.value)
            ranksPointsLabel.text = formatWithCommas(AppServices.leaderboardState().leaderboard.currentPoints)
            ranksProgressBar.progress = 1000
        }

        // Determine which buttons to show
        shouldShowRewardedButton = AppServices.playerState().isReady() && (
                (!AppServices.zenneTecState().rewardedUsed && (PreferenceStore.getInt(StorageKey.zenneTecGamesPlayed, null, 6) == 2 ||
                        PreferenceStore.getInt(StorageKey.zenneTecGamesSinceRewarded, null, 6) >= 2)) || playingAgainWithSamePerson
                )

        // Because && binds before ||, the counter resets when the button is shown outside flagT,
        // or when the rewarded offer was used or claimed. Otherwise it grows by one.
        if (shouldShowRewardedButton && !AppState.flagT || AppServices.zenneTecState().rewardedUsed || AppServices.zenneTecState().rewardedClaimed) {
            PreferenceStore.putDefault(0, StorageKey.zenneTecGamesSinceRewarded)
        } else {
            PreferenceStore.increment(1, StorageKey.zenneTecGamesSinceRewarded)
        }

        clickedPlayWith = false
        playingAgainWithSamePerson = false

        // Everything is hidden first so that the when below alone decides what appears. Its
        // branches are checked in order, so an active duos session under flagT outranks the
        // rewarded button, which outranks invites.
        rewardedButton.setInvisible(true)
        playWithArea.alpha = 1f
        playWithArea.setInvisible(true)
        playAgainButton.setInvisible(true)
        invitesButton.setInvisible(true)
        noThanksButton.setInvisible(true)
        exitButton.setInvisible(true)
        // Invites count only under flagT and only when the batch state has pending invites.
        shouldShowInvites = AppState.flagT && !AppServices.batchState().pendingInvites().isEmpty()
        when {
            AppState.flagT && AppServices.duosState().isActive -> {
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

        // The play-with area is filled on every call, whether or not this game shows it.
        playWithBackground.setImageOrResource(getDrawableId("pack_duos_rewards_dialog_play_with"))
        playWithBadge.setImageOrResource(AppState.opponent.badge)
        playWithUsername.text = AppState.opponent.username.uppercase()
        playWithCheckmarkLeft.setImageOrResource(getDrawableId("pack_duos_rewards_dialog_checkmark_empty_left"))
        playWithStartMatchSpinner.setInvisible(true)

        // Sets the right-hand mark and its spinner from the current duos state.
        updatePlayWithCheckmarks()

        // Slide in the view
        slideIn(
            this,
            dialog,
            backgroundView,
            callback = { (context as MainActivity).onOptionsListDisplayed() }
        )
    }

    /**
     * Marks a rematch so that the next refreshState offers the rewarded button, then locks both
     * choices. The request is written under u1 for the host or u2 for the guest, as the player's
     * uid and the mode joined by a comma.
     */
    fun startPlayWithSearch() {
        playingAgainWithSamePerson = true
        AppServices.duosSession().rematchRequested = true

        noThanksButton.setInteractive(false)
        playWithButton.setInteractive(false)
        playWithStartMatchSpinner.setInvisible(false)

        // Send the play request to the other player
        AppServices.onlineMatchmakerHelper.getDatabaseRef()
            .child("p/${if (AppServices.onlineMatchmakerHelper.isHost) "u1" else "u2"}")
            .setValue("${OnlineQueue.getUid()},zenneTec")

        // These session flags are cleared before isCalling is set, so values left from an earlier
        // exchange do not carry into this call.
        AppServices.duosSession().createSentGameSeen = false
        AppServices.duosSession().contactReset = false
        AppServices.duosSession().callDisconnect = false
        AppServices.duosSession().noThanksClicked = false
        AppServices.duosState().isCalling = true

        // If the timeout fires after 10,000 ms it unlocks the buttons, unless dismissDialog
        // cancels it first.
        postDelayed(taskPlayWithFailed, 10000)
    }

    fun setPlayingAgain(value: Boolean) {
    }


    /**
     * Stored in a field so that postDelayed and cancelPosted act on the same Runnable. If
     * refreshState has cleared playingAgainWithSamePerson in the meantime, it does nothing.
     */
    var taskPlayWithFailed = Runnable {
        if (playingAgainWithSamePerson) {
            playWithStartMatchSpinner.setInvisible(true)
            noThanksButton.setInteractive(true)
            playWithButton.setInteractive(true)
        }
    }
}
