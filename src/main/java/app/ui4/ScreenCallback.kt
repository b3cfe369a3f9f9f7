/*
 * Dispatches on kind, casting target to the view or fragment type that kind expects, so a
 * mismatched pair throws ClassCastException. Many branches only look up a child view and return
 * it, while others run effects such as dismissing dialogs, setting AppState flags, animating
 * counters or scheduling follow-up work through FragmentNavigator.runDelayed. Any kind not listed
 * falls to the main-menu fragment branch, which needs the fragment's view to exist because
 * requireView throws otherwise.
 */
package app.ui4

import app.ui2.RewardsDialog
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.data.shuffledCopy
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.PackSource
import app.ui5.animateCounter
import app.ui5.fadeTo
import app.ui5.getViewId
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.fragments.MainMenuFragment
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import pack.PackManager
import app.tasks.ViewTask

class ScreenCallback(private val target: Any, private val kind: Int) : () -> Any? {
    /**
     * The result type is Any?, so a branch may return a view, a list of views, Unit or whatever
     * the called method returns.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as GiftCodeDialog).findViewById<View>(R.id.closeButton)
        1 -> (target as DailyLoginView).showButtons()
        2 -> (target as GaldeRexChooseView).findViewById<TextView>(R.id.clickContinue)
        3 -> (target as CardRevealView).findViewById<TextView>(2131296657)
        4 -> {
            val guess = target as GaldeRexGuessDialog
            val card = guess.card
            card.bindPlayer(guess.correctPlayer)
            // The card is bound to the correct player, but its faces, its name and two of its four
            // attributes get alpha 0 before fadeTo is called on the card.
            card.faceNormal.alpha = 0f
            card.faceSpecial.alpha = 0f
            card.name.alpha = 0f
            // Hide two randomly chosen attributes of the card
            val hiddenAttrs = shuffledCopy(listOf(card.nation, card.club, card.position, card.rating))
            for (attr in hiddenAttrs.take(2)) {
                attr.alpha = 0f
            }
            card.fadeTo(300)
            for ((index, button) in guess.buttons.withIndex()) {
                // Button i gets a start delay of 300 + i * 300 ms, so the first three start at
                // 300, 600 and 900 ms, one after another once the card's 300 ms fade is done.
                button.fadeTo(400, startDelay = 300 + index * 300)
            }
            FragmentNavigator.runDelayed(1600, LazyViewAction(guess, 5))
        }
        5 -> (target as PenaltyShootoutDialog).findViewById<ConstraintLayout>(2131298055)
        6 -> {
            val view = target as RewardsDialogView
            // Builds the names rewardName1 to rewardName4, resolves each to an id with getViewId
            // and returns the list of TextViews found.
            val names = Array(4) { "rewardName${it + 1}" }
            names.map { view.findViewById<TextView>(getViewId(it)) }
        }
        7 -> (target as SuperSubDialogView).findViewById<ImageView>(R.id.flash)
        9 -> {
            val view = target as RewardsDialog
            // Same as kind 6, but with three names on a RewardsDialog.
            val names = Array(3) { "rewardName${it + 1}" }
            names.map { view.findViewById<TextView>(getViewId(it)) }
        }
        10 -> {
            val view = target as RewardsView2
            // Same pattern, for rewardImage1 to rewardImage4 as RewardCover views.
            val names = Array(4) { "rewardImage${it + 1}" }
            names.map { view.findViewById<RewardCover>(getViewId(it)) }
        }
        11 -> (target as RewardedCardView).findViewById<View>(R.id.reward)
        12 -> (target as PlayMatchView).playMatchArea.setInvisible(true)
        13 -> {
            val instance = target as RewardDialogView2
            AppState.userInteracted = true
            // Packs are shown only when the first reward's query reports ids; an empty rewards
            // list throws at index 0, and a null query counts as having no ids.
            if (instance.rewards[0].query?.hasIds() == true) {
                AppState.planType = PackSource.rewardQuery
                AppServices.showPacks()
                PackManager.logOrShowError()
            }
            Unit
        }
        14 -> {
            val instance = target as PurchaseDialogView
            // User interaction is recorded before the dialog is dismissed, as in kind 13.
            AppState.userInteracted = true
            instance.dismiss()
        }
        15 -> (target as PlayerCardRevealView).findViewById<ImageView>(R.id.playerCard)
        16 -> (target as HeaderView).findViewById<View>(R.id.root)
        17 -> (target as DraftCupsMenu).offlineButton.setInteractive(true)
        18 -> (target as BingoPanelHolder).findViewById<TextView>(R.id.stadiumRevealButton)
        19 -> {
            val instance = target as VersusCountdownView
            FragmentNavigator.runDelayed(300, ViewTask(instance, 23))
        }
        20 -> {
            val dialog = target as RewardDialogView3
            val label = dialog.pointsLabel
            // Counts the label from oldPoints to newPoints over 1500 ms at a steady rate, then
            // runs ViewAction kind 23 on the dialog.
            label.animateCounter(dialog.oldPoints, dialog.newPoints, 1500, LinearInterpolator(), callback = { ViewAction(dialog, 23)() })
        }
        21 -> (target as ConfirmDialogView).findViewById<TextView>(R.id.title)
        22 -> (target as ClubLeagueView).findViewById<ImageView>(R.id.logo)
        23 -> {
            val instance = target as RenameDialogView
            instance.dismiss()
        }
        24 -> (target as EmotePanel).findViewById<HorizontalScrollView>(R.id.scrollView)
        25 -> (target as MessageBoxView).findViewById<View>(R.id.root)
        26 -> {
            val instance = target as WishlistView
            instance.clearHighlight()
        }
        27 -> (target as VoteView2).findViewById<ImageView>(R.id.choosePlayerDialog)
        28 -> (target as JalmenexSettingsView).dialog.setInteractive(true)
        else -> (target as MainMenuFragment).requireView().findViewById<TextView>(R.id.next)
    }
}
