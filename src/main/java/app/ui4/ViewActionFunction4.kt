/*
 * Resolves a child view or runs a one-off screen action, chosen by kind, after casting target to
 * the screen class that kind expects. Lookup kinds return the view, or a list of views, and action
 * kinds return Unit. Callers such as OnlineLoadingDialog wrap an instance in a lazy delegate and
 * cast the result. A target of the wrong class for its kind throws ClassCastException at the cast.
 * Kind 3 carries the real logic: it decides whether a match chance plays and picks its shot type.
 */
package app.ui4

import app.ui5.KeyboardUtils
import app.ui2.SquadTutorialView
import app.ui2.PromotionsDialogView
import app.ui2.RewardPromptView
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui5.setInteractive
import app.ui5.fadeAlpha
import app.ui5.translateX
import app.ui5.slideOut
import app.ui5.getViewId
import app.ui5.removeFromParent
import app.ui5.KeyboardUtils.hideKeyboard
import app.ui5.AppUtils
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.state.GameMode
import app.state.Transition
import app.match.MatchCommentary.ShotType
import app.duos.DuosMessageListener.MessageHeader
import app.market.ViewCallback
import app.util.selectWeighted
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne

// Lazy view lookups and deferred actions for several screens, selected by kind.
class ViewActionFunction4(val target: ConstraintLayout, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val target = target as SquadTutorialView
                target.background.setInteractive(true)
                return Unit;
            }
            2 -> {
                val target = target as GiftCodeDialog
                return target.findViewById<View>(2131296485)
            }
            3 -> {
                val target = target as ChooseDirectionView
                // This value is shared by the fade and by both slide animations below.
                val animationSpeed = 200;
                val event = target.event
                // Without a playable chance the view slides away and the action background fades out.
                if (!event.detail!!.active || !event.isLeftSide) {
                    if (event.detail!!.active || !event.isRightSide) {
                        val actionBackground = AppServices.getGaldeRexMatchFragment().actionBackground
                        fadeAlpha(actionBackground, animationSpeed)
                        // The view slides off toward the right by one screen width, and onEnd then
                        // runs DispatchedViewAction kind 2 on it.
                        translateX(target, 0, ScreenMetrics.getScreenWidth(), animationSpeed, onEnd = { DispatchedViewAction(target, 2)() })
                        return Unit;
                    }
                }
                // The first two card layouts of the chosen side supply the scorer and the
                // assister.
                val cardLayouts = if (event.isLeftSide) target.cardsLeft else target.cardsRight;
                event.primaryPlayer = cardLayouts[0].player;
                event.assistPlayer = cardLayouts[1].player;
                // Only left-side highlights choose between oneOnOne and tapIn with equal chance
                // and set the dialog's numCorrect to randomInRange(10, 11). Every other case uses
                // the weighted table and leaves numCorrect unchanged.
                if (event.isLeftSide && event.isHighlightsMode) {
                    event.shotType = listOf(ShotType.oneOnOne, ShotType.tapIn).random();
                    AppServices.galdeRexMatchDialog.numCorrect = AppUtils.randomInRange(10, 11)
                } else {
                    // The weights are listed in the same order as the shot types and total 110.
                    // That makes tapIn the most likely at 20 in 110 (about 18%), oneOnOne and
                    // headerShot 15 each, and the other five 10 each.
                    event.shotType = listOf(
                        ShotType.oneOnOne,
                        ShotType.volley,
                        ShotType.outsideTheBox,
                        ShotType.tapIn,
                        ShotType.headerShot,
                        ShotType.corner,
                        ShotType.freeKick,
                        ShotType.penalty,
                    ).selectWeighted(listOf(15, 10, 10, 20, 15, 10, 10, 10));
                }
                // This runs after either shot-type branch. A penalty or free kick drops the
                // assister chosen above.
                if (event.shotType == ShotType.penalty || event.shotType == ShotType.freeKick) {
                    event.assistPlayer = null
                }
                // The event is handed to the match dialog before this view slides off to the left.
                // onEnd then runs ViewCallback kind 6.
                AppServices.galdeRexMatchDialog.showEvent(event);
                translateX(target, 0, -ScreenMetrics.getScreenWidth(), animationSpeed,
                    onEnd = { ViewCallback(target, 6)() });
                return Unit;
            }
            4 -> {
                val target = target as CardRevealView
                return target.findViewById<ImageView>(2131296733)
            }
            5 -> {
                val target = target as GaldeRexOneOnOneDialog
                val cellViewIds = listOf("topCell1", "topCell2", "topCell3")
                // Each name is looked up through getViewId, and a missing view gives a null entry.
                // The list therefore always has three elements, in top-cell order.
                return cellViewIds.map<String, CellGaldeRexOneOnOne?> { target.findViewById<CellGaldeRexOneOnOne?>(getViewId(it)) }
            }
            6 -> {
                val target = target as PenaltyShootoutDialog
                return target.findViewById<ImageView?>(2131296433) as ImageView?
            }
            7 -> {
                val target = target as GaldeRexMatchDialog
                return target.findViewById<TextView>(com.jaldavan.madfut.R.id.scoreMeter)
            }
            8 -> {
                val target = target as SuperSubDialogView
                return target.findViewById<ImageView>(2131296373)
            }
            9 -> {
                val target = target as ZalbeDorRewardsView
                return target.findViewById<TextView?>(2131298380) as TextView?
            }
            10 -> {
                val target = target as RewardsPanel
                return target.findViewById<View?>(R.id.btnNo) as View?
            }
            11 -> {
                val target = target as View
                return target.findViewById<View>(R.id.background)
            }
            12 -> {
                val target = target as PreMatchDialogView
                return target.findViewById<TextView?>(R.id.llStartMatch) as TextView?
            }
            13 -> {
                val target = target as EvoResultView
                return target.findViewById<View?>(R.id.btnContinue) as View?
            }
            14 -> {
                val target = target as RewardPromptView
                return target.findViewById<ImageView>(2131298630)
            }
            15 -> {
                val target = target as RewardedCardView
                return target.findViewById<ImageView>(2131296941)
            }
            16 -> {
                val target = target as SeasonRewardView
                // Every button is disabled before the fade-style slide-out starts, and
                // ViewActionFunction3 kind 15 runs when the slide ends.
                target.buttons.forEach { it.setInteractive(false) }
                val dialog = target.dialog;
                val background = target.backgroundView;
                slideOut(target, dialog, background, transition = Transition.fade, callback = { ViewActionFunction3(target, 15)() });
                return Unit;
            }
            17 -> {
                val target = target as JalveToResultView
                return target.findViewById<ImageView>(2131298192)
            }
            18 -> {
                val target = target as AdTransitionView
                return target.findViewById<TextView>(R.id.tvWait)
            }
            19 -> {
                val target = target as VersusCountdownView
                // The helper is marked started and set to the countdown state on every call. The
                // view's own countdown starts only when the helper's timer is paused or flagX is
                // set.
                AppServices.getCountdownHelper().countdownStarted = true;
                AppServices.getCountdownHelper().setState(MessageHeader.countdown, null);
                if (AppServices.getCountdownHelper().timerPaused || AppState.flagX) {
                    target.startCountdown();
                }
                return Unit;
            }
            20 -> {
                val target = target as PlayerCardRevealView
                target.dismissDialog()
                return Unit;
            }
            21 -> {
                val target = target as RewardPanel
                // Returns the views rewardName1 to rewardName3, in that order.
                return (1..3).map { target.findViewById<TextView>(getViewId("rewardName$it")) }
            }
            22 -> {
                val target = target as OnlineLoadingDialog
                return target.findViewById<View>(R.id.background)
            }
            23 -> {
                val target = target as ZenneTecRewardsView
                return target.findViewById<TextView?>(2131297223) as TextView?
            }
            24 -> {
                val target = target as PromotionsDialogView
                return target.findViewById<ScrollView>(R.id.svTerms2)
            }
            25 -> {
                val target = target as RatingDialogView
                return target.findViewById<View>(R.id.background)
            }
            26 -> {
                val target = target as RewardsLayout
                // The continue button is disabled before the layout fades with 300, and
                // ViewActionFunction5 kind 26 runs when the fade finishes.
                target.continueButton.setInteractive(false)
                fadeAlpha(target, 300, callback = { ViewActionFunction5(target, 26)() });
                return Unit;
            }
            27 -> {
                val target = target as SuperRoundView
                // Each reward image is detached from its parent view.
                target.yourRewardImages.forEach { img ->
                    img.removeFromParent()
                }
                // flagSmallS is set only in melreNex mode, while the badge reset below always
                // runs.
                if (AppState.mode == GameMode.melreNex) {
                    AppState.flagSmallS = true
                }
                AppServices.getSpecialBadgesHelper().reset()
                return Unit;
            }
            28 -> {
                val target = target as TradeDialog
                return target.findViewById<View>(R.id.dialog_032c)
            }
            else -> {
                // Any kind without its own branch, including 1, lands here, so its target must be
                // a CodeEntryPanel or the cast throws.
                val target = target as CodeEntryPanel
                val editText = target.editText;
                KeyboardUtils.hideKeyboard(editText);
                return Unit;
            }
        }
    }
}
