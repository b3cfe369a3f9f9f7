/*
 * Shows the current vote as a dialog. showVote takes the vote from voteButtonHelper, resets the
 * per-showing state, fetches live counts from Firestore for timed votes, loads the vote image and
 * slides the dialog in. A tap on an option goes to submitVote. That method either hands off to
 * sign-in and closes, or it records the option, clears the stored current vote and fades the
 * buttons out. After that fade, updateResults draws percentage bars or a thank-you label.
 * hideDialog refreshes the main menu's buttons and slides the dialog out.
 */
package app.ui4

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
import app.tasks.SuccessListener
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.state.Transition
import app.ui2.TextHelper
import app.ui5.PreferenceStore
import app.ui5.TextViewAnimations.animateNumber
import app.ui5.animateNumber
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.slideIn
import app.ui5.slideOut
import app.vote.SuccessCallback as Vote
import coil.load
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.google.firebase.firestore.DocumentSnapshot
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class VoteView(activity: MainActivity): ConstraintLayout(activity) {
  val backgroundView by lazy { findViewById<View>(R.id.backgroundView) }
  val dialog by lazy { findViewById<View>(R.id.dialog) }
  val backgroundImage by lazy { findViewById<ImageView>(R.id.backgroundImage) }
  val closeButton by lazy { findViewById<ImageView>(R.id.closeButton) }
  val timerArea by lazy { findViewById<View>(R.id.timerArea) }
  val timerLabel by lazy { findViewById<TextView>(R.id.timerLabel) }
  val finishedArea by lazy { findViewById<View>(R.id.finishedArea) }
  val buttonsArea by lazy { findViewById<View>(R.id.buttonsArea) }
  val leftButton by lazy { findViewById<TextView>(R.id.leftButton) }
  val middleButton by lazy { findViewById<TextView>(R.id.middleButton) }
  val rightButton by lazy { findViewById<TextView>(R.id.rightButton) }
  val resultsArea by lazy { findViewById<View>(R.id.resultsArea) }
  val resultsAreaBorder by lazy { findViewById<View>(R.id.resultsAreaBorder) }
  val leftResultLabel by lazy { findViewById<TextView>(R.id.leftResultLabel) }
  val middleResultLabel by lazy { findViewById<TextView>(R.id.middleResultLabel) }
  val rightResultLabel by lazy { findViewById<TextView>(R.id.rightResultLabel) }
  val spinner by lazy { findViewById<ProgressBar>(R.id.spinner) }
  val thankYouLabel by lazy { findViewById<TextView>(R.id.thankYouLabel) }

  /**
   * State for one showing: the vote, the chosen option letter (empty before a choice) and the
   * three counts, which stay -1 until the Firestore fetch fills them.
   */
  var vote = Vote()
  var myOption = ""
  var votesA = -1
  var votesB = -1
  var votesC = -1

  init {
    LayoutInflater.from(activity).inflate(R.layout.view_vote, this)
    closeButton.setPressScale(0.9f) { hideDialog(Transition.slide) }
    // The options map to the letters a, b and c, which are also the document field names read in
    // showVote and the letters compared in updateResults.
    leftButton.setPressFeedback { submitVote("a") }
    middleButton.setPressFeedback { submitVote("b") }
    rightButton.setPressFeedback { submitVote("c") }
  }

  /** The main menu's votes button opens this view under show (StartupActions, when the vote has no title). */
  fun show(animationType: Transition) = showVote(animationType)

  fun showVote(animationType: Transition) {
    // With no current vote the method returns before touching any view, so the dialog stays as it
    // was.
    val vote = AppServices.voteButtonHelper.currentVote ?: return
    this.vote = vote
    myOption = ""
    votesA = -1
    votesB = -1
    votesC = -1

    if(vote.timed)
    {
      val votes = AppState.getFirestore().collection("votes")
      AppServices.prepareVotes()
      // The get is asynchronous, so the counts may still be -1 when results are drawn;
      // updateResults clamps them to 0.
      votes.document("27_${this.vote.id}").get().addOnSuccessListener(SuccessCallback({ result ->
        val snapshot = result as DocumentSnapshot
        // A missing field counts as INITIAL_VOTES, so a fresh document reads as 0 for each option.
        votesA = snapshot.getLong("a")?.toInt() ?: INITIAL_VOTES
        votesB = snapshot.getLong("b")?.toInt() ?: INITIAL_VOTES
        votesC = snapshot.getLong("c")?.toInt() ?: INITIAL_VOTES
      }, caseIndex = 1))
    }

    closeButton.alpha = 0f
    timerArea.setInvisible(true)
    finishedArea.setInvisible(true)
    buttonsArea.setInvisible(true)
    // Alpha is set back to 1 because submitVote fades this area out, and the same view is shown
    // again for later votes.
    buttonsArea.alpha = 1f
    resultsArea.setInvisible(true)
    spinner.setInvisible(true)
    thankYouLabel.setInvisible(true)
    // The border around the results stays visible only for expired votes.
    resultsAreaBorder.setInvisible(!this.vote.isExpired())

    leftButton.text = this.vote.nameLeft
    middleButton.text = this.vote.nameMiddle
    rightButton.text = this.vote.nameRight
    leftButton.setInteractive(true)
    middleButton.setInteractive(true)
    rightButton.setInteractive(true)

    backgroundImage.setImageOrResource(0)
    // A spinner drawable is used as the image placeholder while the vote image loads; it is
    // started by hand here.
    val progress = CircularProgressDrawable(AppServices.getMainActivity())
    progress.strokeWidth = 5f
    progress.centerRadius = 30f
    progress.setColorSchemeColors(Color.WHITE)
    progress.start()

    backgroundImage.load(this.vote.url) {
      placeholder(progress)
      listener(object : ImageRequest.Listener {
        override fun onError(request: ImageRequest, result: ErrorResult) {
          // Clearing currentVote makes later showVote calls return early until another vote is
          // set.
          AppServices.voteButtonHelper.currentVote = null
          hideDialog(Transition.slide)
        }

        override fun onSuccess(request: ImageRequest, result: SuccessResult) {
          timerLabel.text = TextHelper.formatLabel(this@VoteView.vote.votesLeft, 13, "LEFT TO VOTE").uppercase()
          spinner.setInvisible(false)
          // Expired votes show the finished area instead of the timer and option buttons, so they
          // offer nothing to tap.
          if (this@VoteView.vote.isExpired())
            finishedArea.setInvisible(false)
          else {
            timerArea.setInvisible(false)
            buttonsArea.setInvisible(false)
          }
        }
      })
    }

    slideIn(this, dialog, backgroundView, closeButton, popInTransition = animationType)
  }

  /**
   * Draws the outcome after a vote. For a timed vote it adds the user's own option to the fetched
   * counts and turns the totals into bar widths and percentages; otherwise it swaps the spinner
   * for the thank-you label.
   */
  fun updateResults() {
    val d = 100f
    if(vote.timed)
    {
      // get votes (using the "my" options)
      val aPlusMine = max(votesA, 0) + if(myOption == "a") 1 else 0
      val bPlusMine = max(votesB, 0) + if(myOption == "b") 1 else 0
      val cPlusMine = max(votesC, 0) + if(myOption == "c") 1 else 0
      // The total is at least 1, so the divisions below never divide by zero when no counts
      // arrived.
      val totalVotesPlusMine = max(aPlusMine + bPlusMine + cPlusMine, 1).toFloat()
      // calculate percentages
      val aPercent = (aPlusMine / totalVotesPlusMine)
      val bPercent = (bPlusMine / totalVotesPlusMine)
      val aPercentInt = (aPercent * d).roundToInt()
      val bPercentInt = (d * bPercent).roundToInt()
      // The third share takes the remainder, so the three add to 100. Votes 1, 1, 0 plus my choice
      // c give 1, 1, 1 out of 3, which becomes 33, 33 and 34.
      val cPercentInt = (d - aPercentInt - bPercentInt).toInt()

      resultsArea.fadeIn(200)

      // apply percentages as the widths of the left and middle result labels
      val leftLayoutParams = leftResultLabel.layoutParams as ConstraintLayout.LayoutParams
      // The widths are clamped to 0.001..0.999, so a bar never collapses to zero or takes the full
      // percentage width.
      leftLayoutParams.matchConstraintPercentWidth = max(min(aPercent, 0.999f), 0.001f)
      leftResultLabel.layoutParams = leftLayoutParams
      val middleLayoutParams = middleResultLabel.layoutParams as ConstraintLayout.LayoutParams
      middleLayoutParams.matchConstraintPercentWidth = max(min(bPercent, 0.999f), 0.001f)
      middleResultLabel.layoutParams = middleLayoutParams

      leftResultLabel.text = "$aPercentInt%"
      middleResultLabel.text = "$bPercentInt%"
      rightResultLabel.text = "$cPercentInt%"
      // A share that rounds to 0 hides its label.
      leftResultLabel.setInvisible(aPercentInt == 0)
      middleResultLabel.setInvisible(bPercentInt == 0)
      rightResultLabel.setInvisible(cPercentInt == 0)
    }
    else
    {
      spinner.setInvisible(true)
      thankYouLabel.fadeIn(200)
    }

    // The close button fades in last in both branches, with 1000 as the second argument.
    closeButton.fadeIn(200, 1000)
  }

  fun hideDialog(animationType: Transition) {
    // The main menu's code and vote buttons are refreshed before the slide-out, after the current
    // vote may have been cleared by submitVote or by an image error.
    AppServices.mainMenuFragment?.updateCodesAndVoteButtons()
    slideOut(this, dialog, backgroundView, closeButton, transition = animationType)
  }

  fun submitVote(option: String) {
    val timedVoteAnim = 200
    val changeVoteFeedback = 500
    val moveFeedback = 500
    // Without an account or username no vote is recorded: the vote menu item is logged, the
    // sign-in opens for voteThree and the dialog closes with a fade.
    if(AppServices.userInfo.canNavigate())
    {
      closeButton.fadeIn(changeVoteFeedback, moveFeedback)

      AppServices.mainMenuFragment?.onMenuItemClicked("vote")
      AppServices.userInfo.logIn(GameMode.voteThree)

      hideDialog(Transition.fade)
      return
    }

    // The buttons are disabled first, so another tap cannot submit again while the area fades out.
    leftButton.setInteractive(false)
    middleButton.setInteractive(false)
    rightButton.setInteractive(false)
    myOption = option

    // The logged event name carries the vote id and the chosen letter, for example voted_42_b.
    FragmentNavigator.logEvent("voted_${vote.id}_$myOption")

    val currentVote = AppServices.voteButtonHelper.currentVote
    // Only a stored vote with the same id is cleared, and its preference entry is removed with it.
    if (currentVote != null && vote.id == currentVote.id) {
      AppServices.voteButtonHelper.currentVote = null
      PreferenceStore.remove(StorageKey.vote)
    }

    if(vote.timed)
    {
      // For timed votes the timer label animates to the same count, labelled UNTIL RESULTS;
      // untimed votes fade the timer out.
      val untilResults = TextHelper.formatLabel(vote.votesLeft, 13, "UNTIL RESULTS").uppercase()
      timerLabel.animateNumber(untilResults, timedVoteAnim)
    }
    else
      timerArea.fadeOut(timedVoteAnim)

    // Results are drawn only once the buttons have finished fading out.
    buttonsArea.fadeOut(timedVoteAnim, onEnd = {
      updateResults()
    })
  }

  companion object{
    /**
     * The fallback count for an option field that the votes document lacks.
     */
    const val INITIAL_VOTES = 0
  }
}

/** The listener form the vote dialog calls: hands the fetched document to the handler. */
private fun SuccessCallback(handler: (Any?) -> Unit, caseIndex: Int) = SuccessListener({ handler(it) }, caseIndex)
