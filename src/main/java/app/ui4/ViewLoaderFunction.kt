/*
 * Resolves child views or runs deferred actions for match dialogs, reward screens and draft
 * fragments, chosen by kind. target is typed Any so that fragments can be passed as well as views.
 * Each branch casts target to the class its kind expects and returns the found view, a list of
 * views, or Unit. Fragment branches reach their views through requireView() or rootView. Kind 15
 * is the cancel path of OnlineLoadingDialog, and kind 26 resizes the draft ranks bar from bonus
 * progress.
 */
package app.ui4

import app.ui5.KeyboardUtils
import app.ui2.RewardPromptView
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ui5.overshootScale
import app.ui5.scaleFade
import app.ui5.clearPulse
import app.ui5.getViewId
import app.ui5.KeyboardUtils.showKeyboard
import app.ui5.animateCounter
import app.ui5.animateIntValue
import app.draft.AppServices
import app.state.AppState
import app.state.Transition
import app.state.RewardTrigger
import app.backup.BackupConfirmFragment
import app.draft2.DraftSummaryFragment
import app.draft2.LeagueTableFragment
import app.draft2.DraftFragment
import app.draft3.DraftCupsFragment
import app.zallalin.ZallaLinManager
import app.fragments.MyCardsFragment
import app.screens.NationUsernameFragment
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.LastFiveGames
import com.jaldavan.madfut.customViews.MyEditText
import com.jaldavan.madfut.customViews.SBCBadge
import app.ui2.MatchResultView

// Lazy view lookups and deferred actions for several screens and fragments, selected by kind.
class ViewLoaderFunction(val target: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val target = target as GaldeRexGuessDialog
                // Right-side events go through prepareEvent, and all others only animate the
                // dialog in.
                if (target.event.isRightSide) {
                    target.prepareEvent()
                } else {
                    target.animateIn()
                }
                return Unit;
            }
            1 -> {
                val target = target as GaldeRexOneOnOneDialog
                return target.findViewById<CardSmall>(R.id.llCenterCard1)
            }
            2 -> {
                val target = target as GaldeRexMatchDialog
                val percentView = target.chancePercent;
                // This uses integer division: with 10 correct out of 12, the counter ends at 1000
                // / 12 = 83. The ring below uses float math and gets about 83.33.
                val numCorrectPercent = target.numCorrect * 100 / 12;
                val animationSpeed = 500;
                percentView.animateCounter(0, numCorrectPercent, animationSpeed);
                target.chanceProgressRing.animateProgress(0f, target.numCorrect * 100f / 12f, animationSpeed);
                (0 until 12).forEach { i ->
                    val target = target.targets[i] as View;
                    // Each of the 12 targets starts with an offset of i * 50, so the last begins
                    // 550 after the first. targets must hold at least 12 entries.
                    target.overshootScale(0.5f, animationSpeed, i * 50);
                }
                return Unit;
            }
            3 -> {
                val target = target as RewardsPanel
                return target.findViewById<TextView>(R.id.tvMessage)
            }
            4 -> {
                val target = target as DuosChatDialog
                target.showDialog()
                return Unit;
            }
            6 -> {
                val target = target as EvoResultView
                target.playAnimation(Transition.slide)
                return Unit;
            }
            7 -> {
                val target = target as RewardPromptView
                val view = target.rewardedButton;
                // The rewarded button's pulse is cleared before the ad transition opens with the
                // melreNex trigger and the double-rewards choice.
                view.clearPulse();
                AppServices.adTransitionView.showLoading(RewardTrigger.melreNex, target.didClickDoubleRewards);
                return Unit;
            }
            8 -> {
                val target = target as MatchResultView
                return target.findViewById<CardSmall>(R.id.llTopCell1)
            }
            9 -> {
                val target = target as SeasonRewardView
                return target.findViewById<ImageView>(R.id.ivIcon)
            }
            10 -> {
                val target = target as JalveToResultView
                return target.findViewById<ImageView>(2131299126)
            }
            11 -> {
                val target = target as View
                return target.findViewById<TextView>(R.id.btnCancel)
            }
            12 -> {
                val target = target as VersusCountdownView
                return target.findViewById<LastFiveGames>(R.id.lastFiveGamesAway)
            }
            13 -> {
                val target = target as PlayerCardRevealView
                return target.findViewById<ImageView>(2131296478)
            }
            14 -> {
                val target = target as DraftCupsMenu
                return target.findViewById<ImageView>(2131297240)
            }
            15 -> {
                val target = target as OnlineLoadingDialog
                // On the cancel path, the flag is raised before show() slides the panel out, and
                // matchmaking is cancelled afterwards.
                AppState.flagSmallS = true
                target.show()
                AppServices.onlineMatchmakerHelper.cancelMatchmaking()
                return Unit;
            }
            16 -> {
                val target = target as ZenneTecRewardsView
                return target.findViewById<Guideline>(R.id.glTopRewards)
            }
            17 -> {
                val target = target as VersusCountdownView
                return target.findViewById<ImageView>(2131297251)
            }
            18 -> {
                val target = target as RewardsView
                return target.findViewById<SBCBadge>(R.id.llBadgeReward)
            }
            19 -> {
                val target = target as ChallengeRewardView
                return (1..3).map { target.findViewById<ImageView>(getViewId("progressCheckmark$it")) }
            }
            20 -> {
                val target = target as SuperRoundView
                return target.findViewById<ImageView>(R.id.ivReplay)
            }
            21 -> {
                val target = target as TradeDialog
                return target.findViewById<ProgressBar>(R.id.pbProgress)
            }
            22 -> {
                val target = target as CodeEntryPanel
                // When the field has focus the keyboard is shown; otherwise the panel is
                // dismissed.
                if (target.editText.isFocused) {
                    val editText = target.editText;
                    KeyboardUtils.showKeyboard(editText);
                } else {
                    target.dismissDialog()
                }
                return Unit;
            }
            23 -> {
                val target = target as MyCardsFragment
                // requireView() throws IllegalStateException when the fragment has no view, so
                // this lookup is valid only while the fragment's view exists.
                return target.requireView().findViewById<ConstraintLayout>(R.id.spinContent)
            }
            24 -> {
                val target = target as NationUsernameFragment
                return target.rootView.findViewById<MyEditText>(R.id.etNamePreview)
            }
            25 -> {
                val target = target as BackupConfirmFragment
                target.updateUi()
                return Unit;
            }
            26 -> {
                val target = target as DraftFragment
                val view = target.ranksProgressBar;
                val oldWidth = view.width;
                // Example: a 400-wide background with 30 of 100 required points gives 400 * (1 -
                // 0.3) = 280, and 0 points gives the full 400. A requiredPoints of 0 makes the
                // quotient infinite, or NaN when the current points are also 0.
                val width = target.ranksProgressBackground.width.toFloat();
                AppServices.getRanksHelper();
                // The bar shrinks as the current bonus points approach the bonus target.
                val newWidth = width * (1f - ZallaLinManager.getBonusPointsCurrent()
                    .toFloat() / AppServices.getRanksHelper().getCurrentBonus().requiredPoints);
                // The animation starts at the bar's current laid-out Int width and ends at the
                // computed Float width.
                view.animateIntValue(oldWidth, newWidth, 1);
                return Unit;
            }
            27 -> {
                val target = target as DraftSummaryFragment
                return target.requireView().findViewById<TextView?>(R.id.btnExit) as TextView?
            }
            28 -> {
                val target = target as LeagueTableFragment
                return target.requireView().findViewById<ListView>(R.id.lvLeague)
            }
            else -> {
                // Any kind without its own branch, including 5, lands here, so its target must be
                // a DraftCupsFragment or the cast throws.
                val target = target as DraftCupsFragment
                return target.rootView.findViewById<ConstraintLayout>(2131297278)
            }
        }
    }
}
