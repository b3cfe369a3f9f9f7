/*
 * Dispatches on kind to one of thirty branches, each casting the layout to the type that branch
 * expects, so a mismatched layout throws ClassCastException; any kind outside 0 to 28 is treated
 * as a TradeDialog lookup. Many branches only find and return a child view, kinds 10 and 27 return
 * lists built from numbered ids, and the rest run a screen step and return Unit. Those steps
 * restart a chooser's 15000 ms timer, turn a match dialog's result into save or goal commentary,
 * send the duos countdown message, size label text from label heights and set flagSmallS for most
 * ad types.
 */
package app.ui4

import com.jaldavan.madfut.R
import app.ui2.SquadTutorialView
import app.ui2.PromotionsDialogView
import app.ui2.RewardPromptView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.draft3.addMatchEvent
import app.draft3.showEvent
import app.duos.DuosMessageListener
import app.market.FragmentNavigator
import app.match.MatchEvent
import app.match.MatchCommentary
import app.sbc.TrackUtils
import app.state.AppState
import app.state.GameMode
import app.state.RewardTrigger
import app.model.Location
import app.ui5.TextViewAnimations
import app.ui5.ResourceUtils
import app.ui5.setGone
import app.ui5.setInteractive
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover
import java.io.Serializable

class PanelActionTask(val layout: ConstraintLayout, val kind: Int) : Function0<Any?> {
   override fun invoke(): Any? {
      return when (this.kind) {
         0 -> (this.layout as SquadTutorialView).findViewById<ScrollView>(2131298987)
         1 -> (this.layout as GiftCodeDialog).findViewById<RewardCover>(2131296357)
         2 -> {
            val chooseView: GaldeRexChooseView = this.layout as GaldeRexChooseView
            // Cancelling the posted runnable before posting it again restarts the 15000 ms timeout
            // from now, instead of leaving an earlier one pending.
            val runnable = chooseView.runnable
            TrackUtils.cancelPosted(runnable)
            val duration: Int = 15000
            TrackUtils.postDelayed(runnable, duration)
            // The counter runs from 15 to 0 and the ring from 100 to 0 over the same 15000 ms as
            // the timeout, so both reach zero when the runnable is due.
            TextViewAnimations.animateCounter(chooseView.timerLabel, 15, 0, duration, LinearInterpolator())
            ProgressRing.animate(chooseView.timerProgressRing, 100.0F, 0.0F, duration, LinearInterpolator(), 16)

            // The buttons are enabled only after the timer and its displays have been started.
            for (button in chooseView.buttons) {
               button!!.setInteractive(true)
            }
            Unit
         }
         3 -> {
            val directionView: ChooseDirectionView = this.layout as ChooseDirectionView
            // Counts the left score label up from 0 to totalScoreLeft over a duration of 1000.
            TextViewAnimations.animateCounter(directionView.scoreLeft, 0, directionView.totalScoreLeft, 1000)
            Unit
         }
         4 -> (this.layout as GaldeRexGuessDialog).findViewById<ImageView>(R.id.cardOutlineBright)
         5 -> (this.layout as GaldeRexOneOnOneDialog).findViewById<ImageView>(2131299136)
         6 -> (this.layout as PenaltyShootoutDialog).findViewById<ImageView>(2131299134)
         7 -> {
            val matchDialog: GaldeRexMatchDialog = this.layout as GaldeRexMatchDialog
            // The dialog is hidden first; the commentary then starts from event.copy(), and only
            // the fields set below differ from what copy() returns.
            matchDialog.setGone(true)
            // When isCorrect, a chance on the right side becomes a save by playerLeft on the left,
            // and any other chance becomes a goal that keeps the event's scorer and assist; the
            // else branch mirrors this with isLeftSide, playerRight and the right side.
            if (matchDialog.isCorrect) {
               val fragment = AppServices.galdeRexMatchFragment
               val player = matchDialog.playerLeft
               val event = matchDialog.event
               val commentary = event.copy()
               commentary.shotType = event.shotType
               if (event.isRightSide) {
                  commentary.primaryPlayer = player
                  commentary.assistPlayer = null
                  commentary.side = Location.left
                  commentary.eventType = MatchCommentary.EventType.save
               } else {
                  commentary.primaryPlayer = event.primaryPlayer
                  commentary.assistPlayer = event.assistPlayer
                  // The chance was scored.
                  commentary.eventType = MatchCommentary.EventType.goal
               }

               // Substitutions are closed before the commentary is shown, in both branches.
               fragment.substitutionsOpen = false
               showEvent(fragment, commentary)
            } else {
               val fragment = AppServices.galdeRexMatchFragment
               val player = matchDialog.playerRight
               val event = matchDialog.event
               val commentary = event.copy()
               commentary.shotType = event.shotType
               if (event.isLeftSide) {
                  commentary.primaryPlayer = player
                  commentary.assistPlayer = null
                  commentary.side = Location.right
                  commentary.eventType = MatchCommentary.EventType.save
               } else {
                  commentary.primaryPlayer = event.primaryPlayer
                  commentary.assistPlayer = event.assistPlayer
                  // The chance was scored.
                  commentary.eventType = MatchCommentary.EventType.goal
               }

               fragment.substitutionsOpen = false
               showEvent(fragment, commentary)
            }
            Unit
         }
         8 -> (this.layout as TeamComparisonView).findViewById<TextView>(2131296494)
         9 -> {
            val buttonLayout: RewardDialogView3 = this.layout as RewardDialogView3
            // Unit 0 is pixels, so the text is 90% of the label's current height: a 40 px label
            // gets 36 px text, and a label not yet laid out gets 0.
            buttonLayout.pointsLabel.setTextSize(0, buttonLayout.pointsLabel.height * 0.9F)
            Unit
         }
         10 -> {
            val chatView: View = this.layout as DuosChatDialog
            val idNames: Array<String> = Array(10) { "" }

            // The ids text1 to text10 are resolved by name, so the layout must define all ten; the
            // rows are returned in that order.
            for (index in 0 until 10) {
               idNames[index] = "text" + (index + 1)
            }

            val rows: ArrayList<ConstraintLayout> = ArrayList(10)
            for (index in 0 until 10) {
               rows.add(chatView.findViewById<ConstraintLayout>(ResourceUtils.getViewId(idNames[index])))
            }

            rows
         }
         11 -> {
            val preMatchView: PreMatchDialogView = this.layout as PreMatchDialogView
            // fatalActive is set before any countdown message is sent, in both branches.
            AppServices.duosListener.fatalActive = true
            // In zalbeDor mode with flagY set and a connected session, the message carries the
            // seed under "a" and the player ids under "b". Otherwise it is sent with no payload.
            if (AppState.flagY && AppState.mode == GameMode.zalbeDor && AppServices.duosSession.connected) {
               val manager = AppServices.zalbeDorManager
               // The lineup is rebuilt and stored on the manager before its ids are mapped, so the
               // message carries the ids of this new lineup.
               val players = AppServices.draftSquad.buildLineup("", AppServices.zalbeDorManager.formation, 0, HashSet(), AppServices.zalbeDorManager.pickTypes)
               manager.players = players
               val listener = AppServices.duosListener
               val header = DuosMessageListener.MessageHeader.countdown
               val seed = AppServices.draftSquad.formationId
               val first = Pair("a", seed)
               val playerIds = AppServices.zalbeDorManager.players.map { it.id }

               listener.sendMessage(header, mapOf(first, Pair("b", playerIds)) as Serializable)
            } else {
               AppServices.duosListener.sendMessage(DuosMessageListener.MessageHeader.countdown, null)
            }

            // The local countdown starts here only if the listener already reports a started
            // countdown or flagX is set.
            if (AppServices.duosListener.countdownStarted || AppState.flagX) {
               preMatchView.startCountdown()
            }
            Unit
         }
         12 -> (this.layout as EvoResultView).findViewById<View>(R.id.background)
         13 -> (this.layout as RewardPromptView).findViewById<ImageView>(R.id.rewardDialog)
         14 -> (this.layout as PlayMatchView).findViewById<View>(R.id.dialog_032c)
         15 -> (this.layout as SeasonRewardView).findViewById<TextView>(2131297874)
         16 -> {
            val resultView: JalveToResultView = this.layout as JalveToResultView
            // The same pixel sizing at 86% of each label's height: a 50 px label gets 43 px text.
            resultView.winStreakLabel.setTextSize(0, resultView.winStreakLabel.height * 0.86F)
            resultView.ltmPointsLabel.setTextSize(0, resultView.ltmPointsLabel.height * 0.86F)
            Unit
         }
         17 -> {
            val adType: RewardTrigger = (this.layout as AdTransitionView).adType
            // Every ad type other than these five sets flagSmallS; for the five, the flag is left
            // unchanged. The types are compared by identity.
            if (adType !== RewardTrigger.restartDraft
               && adType !== RewardTrigger.packOpenerBonus
               && adType !== RewardTrigger.galdeRexPreMatch
               && adType !== RewardTrigger.teldeRixAfterMatch
               && adType !== RewardTrigger.quickSim) {
               AppState.flagSmallS = true
            }
            Unit
         }
         18 -> (this.layout as View).findViewById<ImageView>(2131296433)
         19 -> (this.layout as PlayerCardRevealView).findViewById<View>(R.id.dialog_032c)
         20 -> (this.layout as DraftCupsMenu).findViewById<View>(R.id.background)
         21 -> (this.layout as OnlineLoadingDialog).findViewById<TextView>(R.id.tipLabel)
         22 -> (this.layout as ZenneTecRewardsView).findViewById<ImageView>(2131297324)
         23 -> (this.layout as VersusCountdownView).findViewById<ImageView>(R.id.playButton)
         24 -> {
            (this.layout as PromotionsDialogView).loadPromotions()
            Unit
         }
         25 -> (this.layout as RatingDialogView).findViewById<View>(2131296643)
         26 -> (this.layout as RewardsView).findViewById<TextView>(2131296417)
         27 -> {
            val rewardView: View = this.layout as ChallengeRewardView
            val idNames: Array<String> = Array(3) { "" }

            // The ids progressRing1 to progressRing3 are resolved by name, and the rings are
            // returned as a list in that order.
            for (index in 0 until 3) {
               idNames[index] = "progressRing" + (index + 1)
            }

            val rings: ArrayList<ProgressRing> = ArrayList(3)
            for (index in 0 until 3) {
               rings.add(rewardView.findViewById<ProgressRing>(ResourceUtils.getViewId(idNames[index])))
            }

            rings
         }
         28 -> (this.layout as SuperRoundView).findViewById<View>(R.id.dialog_032c)
         else -> (this.layout as TradeDialog).findViewById<TextView>(2131296284)
      }
   }
}
