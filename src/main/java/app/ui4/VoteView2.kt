/*
 * A popup for a two-choice vote whose state lives in vote, myOption, votesA and votesB, all reset
 * by show. show takes the pending vote from the vote button helper, starts a Firestore read of the
 * tallies for timed votes, loads the background image and slides the dialog in. The image listener
 * then reveals either the voting buttons or the finished area. A tap goes through selectOption,
 * which records and logs the choice, fades the buttons and hands off to DispatchAction action 25.
 * updateResults shows the percentages or a thank-you message.
 */
package app.ui4

import androidx.core.view.isGone
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.storage.Analytics
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.state.Transition
import app.state.GameMode
import app.ui2.TextHelper
import app.ui5.*
import app.vote.SuccessCallback as Vote
import coil3.SingletonImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.placeholder
import coil3.request.target
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class VoteView2(activity : MainActivity) : ConstraintLayout(activity, null, 0) {

    val background by lazy { findViewById<View>(R.id.background) }
    val dialog by lazy { findViewById<View>(R.id.dialog) }
    val backgroundImage by lazy { findViewById<ImageView>(R.id.backgroundImage) }
    val closeButton by lazy { findViewById<ImageView>(R.id.closeButton) }
    val timerArea by lazy { findViewById<View>(R.id.timerArea) }
    val timerLabel by lazy { findViewById<TextView>(R.id.timerLabel) }
    val finishedArea by lazy { findViewById<View>(R.id.finishedArea) }
    val buttonsArea by lazy { findViewById<View>(R.id.buttonsArea) }
    val leftButton by lazy { findViewById<TextView>(R.id.leftButton) }
    val rightButton by lazy { findViewById<TextView>(R.id.rightButton) }
    val resultsArea by lazy { findViewById<View>(R.id.resultsArea) }
    val resultsAreaBorder by lazy { findViewById<View>(R.id.resultsAreaBorder) }

    val leftResultLabel by lazy { findViewById<TextView>(R.id.leftResultLabel) }
    val rightResultLabel by lazy { findViewById<TextView>(R.id.rightResultLabel) }
    val spinner by lazy { findViewById<ProgressBar>(R.id.spinner) }
    val thankYouLabel by lazy { findViewById<TextView>(R.id.thankYouLabel) }


    /**
     * Replaced on every show with the helper's current vote; this default only holds until then.
     */
    var vote = Vote()

    var myOption = ""
    /**
     * -1 means the Firestore tallies have not arrived. show resets both, and its success listener
     * overwrites them.
     */
    var votesA = -1
    var votesB = -1

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_vote_2, this)

        // Closing reports the vote menu item to the main menu, switches the game mode to voteTwo
        // and slides the popup out.
        closeButton.setPressScale(0.9f) {
            AppServices.mainMenuFragment?.onMenuItemClicked("vote")
            AppServices.appState().mode = GameMode.voteTwo
            dismiss(Transition.slide)
        }
        leftButton.setPressFeedback { selectOption("a") }
        rightButton.setPressFeedback { selectOption("b") }
    }

    fun selectOption(option: String) {
        val durAny = 200
        val dur = durAny
        val appState = AppServices.appState()
        // While the app state says it is voting, a tap only closes the popup with a fade and
        // records nothing.
        if (appState.isVoting) {
            closeButton.fadeTo(500, 500)
            AppServices.mainMenuFragment?.onMenuItemClicked("vote")
            AppServices.appState().mode = GameMode.voteTwo
            dismiss(Transition.fade)
            return
        }

        // Both buttons are locked first so a second tap cannot log or count another choice.
        leftButton.setInteractive(false)
        rightButton.setInteractive(false)


        myOption = option
        Analytics.logEvent("voted_${vote.id}_$myOption")

        // The stored pending vote is dropped, both in memory and in preferences, only if it is the
        // vote just answered, so a different pending vote survives.
        if (AppServices.voteButtonHelper.vote?.id == vote.id) {
            AppServices.voteButtonHelper.vote = null
            PreferenceStore.remove(StorageKey.vote)
        }
        // Timed votes turn the timer into a countdown to the results; untimed ones fade the timer
        // away.
        if (vote.timed) {
            timerLabel.animateNumber(TextHelper.formatAsTimeInSeconds(vote.secondsLeft, 13, "UNTIL RESULTS").uppercase(), dur = dur)
        } else {
            timerArea.fadeAlpha(dur)
        }
        // Once the buttons have faded, alpha is pinned to 0 before the next step runs through
        // DispatchAction 25.
        buttonsArea.fadeAlpha(dur) {
            buttonsArea.alpha = 0f
            DispatchAction(this@VoteView2, 25).invoke()
        }
    }

    fun dismiss(animationType: Transition) {
        AppServices.mainMenuFragment?.onPopupClosed()
        slideOut(this, dialog, background, closeButton, transition = animationType)
    }

    fun show(animationType: Transition) {
        // With no pending vote, nothing is reset and the popup is not shown.
        val vote: Vote = AppServices.voteButtonHelper.vote ?: return
        this.vote = vote
        myOption = ""
        votesA = -1
        votesB = -1

        if (vote.timed)  {
            val votes = AppState.getFirestore().collection("votes")
            AppServices.prepareVoteQuery()
            // Until this read succeeds the tallies stay at -1, and a snapshot without data leaves
            // them there.
            votes.document("27_" + this.vote.id).get().addOnSuccessListener { snapshot ->
                val currentVotes = snapshot.data ?: return@addOnSuccessListener
                // Missing or non-numeric fields count as zero votes.
                votesA = (currentVotes["a"] as? Number)?.toInt() ?: 0
                votesB = (currentVotes["b"] as? Number)?.toInt() ?: 0
            }
        }

        // Every section starts hidden and both buttons are re-enabled, so a reused view does not
        // keep the previous vote's state. The results border shows only for an expired vote.
        closeButton.alpha = 0f
        timerArea.isGone = true
        finishedArea.isGone = true
        buttonsArea.isGone = true
        buttonsArea.alpha = 1f
        resultsArea.isGone = true
        spinner.isGone = true
        thankYouLabel.isGone = true
        resultsAreaBorder.isGone = !vote.isExpired()
        leftButton.text = vote.nameLeft
        rightButton.text = vote.nameRight
        leftButton.setInteractive(true)
        rightButton.setInteractive(true)
        backgroundImage.setImageOrResource(0)
        val progress = CircularProgressDrawable(AppServices.getMainActivity()).apply {
            strokeWidth = 5f
            centerRadius = 30f
            setColorSchemeColors(Color.WHITE)
            start()
        }

        val imageLoader = SingletonImageLoader.get(backgroundImage.context)
        val request = ImageRequest.Builder(backgroundImage.context)
            .data(vote.url)
            .target(backgroundImage)
            .placeholder(progress)
            .listener(object : ImageRequest.Listener {
                // A failed image clears the helper's pending vote and closes the popup, so the
                // helper no longer offers that vote.
                override fun onError(request: ImageRequest, result: ErrorResult) {
                    AppServices.voteButtonHelper.vote = null
                    dismiss(Transition.slide)
                }

                // The timer, buttons or finished notice appear only after the image arrives. An
                // expired vote shows the finished area and never the buttons.
                override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                    timerLabel.text = TextHelper.formatAsTimeInSeconds(this@VoteView2.vote.secondsLeft, 13, "LEFT TO VOTE").uppercase()
                    spinner.isGone = false
                    if (this@VoteView2.vote.isExpired()) {
                        finishedArea.isGone = false
                        return
                    }
                    timerArea.isGone = false
                    buttonsArea.isGone = false
                }
            })
            .build()
        imageLoader.enqueue(request)

        slideIn(this, dialog, background, closeButton, popInTransition = animationType)
    }

    fun updateResults() {
        val durAny = 200
        val dur = durAny

        if (vote.timed) {
            // Adds the user's own choice to the fetched totals
            val votesA = this.votesA + (if (myOption == "a") 1 else 0)
            val votesB = this.votesB + (if (myOption == "b") 1 else 0)
            // The divisor is at least 1. With no votes at all the ratio is 0, so the left side
            // shows 0% and is hidden, and the right side shows 100%.
            val ratioLeft = votesA.toFloat() / Math.max(votesA + votesB, 1)
            var percentageLeft = (100 * ratioLeft).roundToInt()

            // For a finished vote, a near tie that rounds to 50 is nudged toward the leader. For
            // example, 101 to 100 gives 0.5025, which rounds to 50 and becomes 51 against 49. An
            // exact tie stays at 50/50.
            if (vote.isExpired() && percentageLeft == 50) {
                if (votesA > votesB) {
                    percentageLeft += 1
                } else if (votesA < votesB) {
                    percentageLeft -= 1
                }
            }
            val percentageRight = 100 - percentageLeft

            resultsArea.fadeTo(dur)
            // Clamped to 0.001..0.999 so the width percent stays strictly inside 0..1 even at 0% or 100%.
            leftResultLabel.layoutParams = (leftResultLabel.layoutParams as ConstraintLayout.LayoutParams).apply { matchConstraintPercentWidth = max(min(ratioLeft, 0.999f), 0.001f) }
            leftResultLabel.text = "$percentageLeft%"
            rightResultLabel.text = "$percentageRight%"
            // A side at 0% hides its label rather than showing 0%.
            leftResultLabel.isGone = percentageLeft == 0
            rightResultLabel.isGone = percentageRight == 0
        } else {
            // Untimed votes show no tallies, only the thank-you message.
            spinner.isGone = true
            thankYouLabel.fadeTo(dur)
        }
        closeButton.fadeTo(dur, 1000)
    }

    companion object {
        const val UNSET = 0
    }
}
