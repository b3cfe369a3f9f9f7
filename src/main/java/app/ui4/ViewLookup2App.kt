package app.ui4

import android.view.View
import android.widget.TextView
import app.ui3.ConfirmDialog
import app.fragments.PlayerPickFragment
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.InviteType
import app.state.RewardTrigger
import app.ui5.AppUtils
import app.ui5.fadeTo
import app.ui5.getViewId
import app.ui5.setGone
import app.ui5.setInteractive
import com.jaldavan.madfut.customViews.CardSmall
import kotlin.Unit

/**
 * Runs one fixed action or view lookup on target, chosen by kind. Target must be the type that
 * branch casts to, or invoke throws ClassCastException. Actions return Unit; lookups return the
 * view or list found.
 */
class ViewLookup2(val target: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val a: Int = kind
        val b: Any = target
        val any: Any? = when (a) {
            3 -> { val ui4: View = b as GaldeRexGuessDialog
                val list = ArrayList<TextView>(4)
                // Collects button1 to button4 in order, so index 0 is button1. Each id is resolved
                // by name at run time.
                for (i in 1..4) list.add(ui4.findViewById(getViewId("button$i")))
                list
            }
            5 -> { val ui4 = b as ChoiceDialogView
                ui4.leagueButton.setInteractive(true)
                ui4.knockoutButton.setInteractive(true)
                Unit
            }
            11 -> { val ui4 = b as PlayMatchView
                ui4.playMatchArea.setGone(true)
                Unit
            }
            17 -> { val ui4 = b as DraftCupsMenu
                // The connection check comes first. When offline only the dialog shows and neither
                // online branch runs.
                if (!AppState.flagW) ConfirmDialog.showDialog(AppServices.dialogHost, "NO INTERNET", "Please check your internet connection.", "OK", 1, null, null, null, 0, null, 1984)
                else if (AppServices.userInfo.canNavigate()) {
                    ui4.hideButtons()
                    // Without an account or username the sign-in asks for them first, then opens the
                    // mode; the invite flow below runs only once the account is complete.
                    AppServices.userInfo.startMode(ui4.mode)
                } else {
                    ui4.hideButtons()
                    AppState.mode = ui4.mode
                    AppState.isOnlineMode = true
                    val inviteHelper1 = AppServices.loadingHelper
                    val mode = ui4.mode
                    // Any mode other than fatalDraft or fatalMyClub falls back to the melreNex
                    // invite.
                    inviteHelper1.startLoading(
                        if (mode == GameMode.fatalDraft) InviteType.fatalDraft
                        else if (mode == GameMode.fatalMyClub) InviteType.fatalMyClub
                        else InviteType.melreNex
                    )
                    // The event name comes from AppState.mode, not from ui4.mode.
                    FragmentNavigator.logEvent("${AppState.mode.toString().lowercase()}_selected_online")
                }
                Unit
            }
            19 -> { val ui4 = b as RewardDialogView3
                ui4.pointsLabel.text = AppUtils.formatWithCommas(ui4.oldPoints)
                ui4.pointsWordLabel.text = "TOTAL POINTS"
                ui4.pointsLabel.fadeTo(300, 100)
                // Only the second fade gets the end callback. Both fades take the same arguments.
                ui4.pointsWordLabel.fadeTo(300, 100, onEnd = { ScreenCallback(ui4, 20)() })
                Unit
            }
            20 -> { val ui4 = b as ConfirmDialogView
                // All three inputs are disabled first, so further taps cannot run the restart
                // again.
                ui4.cancelButton.setInteractive(false)
                ui4.okButton.setInteractive(false)
                ui4.backgroundView.setInteractive(false)
                val rankBonusPoints: Int = AppServices.draftFragment().draftPoints.get()
                // Points are added only if this draft has not added them, the bonus is positive and
                // there is a connection. The draft is marked as having added them in the same step.
                if (!AppServices.draftFragment().leaderboardSubmitted && rankBonusPoints > 0 && AppState.flagW) {
                    val draftFragment = AppServices.draftFragment()
                    draftFragment.leaderboardSubmitted = true
                    AppServices.getZallaLinHelper().addPoints(rankBonusPoints)
                }
                ui4.hideButtons()
                // The rank bonus is checked after the points are added (once a draft; PLAY may
                // have checked it already). A bonus reached by this check picks the branch below.
                val bonusUnchecked = !AppServices.draftFragment().rankBonusReached
                AppServices.draftFragment().awardRankBonusPoints()
                if (bonusUnchecked && AppServices.draftFragment().rankBonusGiven) {
                    AppServices.defaultFormation().showMode(GameMode.draft)
                    AppServices.defaultFormation().shouldRestartDraft = true
                } else {
                    AppServices.adTransitionView.showLoading(RewardTrigger.restartDraft, false)
                }
                Unit
            }
            else -> { val ui4 = b as PlayerPickFragment
                // Collects card1 to card5 in order, so index 0 is card1.
                val list = ArrayList<CardSmall>(5)
                for (i in 1..5) list.add(ui4.getRootView().findViewById(getViewId("card$i")))
                list
            }
        }
        return any
    }
}
