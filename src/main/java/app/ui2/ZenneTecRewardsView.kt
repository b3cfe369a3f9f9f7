/*
 * Shows the end-of-game rewards dialog for the zenneTec mode and turns it into the player's next
 * step. Calling refresh once per finished game banks that game's points, updates the stored best
 * score, the last-games list and the rank progress, fills the labels, and picks which buttons to
 * show before sliding the dialog in. The buttons then call dismiss, playWith, an ad or a return to
 * the menu. playWith starts a rematch request and a 10-second timer, and dismiss cancels that
 * timer, so both must use the same taskPlayWithFailed instance. The flags in the class carry state
 * between refresh, playWith and the button handlers.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.actions.adsHelper
import app.actions.customViews
import app.actions.objectivesHelper
import app.actions.onlineInvitesHelper
import app.actions.onlineMatchmakerHelper
import app.actions.onlineMessagesHelper
import app.actions.zenneTecFragmentHelper
import app.actions.zenneTecHelperAlt
import app.actions.playerListHelper
import app.challenge2.Challenge
import app.state.AppState
import app.model.StorageKey
import app.online2.OnlineQueue
import app.ranks.SeasonRank
import app.ui3.cancelDelayed
import app.ui5.getDrawableId
import app.ui3.getInt
import app.ui3.getStringOrNull
import app.ui3.hideWithSlide
import app.ui3.incrementInt
import app.util.runDelayed
import app.ui3.runOnGlobalLayout
import app.ui3.saveValue
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressFeedback
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.util.formatted
import app.util.toArrayList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import I6.A

class ZenneTecRewardsView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Set back to false on every refresh and not set anywhere else in this class.
     */
    var clickedPlayWith: Boolean = false
    /**
     * Set by playWith and read by the next refresh, where it can make the rewarded button appear.
     * That refresh then clears it, so one rematch affects only one rewards screen.
     */
    var playingAgainWithSamePerson: Boolean = false
    /**
     * Set just before dismiss when Play Again is pressed. Nothing in this class clears it.
     */
    var playingAgain = false
    val background: View by lazy { findViewById(R.id.zenneTecRewards_background) }
    val dialog: View by lazy { findViewById(R.id.zenneTecRewards_dialog) }
    val gamePointsLabel: TextView by lazy { findViewById(R.id.zenneTecRewards_gamePointsLabel) }
    val extraPointsLabel: TextView by lazy { findViewById(R.id.zenneTecRewards_extraPointsLabel) }
    val fullBingoImage: ImageView by lazy { findViewById(R.id.zenneTecRewards_bingo) }
    val fullBingoSeparator: ImageView by lazy { findViewById(R.id.zenneTecRewards_bingoSeparator) }
    val fullBingoLtmPointsIcon: ImageView by lazy { findViewById(R.id.zenneTecRewards_bingoLtmPointsIcon) }
    val fullBingoLtmPointsLabel: TextView by lazy { findViewById(R.id.zenneTecRewards_bingoLtmPointsLabel) }
    val ranksGuide: Guideline by lazy { findViewById(R.id.zenneTecRewards_ranksGuide) }
    val ranksArea: View by lazy { findViewById(R.id.zenneTecRewards_ranksArea) }
    val ranksCurrentName: TextView by lazy { findViewById(R.id.zenneTecRewards_ranks_currentName) }
    val ranksCurrentPoints: TextView by lazy { findViewById(R.id.zenneTecRewards_ranks_currentPoints) }
    val ranksCurrentBadge: ImageView by lazy { findViewById(R.id.zenneTecRewards_ranks_currentBadge) }
    val ranksNextName: TextView by lazy { findViewById(R.id.zenneTecRewards_ranks_nextName) }
    val ranksNextPoints: TextView by lazy { findViewById(R.id.zenneTecRewards_ranks_nextPoints) }
    val ranksNextBadge: ImageView by lazy { findViewById(R.id.zenneTecRewards_ranks_nextBadge) }
    val ranksPointsLabel: TextView by lazy { findViewById(R.id.zenneTecRewards_ranks_pointsLabel) }
    val ranksProgressBar: ProgressBar by lazy { findViewById(R.id.zenneTecRewards_ranks_progressBar) }
    val ranksNoInternet: TextView by lazy { findViewById(R.id.zenneTecRewards_ranks_noInternet) }
    val noThanksButton: ImageView by lazy { findViewById(R.id.zenneTecRewards_buttons_noThanks) }
    val exitButton: ImageView by lazy { findViewById(R.id.zenneTecRewards_buttons_exit) }
    val playAgainButton: ImageView by lazy { findViewById(R.id.zenneTecRewards_playAgain) }
    val invitesButton: ImageView by lazy { findViewById(R.id.zenneTecRewards_invites) }
    val rewardedButton: ImageView by lazy { findViewById(R.id.zenneTecRewards_rewarded) }
    val playWithArea: View by lazy { findViewById(R.id.zenneTecRewards_playWithArea) }
    val playWithButton: View by lazy { findViewById(R.id.zenneTecRewards_buttons_playWith) }
    val playWithBackground: ImageView by lazy { findViewById(R.id.zenneTecRewards_playWithBackground) }
    val playWithBadge: ImageView by lazy { findViewById(R.id.zenneTecRewards_playWithBadge) }
    val playWithUsername: TextView by lazy { findViewById(R.id.zenneTecRewards_playWithUsername) }
    val playWithCheckmarkLeft: ImageView by lazy { findViewById(R.id.zenneTecRewards_playWithCheckmarkLeft) }
    val playWithCheckmarkRight: ImageView by lazy { findViewById(R.id.zenneTecRewards_playWithCheckmarkRight) }
    val playWithCheckmarkSpinner: ProgressBar by lazy { findViewById(R.id.zenneTecRewards_playWithCheckmarkLoading) }
    val playWithStartMatchSpinner: ProgressBar by lazy { findViewById(R.id.zenneTecRewards_playWithStartMatchLoading) }
    /**
     * True when the last refresh stored a new best game score.
     */
    var newBestScore = false
    /**
     * Holds what rankTracker.addPoints returned for this game's points in the last refresh.
     */
    var newRank = false
    var shouldShowRewardedButton = false
    var didClickRewarded = false
    var shouldShowInvites = false
    /**
     * The rank shown in the rank area is chosen from these three, which are filled in during
     * refresh.
     */
    var currentRank: SeasonRank? = null
    var nextRank: SeasonRank? = null
    var previousRank: SeasonRank? = null

    /**
     * Runs 10 s after playWith if dismiss has not cancelled it. It dims the play-with area and
     * lets the player leave with No Thanks. playWithButton stays disabled, so a failed rematch
     * cannot be retried from this screen.
     */
    var taskPlayWithFailed: Runnable = Runnable {
        playWithArea.alpha = 0.3f
        setInvisible(playWithStartMatchSpinner, true)
        setTouchEnabled(noThanksButton, true)
    }

    init {
        // Inflates the pack_duos_rewards layout into this view, so the lazy findViewById fields
        // resolve only after this line.
        LayoutInflater.from(activity).inflate(R.layout.pack_duos_rewards, this)
        rewardedButton.setPressFeedback(0.8f) {
            didClickRewarded = true
            // Both buttons are disabled while the ad plays, so the player can neither watch twice
            // nor leave halfway.
            setTouchEnabled(noThanksButton, false)
            setTouchEnabled(rewardedButton, false)
            adsHelper.showRewarded()
        }
        playAgainButton.setPressScaleAndAlpha(0.98f) {
            playingAgain = true
            dismiss()
        }
        invitesButton.setPressScaleAndAlpha(0.98f) { dismiss() }
        playWithButton.setPressScaleAndAlpha(0.98f) { playWith() }
        noThanksButton.setPressScaleAndAlpha(0.98f) { dismiss() }
        exitButton.setPressScaleAndAlpha(0.98f) { (context as MainActivity).returnToMenu() }
        // Hides the view after its first layout pass. It stays hidden until refresh slides it in.
        runOnGlobalLayout { setInvisible(this, true) }
    }

    /**
     * Closes the dialog by any route except Exit, which goes back to the menu directly.
     */
    fun dismiss() {
        cancelDelayed(taskPlayWithFailed)
        // Disables every button before the slide-out so that a second tap during the animation
        // cannot fire another handler.
        buttons.forEach { setTouchEnabled(it, false) }
        hideWithSlide(this, dialog = dialog, background = background, onRight = false)
        playerListHelper.reset()
    }

    /**
     * The right checkmark shows the opponent's state. It is filled when the opponent is connected,
     * has not left and is ready; it is empty when connected but not ready; and it is a cross
     * otherwise.
     */
    fun updateCheckmarks() {
        playWithCheckmarkRight.setImageOrResource (getDrawableId(
            when {
                !AppState.opponentLeft && onlineMatchmakerHelper.opponentConnected -> if (onlineMessagesHelper.opponentReady) {
                    "pack_duos_rewards_dialog_checkmark_right"
                } else {
                    "pack_duos_rewards_dialog_checkmark_empty_right"
                }
                else -> "pack_duos_rewards_dialog_cross"
            }
        )
        )
        // The spinner is shown only in the connected-but-not-ready case, so it and the empty
        // checkmark appear together.
        setInvisible(playWithCheckmarkSpinner,
            AppState.opponentLeft || !onlineMatchmakerHelper.opponentConnected || onlineMessagesHelper.opponentReady)
    }

    /**
     * Builds a new list on each access and is used to enable or disable all six buttons at once.
     */
    val buttons: List<View>
        get() = listOf(rewardedButton, noThanksButton, playAgainButton, invitesButton, playWithButton, exitButton)

    /**
     * Must run once per finished game because it increments counters and adds points every time it
     * is called.
     */
    fun refresh() {
        // a full bingo is worth 3000 extra points
        val points = playerListHelper.ltmPointsTotal +
                (zenneTecFragmentHelper.achievementTracker.get() + if (playerListHelper.hasFullBingo) 3000 else 0)
        customViews.addLtmPoints(points)
        incrementInt(StorageKey.zenneTecGamesPlayed)
        // Only the game points count toward the best score; extra and bingo points are left out.
        if (playerListHelper.ltmPointsTotal > getInt(StorageKey.zenneTecBestScore)) {
            saveValue(playerListHelper.ltmPointsTotal, StorageKey.zenneTecBestScore)
            newBestScore = true
        } else {
            newBestScore = false
        }
        newRank = zenneTecHelperAlt.rankTracker.addPoints(points)
        // Reads the stored list of recent scores. If nothing is stored or the value does not parse
        // to a list, the list falls back to five zeros.
        val storedLastFiveGames: Any? = Gson().fromJson(getStringOrNull(StorageKey.zenneTecLastFiveGames), LastFiveGamesTypeToken().type)
        val list = storedLastFiveGames as? ArrayList<*>
        val lastFiveGames = toArrayList(A(list ?: mutableListOf(0, 0, 0, 0, 0)))
        // newest score goes first
        saveValue(mutableListOf(playerListHelper.ltmPointsTotal) + lastFiveGames, StorageKey.zenneTecLastFiveGames)
        objectivesHelper.updateChallenge(Challenge.Type.zenneTec)
        customViews.xpIncrease(LevelProgressBar.Type.zenneTec)
        gamePointsLabel.text = playerListHelper.ltmPointsTotal.formatted()
        extraPointsLabel.text = zenneTecFragmentHelper.achievementTracker.get().formatted()
        if (playerListHelper.hasFullBingo) {
            setInvisible(fullBingoImage, false)
            setInvisible(fullBingoSeparator, false)
            setInvisible(fullBingoLtmPointsIcon, false)
            fullBingoLtmPointsLabel.text = 3000.formatted()
            // With a full bingo the rank area's guideline moves to 3% to make room for the bingo
            // row. Without one it moves to -14%, which pulls the rank area up over the hidden row.
            val layoutParams = ranksGuide.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.guidePercent = 0.03f
            ranksGuide.layoutParams = layoutParams
        } else {
            setInvisible(fullBingoImage, true)
            setInvisible(fullBingoSeparator, true)
            setInvisible(fullBingoLtmPointsIcon, true)
            fullBingoLtmPointsLabel.text = null
            val layoutParams = ranksGuide.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.guidePercent = -0.14f
            ranksGuide.layoutParams = layoutParams
        }
        // When flagW is false the rank area is dimmed and the no-internet label is shown, but it
        // is still filled in below.
        if (AppState.flagW) {
            ranksArea.alpha = 1f
            setInvisible(ranksNoInternet, true)
        } else {
            ranksArea.alpha = 0.3f
            setInvisible(ranksNoInternet, false)
        }
        currentRank = zenneTecHelperAlt.rankTracker.currentRank
        // The next rank is looked up at index rank - 1 and the previous rank at rank + 1, so a
        // lower index means a higher rank.
        nextRank = zenneTecHelperAlt.rankTracker.ranks.getOrNull(zenneTecHelperAlt.rankTracker.currentRank.rank -1)
        previousRank = zenneTecHelperAlt.rankTracker.ranks.getOrNull(currentRank!!.rank +1)
        if (nextRank != null) {
            ranksCurrentName.text = currentRank!!.name
            ranksCurrentBadge.setImageOrResource(currentRank!!.getBadgeResId())
            ranksCurrentPoints.text = currentRank!!.points.get().formatted()
            ranksNextName.text = nextRank!!.name
            ranksNextBadge.setImageOrResource(nextRank!!.getBadgeResId())
            ranksNextPoints.text = nextRank!!.points.get().formatted()
            ranksPointsLabel.text = zenneTecHelperAlt.rankTracker.weeklyPoints.get().formatted()
            // Progress runs from 0 to 1000 across the gap between the two ranks. For example,
            // 1,500 weekly points between ranks at 1,000 and 3,000 give (500 × 1000) / 2000 = 250.
            ranksProgressBar.progress = ((zenneTecHelperAlt.rankTracker.weeklyPoints.get() - currentRank!!.points.get()) * 1000)/(nextRank!!.points.get() - currentRank!!.points.get())
        } else {
            // When there is no next rank, the bar shows the previous rank and the current one and
            // is set to full.
            ranksCurrentName.text = previousRank!!.name
            ranksCurrentBadge.setImageOrResource(previousRank!!.getBadgeResId())
            ranksCurrentPoints.text = previousRank!!.points.get().formatted()
            ranksNextName.text = currentRank!!.name
            ranksNextBadge.setImageOrResource(currentRank!!.getBadgeResId())
            ranksNextPoints.text = currentRank!!.points.get().formatted()
            ranksPointsLabel.text = zenneTecHelperAlt.rankTracker.weeklyPoints.get().formatted()
            ranksProgressBar.progress = 1000
        }
        // zenneTecGamesPlayed was already incremented above, so the == 2 test is true on the
        // second game ever played. The button needs a ready ad and either that case or at least
        // two games since the last reward, with no reward active. A rematch request also qualifies
        // on its own.
        shouldShowRewardedButton = adsHelper.isRewardedReady() && ((!zenneTecFragmentHelper.rewardedActive && (getInt(StorageKey.zenneTecGamesPlayed) == 2 || getInt(StorageKey.zenneTecGamesSinceRewarded) >= 2)) || playingAgainWithSamePerson)
        // The counter resets when the button is offered while flagT is false, or when a reward is
        // active or was watched. Otherwise it counts up, so it reaches 2 again two games after a
        // reset.
        if ((shouldShowRewardedButton && !AppState.flagT) || zenneTecFragmentHelper.rewardedActive || zenneTecFragmentHelper.rewardedWatched) saveValue(0, StorageKey.zenneTecGamesSinceRewarded)
        else  incrementInt(StorageKey.zenneTecGamesSinceRewarded)
        clickedPlayWith = false
        playingAgainWithSamePerson =false
        // Every button starts hidden, and then the first matching case below shows one choice plus
        // its exit.
        setInvisible(rewardedButton, true)
        playWithArea.alpha = 1f
        setInvisible(playWithArea, true)
        setInvisible(playAgainButton, true)
        setInvisible(invitesButton, true)
        setInvisible(noThanksButton, true)
        setInvisible(exitButton, true)
        shouldShowInvites = AppState.flagT && onlineInvitesHelper.invites() .isNotEmpty()
        // The order is: play again with the connected opponent, then the rewarded ad, then pending
        // invites, then Play Again or Exit as the fallback.
        if (AppState.flagT && onlineMatchmakerHelper.opponentConnected) {
            setInvisible(playWithArea, false)
            setInvisible(noThanksButton, false)
        } else if (shouldShowRewardedButton) {
            setInvisible(rewardedButton, false)
            setInvisible(noThanksButton, false)
        } else if (shouldShowInvites) {
            setInvisible(invitesButton, false)
            setInvisible(noThanksButton, false)
        } else {
            setInvisible(playAgainButton, false)
            setInvisible(exitButton, false)
        }
        // Fills the play-with area from AppState.opponent even when that area stays hidden. The
        // left checkmark always starts empty.
        playWithBackground.setImageOrResource(getDrawableId("pack_duos_rewards_dialog_play_with"))
        playWithBadge.setImageOrResource(AppState.opponent.getBadge())
        playWithUsername.text = AppState.opponent.getUsername().uppercase()
        playWithCheckmarkLeft.setImageOrResource(getDrawableId("pack_duos_rewards_dialog_checkmark_empty_left"))
        setInvisible(playWithStartMatchSpinner, true)
        updateCheckmarks()
        // Buttons are enabled only after the slide-in finishes, which undoes the disabling done in
        // dismiss and in the click handlers.
        showWithSlide(this, dialog = dialog, background = background) { buttons.forEach { setTouchEnabled(it, true) } }
    }

    fun playWith() {
        // This flag makes the next refresh able to offer the rewarded button.
        playingAgainWithSamePerson = true
        onlineMessagesHelper.requestedRematch = true
        // No Thanks stays disabled until the rematch starts or the 10-second timer fires.
        setTouchEnabled(noThanksButton, false)
        setTouchEnabled(playWithButton, false)
        setInvisible(playWithStartMatchSpinner, false)
        // Picks the key "p/u1" when this player is the first user and "p/u2" otherwise, with
        // OnlineQueue.uid passed along that call.
        onlineMatchmakerHelper.matchReference().g("p/" + if (onlineMatchmakerHelper.isFirstUser) "u1" else "u2").i(OnlineQueue.uid)
        // Clears the start and result flags left over from the last match, so those messages are
        // tracked fresh for the rematch.
        onlineMessagesHelper.startSent = false
        onlineMessagesHelper.startReceived = false
        onlineMessagesHelper.resultSent = false
        onlineMessagesHelper.resultReceived = false
        onlineMatchmakerHelper.waitingForRematch = true
        // If nothing calls dismiss within 10 seconds, taskPlayWithFailed marks the rematch as
        // failed.
        runDelayed(taskPlayWithFailed, 10000)
    }

    /**
     * Gives Gson the List<Int> type for reading the stored recent scores.
     */
    class LastFiveGamesTypeToken : TypeToken<List<Int>>()
}
