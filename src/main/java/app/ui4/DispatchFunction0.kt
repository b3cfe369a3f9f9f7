/*
 * Runs one of 29 view actions or view lookups on an untyped target, chosen by an integer kind.
 * Each branch of the `when` casts the target to the one type it expects, then either acts on it
 * and returns Unit, or returns a view, or a list of views, found in it by id. A kind paired with
 * the wrong target type fails at the `as` cast with a ClassCastException. Any kind outside 0–28
 * falls to the last branch, which needs a PlayerPickFragment.
 */
package app.ui4

import com.jaldavan.madfut.R
import app.ui2.SquadTutorialView
import app.ui2.RewardsDialog
import app.ui2.RewardPromptView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.ClickerGuard
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFragment
import app.sbc.TrackUtils
import app.state.AppState
import app.state.GameMode
import app.state.Transition
import app.ui3.MessageBanner
import app.ui5.AppUtils
import app.ui5.FatalErrorAction
import app.ui5.ResourceUtils
import app.ui5.bounceImageDefault
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.sbc.cancelPosted
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.RewardCover
import java.util.Locale

// Runs one of several view actions or view lookups on [target], chosen by [kind].
class DispatchFunction0(val target: Any, val kind: Int) : Function0<Any?> {
    /**
     * The result type depends on the branch, so the caller must cast it: Unit for action kinds, a
     * single view for lookup kinds, and a List for kinds 23, 25 and the final branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val pickerView = target as SquadTutorialView
            val duration = 300
            // The tag flips between 1 and 0 on each call, and any value other than 0 also becomes
            // 0.
            pickerView.tutorialButton.tag = if (pickerView.tutorialButton.getIntTag() == 0) 1 else 0
            // The tag is read again after the flip, so the branch follows the new state: on 1 the
            // list gets fadeAlpha and the tutorial gets fadeTo, and on 0 the two calls are
            // swapped.
            if (pickerView.tutorialButton.getIntTag() == 1) {
                pickerView.recyclerView.fadeAlpha(duration)
                pickerView.tutorialScrollView.fadeTo(duration)
            } else {
                pickerView.recyclerView.fadeTo(duration)
                pickerView.tutorialScrollView.fadeAlpha(duration)
            }
            Unit
        }
        1 -> {
            (target as GiftCodeDialog).hideKeyboardAndShowBlocking()
            Unit
        }
        2 -> (target as DailyLoginView).findViewById<View>(2131296893)
        3 -> {
            val chooseView = target as GaldeRexChooseView
            // Only a right-side event re-runs setupEvent; any other event replays the view's entry
            // animation instead.
            if (chooseView.event.isRightSide) chooseView.setupEvent() else chooseView.animateIn()
            Unit
        }
        4 -> (target as ChooseDirectionView).findViewById<TextView>(2131299037)
        5 -> {
            val dialog = target as GaldeRexGuessDialog
            // The pending runnable is cancelled before the dialog is detached, and the optional
            // outline is removed only when it was ever set.
            dialog.runnable.cancelPosted()
            dialog.removeFromParent()
            dialog.buttonOutline?.removeFromParent()
            Unit
        }
        6 -> (target as PenaltyShootoutDialog).findViewById<ImageView>(2131296733)
        7 -> (target as ChoiceDialogView).findViewById<View>(2131297780)
        8 -> (target as GaldeRexMatchDialog).findViewById<TextView>(2131297356)
        9 -> {
            (target as RewardsDialog).background.setInteractive(true)
            Unit
        }
        10 -> {
            val resultView = target as EvoResultView
            when {
                // The checks are ordered: a false flagW shows a 2000 ms message and stops there, a
                // possible mode switch comes next, and only otherwise is a like recorded.
                !AppState.flagW -> AppServices.loginDialog.show(2000L, "Please check your internet connection.")

                AppServices.modeSwitcher.canSwitch() -> {
                    // The pack-opener origin is recorded before the mode switch, and only when
                    // lastValue is exactly "PackOpener".
                    if (AppState.lastValue == "PackOpener") AppState.openedFromPackOpener = true
                    AppServices.modeSwitcher.switchTo(GameMode.likeDislike)
                    resultView.playAnimation(Transition.fade)
                }

                else -> {
                    // The like button is disabled before the like is added, so this call records a
                    // single like.
                    resultView.likeButton.setInteractive(false)
                    // The new count is the first element of the pair that addLike returns,
                    // converted to Int.
                    val likeCount = (AppServices.likesHelper.addLike(resultView.player.id).first as Number).toInt()
                    resultView.likeButtonLabel.text = AppUtils.formatWithCommas(likeCount)
                    // The explosion image is tinted with the colour for the player's colour value,
                    // then bounced.
                    resultView.explosion.setColorFilter(AppServices.colorsHelper.colorFor(resultView.player.color))
                    resultView.explosion.bounceImageDefault(0.5f, 3f)
                }
            }
            Unit
        }
        11 -> (target as RewardPromptView).findViewById<ImageView>(2131297217)
        12 -> (target as PlayMatchView).findViewById<TextView>(2131299008)
        13 -> {
            (target as RewardDialogView2).background.setInteractive(true)
            Unit
        }
        14 -> (target as RewardPickView).findViewById<View>(R.id.background)
        15 -> (target as PurchaseDialogView).findViewById<RewardCover>(R.id.rewardCover_08ae)
        16 -> (target as VersusCountdownView).findViewById<ImageView>(2131298918)
        17 -> (target as HeaderView).findViewById<CardBig>(R.id.rewardAmount)
        18 -> {
            val menu = target as DraftCupsMenu
            // The global mode, online flag and flagV are all set before the per-mode branch, so
            // they apply to every mode, including the ones that do nothing more.
            menu.hideButtons()
            AppState.mode = menu.mode
            AppState.isOnlineMode = false
            AppState.flagV = true
            when (menu.mode) {
                GameMode.fatalDraft -> {
                    with(AppServices.fatalDraft) {
                        // Coming back from "DraftSummary" stores "Draft" as the screen, and any
                        // other lastValue is stored as it is.
                        screen = if (AppState.lastValue == "DraftSummary") {
                            "Draft"
                        } else {
                            AppState.lastValue
                        }
                    }
                    AppServices.getSavedSquadsHelper().reset()
                    // The black-screen action wraps an ActionRunner on this same menu with kind
                    // 18.
                    ClickerGuard.showBlackScreen(
                        FatalErrorAction(ActionRunner(menu, 18), 1)
                    )
                }

                // These two modes skip the screen update and the squad reset but show the same
                // black screen.
                GameMode.fatalMyClub, GameMode.melreNex -> {
                    ClickerGuard.showBlackScreen(
                        FatalErrorAction(ActionRunner(menu, 18), 1)
                    )
                }
                else -> Unit
            }
            // The event name uses the mode's toString lowercased with Locale.ROOT, so it does not
            // change with the device locale.
            TrackUtils.logEvent(AppState.mode.toString().lowercase(Locale.ROOT) + "_selected_offline")
            Unit
        }
        // This is the same lookup as kind 16.
        19 -> (target as VersusCountdownView).findViewById<ImageView>(2131298918)
        20 -> (target as RewardDialogView3).findViewById<View>(2131298475)
        21 -> (target as ConfirmDialogView).findViewById<View>(R.id.background)
        22 -> (target as ClubLeagueView).findViewById<View>(R.id.background)
        // Builds three TextViews, resolving the ids rewardAmount1 to rewardAmount3 by name in that
        // order.
        23 -> (target as ChallengeRewardView).let { v -> (1..3).map { v.findViewById<TextView>(ResourceUtils.getViewId("rewardAmount$it")) } }
        24 -> (target as SuperRoundView).findViewById<TextView>(2131298850)
        // Builds six ConstraintLayouts from myMessageView1 to myMessageView6, in order.
        25 -> (target as MessageBoxView).let { v -> (1..6).map { v.findViewById<ConstraintLayout>(ResourceUtils.getViewId("myMessageView$it")) } }
        26 -> (target as VoteView).findViewById<View>(R.id.playerDrawerView_08a1)
        27 -> (target as JalmenexSettingsView).findViewById<View>(2131297728)
        28 -> (target as MyCardsFragment).requireView().findViewById<ConstraintLayout>(2131298390)
        else -> {
            // Every kind not matched above lands here and returns checkmark1 to checkmark5 from
            // the fragment's root view.
            val fragment = target as PlayerPickFragment
            (1..5).map { fragment.getRootView().findViewById<ImageView>(ResourceUtils.getViewId("checkmark$it")) }
        }
    }
}
