/*
 * Works as a callable that picks its behaviour from kind and casts target to the type that kind
 * expects. Most kinds look up one child view by id and return it, possibly null. Others run a UI
 * action and return Unit: sending a duo invite, closing a popup or the rewards view, finishing the
 * game, playing a celebration, submitting a form or vote, or closing the New Year dialog. Passing
 * a target of the wrong type throws ClassCastException.
 */
package app.ui4

import app.backup2.AdManager
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.fragments.ListScreen
import app.fragments.RewardsScreen
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.InviteType
import app.state.RewardTrigger
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.animateCounter
import app.ui5.animateProgress
import app.ui5.fadeOut
import app.ui5.getViewId
import app.ui5.KeyboardUtils.hideKeyboard
import app.ui3.invisible
import app.ui5.isLowercaseLettersAndDigits
import app.ui5.randomInRange
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.slideOut
import app.duos.InviteSender
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText
import com.jaldavan.madfut.customViews.RewardCover

/**
 * The result type is Any? because the kinds return different views, a list, or Unit.
 */
class DispatchActionInternals(val target: Any?, val kind: Int) : () -> Any? {
  override fun invoke(): Any? {
    return when(kind) {
      0 -> {
  // Builds the names rewardImage1 to rewardImage4, resolves each through getViewId, and returns
  // the four covers in that order.
  val view = target as View
  (1..4).map { index -> "rewardImage$index" }
    .map { name -> view.findViewById<RewardCover>(getViewId(name)) }
      }
      1 -> {
  val view = target as View
  view.findViewById<TextView>(R.id.coinsLabel)
      }
      2 -> {
  val view = target as View
  view.findViewById<ImageView>(R.id.playerCardImage)
      }
      3 -> {
  val view = target as View
  view.findViewById<ImageView>(2131298498)
      }
      4 -> {
  val view = target as View
  view.findViewById<View>(R.id.coinsReward)
      }
      5 -> {
  val view = target as View
  view.findViewById<ImageView>(R.id.coinLogo)
      }
      6 -> {
  val view = target as InviteFriendDialog
  // Input is lowercased before both checks, so "Bob" is compared as "bob". The self check runs
  // before the character check.
  val username = view.editText.text.toString().lowercase()
  if (username == AppServices.getUserInfo().getUsername()) {
    // Can't invite self
    hideKeyboard(view.editText)
    AppServices.getMessageBanner().show(2000L, "You can't invite yourself.")
  } else if (!username.isLowercaseLettersAndDigits()) {
    // Invalid username
    hideKeyboard(view.editText)
    AppServices.getMessageBanner().show(2000L, "Only English letters [a-z] and digits [0-9] are allowed.")
  } else {
    // Username selected
    view.hide()
    AppState.isInviteReceiver = false
    AppState.isInviteSender = true
    // Only the two duo modes log and track the invite; any other mode still starts a session and
    // sends.
    if (AppState.mode == GameMode.zenneTec) {
      AppServices.getInviteTracker().track(InviteType.zenneTecSendInvite)
      AppState.mode = GameMode.zenneTec
      FragmentNavigator.logEvent("pack_duos_selected_online")
    } else if (AppState.mode == GameMode.zalbeDor) {
      AppServices.getInviteTracker().track(InviteType.zalbeDorSendInvite)
      AppState.mode = GameMode.zalbeDor
      FragmentNavigator.logEvent("draft_duos_selected_online")
    }
    // The online session is started before the invite is sent.
    AppServices.startOnlineSession()
    InviteSender.send(username)
  }
  // Action kinds return Unit, not a view.
  Unit
      }
      7 -> {
  val view = target as PopupDialogView
  // Disables the background first so it cannot be tapped again while the popup slides and fades
  // out over 200 ms.
  view.backgroundView.setInteractive(false)
  slideOut(view, view.dialog, view.backgroundView)
  view.dialog.fadeOut(200) { view.invisible = true }
  Unit
      }
      8 -> {
  val view = target as View
  view.findViewById<Guideline>(R.id.topGuide)
      }
      9 -> {
  val view = target as View
  view.findViewById<TextView>(R.id.rewardLabel)
      }
      10 -> {
  val view = target as View
  view.findViewById<ImageView>(R.id.arrowImage)
      }
      12 -> {
  val view = target as View
  view.findViewById<ConstraintLayout>(R.id.versusArea)
      }
      13 -> {
  val view = target as View
  // The alert dialog is dismissed at once, while the view and the rewards status bar fade over the
  // same 400 ms.
  AppServices.getAlertDialog().dismiss()
  // Fade out
  val delay = 400
  view.fadeOut(delay) { view.invisible = true }
  // Skipped when there is no rewards screen or it has no status bar.
  AppServices.rewardsScreen?.statusBar?.fadeOut(delay)
  Unit
      }
      14 -> {
  val view = target as View
  view.findViewById<TextView>(2131297670)
      }
      15 -> {
  val view = target as View
  view.findViewById<ImageView>(R.id.highlightImage)
      }
      16 -> {
  // The cast only checks the target's type; the action itself finishes the game controller.
  target as ZenneTecRewardsView
  AppServices.getGameController().finish()
  Unit
      }
      17 -> {
  val view = target as View
  view.findViewById<TextView>(R.id.countdownLabel)
      }
      19 -> {
  val view = target as CelebrationView
  view.lottie.playAnimation()
  view.lottie.setInvisible(false)
  Unit
      }
      21 -> {
  val view = target as View
  view.findViewById<MyEditText>(R.id.editText)
      }
      22 -> {
  val view = target as SubmitFormView
  view.submit()
  Unit
      }
      23 -> {
  val view = target as PlayerPickerView
  view.dismiss()
  Unit
      }
      24 -> {
  val view = target as VoteView
  // Always submits the option "c".
  view.submitVote("c")
  Unit
      }
      26 -> {
  val view = target as NewYearDialog
  // The button is disabled before the preference is written and the fade starts, which blocks a
  // second tap.
  view.continueButton.setInteractive(false)
  PreferenceStore.put(true, StorageKey.didSeeWelcomeToNewYearDialog)
  AppServices.mainMenu?.isAllowedToRestartTournament = false
  // Fade out
  view.fadeOut(200) { view.invisible = true }
  Unit
      }
      27 -> {
  val view = target as LoadingScreen
  view.getContentView().findViewById<ProgressBar>(R.id.progressBar)
      }
      else -> {
  // Every kind not listed above, such as 11, 18, 20 or 25, lands here and needs a ListScreen
  // target.
  val view = target as ListScreen
  view.view.findViewById<RecyclerView>(R.id.recyclerView)
      }
    }
  }
}
