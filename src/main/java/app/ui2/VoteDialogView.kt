/*
 * Shows a three-option poll dialog for the pending vote held by AppServices, records the option
 * the user taps and then reveals either percentage results or a thank-you label. showResults must
 * run first: it copies the pending vote into this view, resets the shared vote fields, starts an
 * asynchronous count load for timed votes, hides every section and enqueues the background image.
 * Only a successful image load reveals the timer and buttons, or the finished area for a closed
 * vote. A button tap goes through castVote, which fades the buttons out and then calls
 * updateResults to turn myOption and the loaded counts into labels.
 */
package app.ui2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.draft.AppServices
import app.market.FragmentNavigator
import app.model.AnimationType
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui5.animateValue
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setPressFeedback
import app.ui3.setPressScaleAndAlpha
import app.ui3.showWithSlide
import app.ui3.slideTransition
import app.ui3.touchEnabled
import app.work.StringBuilders
import app.ui3.TextViewUtils
import coil.imageLoader
import coil.request.ImageRequest
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import app.vote.SuccessCallback as VoteModel

class VoteDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Replaced by the pending vote each time showResults runs, so every other method reads the
     * vote currently on screen.
     */
    var vote = VoteModel()
    val dialog: View by lazy { this.findViewById(R.id.dialog) }
    val backgroundView: View by lazy { this.findViewById(R.id.dialog_background) }
    val backgroundImage: ImageView by lazy { this.findViewById(R.id.background) }
    val closeButton: ImageView by lazy { this.findViewById(R.id.close_button) }
    val timerArea: View by lazy { this.findViewById(R.id.timer_area) }
    val timerLabel: TextView by lazy { this.findViewById(R.id.timer_label) }
    val finishedArea: View by lazy { this.findViewById(R.id.finished_area) }
    val buttonsArea: View by lazy { this.findViewById(R.id.buttons_area) }
    val leftButton: TextView by lazy { this.findViewById(R.id.left_button) }
    val middleButton: TextView by lazy { this.findViewById(R.id.middle_button) }
    val rightButton: TextView by lazy { this.findViewById(R.id.right_button) }
    val resultsArea: View by lazy { this.findViewById(R.id.results_area) }
    val resultsAreaBorder: View by lazy { this.findViewById(R.id.results_area_border) }
    val leftResultLabel: TextView by lazy { this.findViewById(R.id.left_result_label) }
    val middleResultLabel: TextView by lazy { this.findViewById(R.id.middle_result_label) }
    val rightResultLabel: TextView by lazy { this.findViewById(R.id.right_result_label) }
    val spinner: ProgressBar by lazy { this.findViewById(R.id.spinner) }
    val thankYouLabel: TextView by lazy { this.findViewById(R.id.thank_you_label) }
    /**
     * Holds "a", "b" or "c" after a button tap; the close button passes "", which matches no
     * option and so adds no count.
     */
    var myOption: String = ""
    /**
     * -1 means the counts have not arrived yet; updateResults treats a negative count as zero.
     */
    var votesA: Int = -1
    var votesB: Int = -1
    var votesC: Int = -1

    init {
        LayoutInflater.from(activity).inflate(R.layout.widget_vote_dialog, this)

        closeButton.setPressScaleAndAlpha(0.9f, onRelease = { castVote("") })
        leftButton.setPressFeedback(onClick = { castVote("a") })
        middleButton.setPressFeedback(onClick = { castVote("b") })
        rightButton.setPressFeedback(onClick = { castVote("c") })
    }

    fun castVote(option: String) {
        // In vote mode no vote is recorded: the dialog opens the "vote" menu item, switches the
        // mode to voteThree and hides itself.
        if (AppServices.authHelper.isVoteMode) {
            closeButton.fadeAlpha(500, startDelay = 500)
            AppServices.mainMenuFragment?.onMenuItemClicked("vote")
            AppServices.authHelper.mode = GameMode.voteThree
            hideDialog(AnimationType.fade)
            return
        }

        // Disabling all three buttons stops a second tap from casting another vote while the
        // buttons fade out.
        leftButton.touchEnabled = false
        middleButton.touchEnabled = false
        rightButton.touchEnabled = false
        myOption = option
        // Logged before any result is shown; a close-button dismissal logs an event name that ends
        // with an empty option.
        FragmentNavigator.logAnalyticsEvent("voted_${vote.id}_${myOption}")

        val pendingVote = AppServices.teldeRixFragmentHelper.pendingVote
        // The in-memory and stored pending vote are cleared only when its id matches the shown
        // vote, so a different queued vote is kept.
        if (pendingVote != null && vote.id == pendingVote.id) {
            AppServices.teldeRixFragmentHelper.pendingVote = null
            PrefsStore.remove2(StorageKey.vote)
        }

        if (vote.timed) {
            // Timed votes switch the timer text to a countdown until results appear; untimed votes
            // have no results countdown, so the timer area fades out instead.
            TextViewUtils.animateValue(timerLabel, TextHelper.formatLabel(vote.timeLeft, 13, "UNTIL RESULTS").uppercase(), 200)
        } else {
            timerArea.fadeAlphaTo(200)
        }
        // updateResults runs in the fade's completion block, so the results only appear after the
        // buttons have faded out.
        buttonsArea.fadeAlphaTo(200) {
            updateResults()
        }
    }

    fun hideDialog(animationType: AnimationType) {
        AppServices.mainMenuFragment?.updateButtonLabels()
        slideTransition(this, dialog, backgroundView, closeButton, 0L, false, animationType, null, 88)
    }

    fun showResults(animationType: AnimationType) {
        // With no pending vote, nothing is reset and the dialog is not shown.
        val pendingVote = AppServices.teldeRixFragmentHelper.pendingVote ?: return
        vote = pendingVote
        myOption = ""
        // Reset before the new load so counts from a previous vote are never mixed into this one.
        votesA = -1
        votesB = -1
        votesC = -1
        if (vote.timed) {
            // Counts are written back only when the Firestore task succeeds; if it fails or is
            // still running when the user votes, the fields stay -1.
            StringBuilders.loadVoteCounts(vote.id, AppState.getFirestore().collection("votes"))
                .addOnSuccessListener { args ->
                    val (votesA, votesB, votesC) = args
                    this.votesA = votesA
                    this.votesB = votesB
                    this.votesC = votesC
                }
        }

        // Every section starts hidden, and the image listener decides which ones to reveal; the
        // results border is shown only while the vote is open.
        closeButton.alpha = 0f
        timerArea.setInvisible(true)
        finishedArea.setInvisible(true)
        buttonsArea.setInvisible(true)
        buttonsArea.alpha = 1f
        resultsArea.setInvisible(true)
        spinner.setInvisible(true)
        thankYouLabel.setInvisible(true)
        resultsAreaBorder.setInvisible(!vote.isClosed)

        leftButton.text = vote.leftLabel
        middleButton.text = vote.middleLabel
        rightButton.text = vote.rightLabel
        leftButton.touchEnabled = true
        middleButton.touchEnabled = true
        rightButton.touchEnabled = true

        backgroundImage.setImageOrResource(0)

        // A white spinning ring is drawn in the image view while the background image loads.
        val placeholder = CircularProgressDrawable(AppServices.mainActivity)
        placeholder.strokeWidth = 5.0f
        placeholder.centerRadius = 30.0f
        placeholder.setColorSchemeColors(Color.WHITE)
        placeholder.start()
        val imageUrl = vote.imageUrl

        backgroundImage.context.imageLoader.enqueue(
            ImageRequest.Builder(backgroundImage.context).apply {
                data(imageUrl)
                target(backgroundImage)
                placeholder(placeholder)
                listener(
                    onSuccess = { _, _ ->
                        timerLabel.text = StringBuilders.formatCountdown(vote.timeLeft, 13, "LEFT TO VOTE").uppercase()
                        spinner.setInvisible(false)
                        if (vote.isClosed) {
                            // A closed vote shows the finished area and never offers the voting
                            // buttons.
                            finishedArea.setInvisible(false)
                        } else {
                            timerArea.setInvisible(false)
                            buttonsArea.setInvisible(false)
                        }
                    },
                    onError = { _, _ ->
                        AppServices.teldeRixFragmentHelper.pendingVote = null
                        hideDialog(AnimationType.slide)
                    })
            }.build())

        // The dialog slides in right away, while the image request is still running in the
        // background.
        showWithSlide(72, 0L, animationType, this, dialog, backgroundView, closeButton, null)
    }

    fun updateResults() {
        if (vote.timed) {
            // The own vote is added locally on top of the loaded counts
            val votesA = max(this.votesA, 0) + (if (myOption == "a") 1 else 0)
            val votesB = max(this.votesB, 0) + (if (myOption == "b") 1 else 0)
            val votesC = max(this.votesC, 0) + (if (myOption == "c") 1 else 0)
            // Flooring the total at 1 avoids dividing by zero when there are no counts and the
            // user closed the dialog without picking an option.
            val votesTotal = max(votesA + votesB + votesC, 1).toFloat()
            val fractionA = votesA / votesTotal
            val fractionB = votesB / votesTotal
            val percentA = (fractionA * 100).roundToInt()
            val percentB = (100 * fractionB).roundToInt()
            // C takes the remainder so the three labels always add up to 100. With 2, 1, 1: A =
            // 50, B = 25, C = 25. With 1, 1, 1: A = 33, B = 33, C = 34.
            val percentC = 100 - percentA - percentB
            resultsArea.fadeAlpha(200)
            (leftResultLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The fraction is clamped to 0.001–0.999, so a share of 0% or 100% still gives
                // this label a positive weight below 1.
                horizontalWeight = max(min(fractionA, 0.999f), 0.001f)
            }.apply {
                leftResultLabel.layoutParams = this
            }
            (middleResultLabel.layoutParams as ConstraintLayout.LayoutParams).apply {
                horizontalWeight = max(min(fractionB, 0.999f), 0.001f)
            }.apply {
                middleResultLabel.layoutParams = this
            }
            leftResultLabel.text = "${percentA}%"
            middleResultLabel.text = "${percentB}%"
            rightResultLabel.text = "${percentC}%"
            // An option with 0% gets no label, so an empty segment shows no "0%" text.
            leftResultLabel.setInvisible(percentA == 0)
            middleResultLabel.setInvisible(percentB == 0)
            rightResultLabel.setInvisible(percentC == 0)
        } else {
            // Untimed votes show no counts; the spinner is hidden and only the thank-you label
            // fades in.
            spinner.setInvisible(true)
            thankYouLabel.fadeAlpha(200)
        }
        // The close button fades in one second after the results, so the results show briefly
        // before the dialog can be dismissed.
        closeButton.fadeAlpha(200, startDelay = 1000)
    }

    companion object {
        const val NO_OPTION = 0
    }
}
