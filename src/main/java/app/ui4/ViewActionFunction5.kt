/*
 * Turns an integer kind into one action on target. Most kinds return a child view found by id,
 * either a single view or a list built from numbered id names. The rest run a UI step, such as an
 * animation, a slide-out or hiding the keyboard, and return Unit. Each branch casts target to its
 * own class, so pairing a kind with the wrong view throws ClassCastException.
 */
package app.ui4

import app.ui5.slideOut
import app.ui5.KeyboardUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.duos.DuosMessageListener
import app.market.ClickerGuard
import app.util.runDelayed
import app.rewards.RewardNavigator
import app.state.AppState
import app.state.PackSource
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeInWithMask
import app.ui5.fadeTo
import app.ui5.KeyboardUtils.hideKeyboard
import app.ui5.removeFromParent
import app.ui5.setGone
import app.ui5.setInteractive
import app.ui5.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ChooseFormationCell

// Lazy view lookups and view callbacks, selected by kind
class ViewActionFunction5Internals(
    val target: View,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // The names cell1 to cell6 go through ResourceUtils.getViewId, which gives a six-entry
            // list in cell order.
            0 -> { val dialog = target as ChooseFormationDialog; return Array(6) { "cell${it + 1}" }.map { dialog.findViewById<ChooseFormationCell>(ResourceUtils.getViewId(it)) } }
            1 -> { val view = target as View; return view.findViewById<View>(R.id.hint) }
            2 -> { val view = target as DailyLoginView; return view.findViewById<View>(2131296610) }
            // Kind 4 is built only by a left-out copy (pagerdots/WorkerRunnable), so it was moved here from ViewActionFunction5App.
            4 -> { val chooser = target as CardRevealView; if (chooser.event.isOpen()) chooser.showOpen() else chooser.showClosed(); return Unit }
            // This follows the same pattern with two names, cardLeft1 and cardLeft2.
            3 -> { val view = target as ChooseDirectionView; return Array(2) { "cardLeft${it + 1}" }.map { view.findViewById<CardSmall>(ResourceUtils.getViewId(it)) } }
            // Both cards are bound first, the left card to leftPlayer and the right card to
            // rightPlayer, and then each side is refreshed.
            5 -> { val shootout = target as PenaltyShootoutDialog; CardBig.bindPlayer(shootout.cardLeft, shootout.leftPlayer, false, 6); CardBig.bindPlayer(shootout.cardRight, shootout.rightPlayer, false, 6); shootout.updateLeftSide(); shootout.updateRightSide(); return Unit }
            6 -> { val view = target as RewardsDialogView; return view.findViewById<View>(R.id.awardCover) }
            7 -> { val view = target as BigCardAnimView; for (card in view.cards) card.fadeAlpha(500); return Unit }
            // The PointsView follow-up, ViewLookupAction3 kind 8, is passed as onShown rather than
            // run here.
            8 -> { val pointsView = target as PointsView; ClickerGuard.showBlackScreen(onShown = { ViewLookupAction3(pointsView, 8)() }); return Unit }
            10 -> { val view = target as PreMatchDialogView; return view.findViewById<TextView>(R.id.awardMessage) }
            11 -> { val dialog = target as TextInputDialog; KeyboardUtils.hideKeyboard(dialog.editText); return Unit }
            12 -> {
                val rewardsView = target as RewardsView2
                // Background interaction is switched off before the slide-out starts. The dialog
                // then fades over 200, and EndActionFunction kind 12 is the fade's end action.
                rewardsView.background.setInteractive(false); slideOut(rewardsView, rewardsView.dialog, rewardsView.background); rewardsView.dialog.fadeAlpha(200, onEnd = { EndActionFunction(rewardsView, 12)() })
                return Unit
            }
            13 -> { val view = target as View; return view.findViewById<TextView>(R.id.title) }
            14 -> { val view = target as MatchResultView; view.finish(); return Unit }
            15 -> { val view = target as View; return view.findViewById<TextView>(R.id.subtitle) }
            16 -> { val view = target as View; return view.findViewById<View>(R.id.awardCover) }
            17 -> { val view = target as View; return view.findViewById<ImageView>(R.id.claimButton) }
            18 -> {
                val panel = target as PlayerCardRevealView
                // The outline and its cover are made visible, then the cover moves right by half
                // its width over 300. With x at 100 and width at 80 it goes from 100 to 140, and
                // ViewTaskFunction kind 12 is the end action.
                panel.lottie.playAnimation(); panel.cardOutline.setGone(false); panel.cardOutlineCover.setGone(false); panel.cardOutlineCover.translateX(panel.cardOutlineCover.x, panel.cardOutlineCover.x + panel.cardOutlineCover.width / 2f, 300, onEnd = { ViewTaskFunction(panel, 12)() })
                return Unit
            }
            19 -> { val view = target as HeaderView; return view.findViewById<TextView>(R.id.tryFinalsButton) }
            21 -> { val view = target as ZenneTecRewardsView; return view.findViewById<ImageView>(R.id.closeButton) }
            22 -> { val view = target as ImageView; view.removeFromParent(); return Unit }
            25 -> { val view = target as MessageBoxView; return view.findViewById<View>(2131297133) }
            27 -> { val view = target as IntroDialog; view.finish(); return Unit }
            28 -> { val view = target as View; return view.findViewById<View>(R.id.poweredBy) }
            else -> { val view = target as View; return view.findViewById<TextView>(R.id.text) }
        }
    }
}
