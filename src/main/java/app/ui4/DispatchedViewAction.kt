/*
 * Dispatches on kind to one of thirty branches, each casting target to the view or fragment type
 * that branch expects, so a target of the wrong type throws ClassCastException. Most kinds only
 * look up and return a child view, kind 22 returns a list of three labels, and the rest run one
 * step of a screen's flow and return Unit. Any kind outside 0 to 28 lands in the final branch,
 * which treats the target as a PlayerPickFragment. Several steps chain further work through
 * FragmentNavigator.runDelayed, fade callbacks and other dispatch classes with their own kinds.
 */
package app.ui4

import com.jaldavan.madfut.R
import app.ui2.SquadTutorialView
import app.ui2.RewardPromptView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.data.wrapInList
import app.draft.AppServices
import app.draft3.chooseLeftDefense
import app.draft3.chooseRightDefense
import app.events.emitPlayerModificationEvent
import app.fragments.CollectionsPlayersFragment
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFragment
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.ui5.AppFlags
import app.ui5.ResourceUtils
import app.ui5.expandActionMode
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.ui5.slideOut
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.MyEditText
import com.jaldavan.madfut.customViews.LevelBarView

class DispatchedViewAction(val target: Any?, val kind: Int) : Function0<Any?> {
   override fun invoke(): Any? {
      return when (this.kind) {
         0 -> (this.target as SquadTutorialView).findViewById<RecyclerView>(R.id.recyclerView_0877)
         1 -> {
            val chooseView: GaldeRexChooseView = this.target as GaldeRexChooseView
            // Adds one highlight image beneath each of the first three compared stats on both
            // cards, so cardStatsLeft and cardStatsRight need at least three entries each.
            var index: Int = 0

            while (index < 3) {
               // Sizes are read from the left card on every pass and reused for the right card's
               // highlights, and both are 0 before layout, which gives zero-size highlights.
               val height: Int = chooseView.cardLeft.height
               val width: Int = chooseView.cardLeft.width
               val leftLabel: TextView = chooseView.cardLeft.getStatWordView(chooseView.cardStatsLeft[index])
               val leftHighlight: View = ImageView(AppServices.mainActivity)

               // An Error while setting the background is caught, and the highlight is still
               // placed and added, just without that image.
               try {
                  leftHighlight.setBackgroundResource(2131167735)
               } catch (e: Error) {
               }

               // The highlight is 10% of the card width, centred on the stat's horizontal
               // fraction: width 200 and fraction 0.3 give x = 60 - 10 = 50, so it spans 50 to 70.
               val leftX: Float = width * CardBig.getStatFraction(chooseView.cardStatsLeft[index]) - width * 0.1F / 2.0F
               // Vertically it is 12% of the height, centred at 77.28%: height 500 gives y = 386.4
               // - 30 = 356.4 and a highlight height of 60.
               val highlightY: Float = height * 0.7728F - height * 0.12F / 2.0F
               val highlightWidth: Int = (width * 0.1F).toInt()
               val highlightHeight: Int = (height * 0.12F).toInt()
               // A fresh ImageView has no layout params, so MATCH_PARENT ones are attached only so
               // their width and height can be overwritten below.
               if (leftHighlight.layoutParams == null) {
                  leftHighlight.layoutParams = ViewGroup.LayoutParams(-1, -1)
               }

               val leftParams: ViewGroup.LayoutParams = leftHighlight.layoutParams
               leftHighlight.x = leftX
               leftHighlight.y = highlightY
               leftParams.width = highlightWidth
               leftParams.height = highlightHeight
               // Inserting at the label's index places the highlight just before the label in
               // child order, so it draws underneath it in the default drawing order; the view is
               // also kept in statHighlightsLeft.
               chooseView.cardLeft.addView(leftHighlight, chooseView.cardLeft.indexOfChild(leftLabel))
               chooseView.statHighlightsLeft.add(leftHighlight)
               val rightLabel: TextView = chooseView.cardRight.getStatWordView(chooseView.cardStatsRight[index])
               val rightHighlight: View = ImageView(AppServices.mainActivity)

               try {
                  rightHighlight.setBackgroundResource(2131167736)
               } catch (e: Error) {
               }

               // Only x comes from the right card's stat; y, width and height are the values
               // computed from the left card.
               val rightX: Float = width * CardBig.getStatFraction(chooseView.cardStatsRight[index]) - width * 0.1F / 2.0F
               if (rightHighlight.layoutParams == null) {
                  rightHighlight.layoutParams = ViewGroup.LayoutParams(-1, -1)
               }

               val rightParams: ViewGroup.LayoutParams = rightHighlight.layoutParams
               rightHighlight.x = rightX
               rightHighlight.y = highlightY
               rightParams.width = highlightWidth
               rightParams.height = highlightHeight
               chooseView.cardRight.addView(rightHighlight, chooseView.cardRight.indexOfChild(rightLabel))
               chooseView.statHighlightsRight.add(rightHighlight)
               index++
            }
            Unit
         }
         2 -> {
            val directionView: ChooseDirectionView = this.target as ChooseDirectionView
            // The chooser removes itself before the defense is chosen. An active session sends the
            // player to chooseLeftDefense and an inactive one to chooseRightDefense, but both read
            // cardsLeft[0], which must be a CardSmall.
            directionView.removeFromParent()
            if (directionView.event.session!!.active) {
               chooseLeftDefense(AppServices.galdeRexMatchFragment, (directionView.cardsLeft[0] as CardSmall).player)
            } else {
               chooseRightDefense(AppServices.galdeRexMatchFragment, (directionView.cardsLeft[0] as CardSmall).player)
            }
            Unit
         }
         3 -> (this.target as GaldeRexOneOnOneDialog).findViewById<ImageView>(R.id.emptyCardRight)
         4 -> (this.target as PenaltyShootoutDialog).findViewById<ImageView>(2131299133)
         5 -> {
           fadeAlpha((this.target as GaldeRexMatchDialog).goalMissLabel, 500)
            Unit
         }
         6 -> (this.target as TeamComparisonView).findViewById<TextView>(2131296493)
         7 -> (this.target as View).findViewById<TextView>(2131297091)
         8 -> (this.target as View).findViewById<ImageView>(R.id.closeButton_0282)
         9 -> (this.target as PreMatchDialogView).findViewById<TextView>(2131296451)
         10 -> {
            val resultView: EvoResultView = this.target as EvoResultView
            AppState.flagSmallS = true
            resultView.cardRight.reveal()
            Unit
         }
         11 -> (this.target as RewardPromptView).findViewById<TextView>(2131297265)
         12 -> (this.target as View).findViewById<TextView>(2131296658)
         13 -> (this.target as SeasonRewardView).findViewById<ImageView>(2131298462)
         14 -> {
            (this.target as JalveToResultView).dismiss()
            Unit
         }
         15 -> {
            val revealView: PlayerCardRevealView = this.target as PlayerCardRevealView
            // Captures the token cover's current y and the card outline cover's current x into the
            // two origin fields.
            revealView.tokenCoverOrigin = revealView.tokenCover.y
            revealView.cardOutlineCoverOrigin = revealView.cardOutlineCover.x
            Unit
         }
         16 -> {
            // Kind 16 runs the reward panel's reveal: ViewLookupAction2 kind 16 follows the main
            // reward's fade, and the badge helper refresh happens immediately, before any delayed
            // step.
            val panel: RewardPanel = this.target as RewardPanel
            val delay: Int = 600
            // The main reward fades over 300 ms after a 600 ms delay. DelayedViewAction is posted
            // at the same 600 ms; at 2100 ms the continue button fades in and is enabled again.
           fadeTo(panel.mainReward, delay, 300, callback = { ViewLookupAction2(panel, 16)() })
            FragmentNavigator.runDelayed(delay, ViewBinderAction(panel, 13))
            // The continue button is enabled only in the completion callback of its 600 ms fade.
            FragmentNavigator.runDelayed(2100) { fadeTo(panel.continueButton, 600, callback = { panel.continueButton.setInteractive(true) }) }
            AppServices.specialBadgesHelper.refresh()
            Unit
         }
         17 -> (this.target as OnlineLoadingDialog).findViewById<TextView>(R.id.cancelButton_01a0)
         18 -> (this.target as ZenneTecRewardsView).findViewById<ImageView>(2131297327)
         19 -> (this.target as VersusCountdownView).findViewById<View>(R.id.background)
         20 -> (this.target as RatingDialogView).findViewById<View>(R.id.closeButton_0282)
         21 -> {
            val rewardsView: RewardsView = this.target as RewardsView
            // The background stops taking input before the slide-out starts, so it cannot be
            // tapped again while the dialog leaves.
            rewardsView.background.setInteractive(false)
            // A fatal match's result closed leaves the match (its exit, FatalMatchFragment.onMatchFinished); the
            // sim series keeps its own screen. Other modes' dialog is just closed (hidden by the slide-out).
            slideOut(rewardsView, rewardsView.dialog, rewardsView.background, rewardsView.headerView, callback = {
                if (rewardsView.mode.isFatal() && AppState.lastValue == "Fatal") AppServices.fatalMatch().onMatchFinished()
            })
            // The duos helper is reset only for fatal modes other than teldeRix while duos is
            // active.
            if (rewardsView.mode.isFatal() && rewardsView.mode != GameMode.teldeRix && AppFlags.duosActive) {
               AppServices.zalbeDorHelper.reset()
               AppServices.zalbeDorHelper.expandActionMode()
            }
            Unit
         }
         22 -> {
            val rewardView: View = this.target as ChallengeRewardView
            // The ids description1, description2 and description3 are built by name and resolved
            // through ResourceUtils.getViewId, so the layout must define all three; the labels are
            // returned in that order.
            val idNames: Array<String> = Array(3) { "" }

            for (index in 0 until 3) {
               idNames[index] = "description" + (index + 1)
            }

            val labels: ArrayList<TextView> = ArrayList(3)
            for (index in 0 until 3) {
               labels.add(rewardView.findViewById<TextView>(ResourceUtils.getViewId(idNames[index])))
            }

            labels
         }
         23 -> (this.target as TradeDialog).findViewById<TextView>(2131298929)
         24 -> (this.target as CodeEntryPanel).findViewById<MyEditText>(2131297164)
         25 -> (this.target as VoteView).findViewById<TextView>(2131297817)
         26 -> {
            (this.target as VoteView2).selectOption("b")
            Unit
         }
         27 -> (this.target as CollectionsPlayersFragment).rootView.findViewById<ProgressBar>(2131298713)
         28 -> (this.target as MyCardsFragment).requireView().findViewById<ConstraintLayout>(R.id.positionLabel)
         else -> {
            // Commits a player pick: the choose, open-more and exit buttons and every small card
            // are disabled, pending state is cleared, and a modification event is emitted for the
            // selected player with an empty map.
            val pickFragment: PlayerPickFragment = this.target as PlayerPickFragment
            val duration: Int = 200
            pickFragment.getChoosePlayerButton().setInteractive(false)
            pickFragment.getOpenMoreButton().setInteractive(false)
            pickFragment.getExitButton().setInteractive(false)

            for (card in pickFragment.smallCards as List<CardSmall?>) {
               card!!.setInteractive(false)
            }

            AppServices.clearPendingState()
            emitPlayerModificationEvent(wrapInList(pickFragment.selectedPlayer), emptyMap())
            // The level bar plays its bar animation and awards the player-pick XP.
            AppServices.alertDialog.hide()
            AppServices.alertDialog.show(LevelBarView.RewardType.openPlayerPick)
            AppServices.specialBadgesHelper.refresh()
            // While the current pick is dirty with a positive count, the choose button fades with
            // ViewLookupTask kind 23 as its callback and the tag slot at index mode fades in;
            // otherwise flagSmallS is set and navigateAnimated is called with 7 and null.
            if (AppState.currentPlayerPick.dirty && AppState.currentPlayerPick.count > 0) {
               fadeAlpha(pickFragment.getChoosePlayerButton(), duration, callback = { ViewLookupTask(pickFragment, 23)() })
               // mode must be a valid index into tagSlots.
               val slot: View = (pickFragment.tagSlots as List<View>)[pickFragment.mode]
               fadeTo(slot, duration, initialize = true)
            } else {
               AppState.flagSmallS = true
               FragmentNavigator.navigateAnimated(7, null)
            }
            Unit
         }
      }
   }
}
