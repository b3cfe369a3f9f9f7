/*
 * Implements a zero-argument function whose invoke casts the stored receiver to the type tied to
 * the stored case index. Most branches return a child view or a list of views. The others run a UI
 * step: a countdown tick, a staggered fade, a one-time message load, an invite submission or a
 * player-list refresh. Receiver and index are fixed at construction, so an instance repeats one
 * action, and a receiver of the wrong type makes the cast throw ClassCastException.
 */
package app.ui4

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup.BackupConfirmFragment
import app.squad.PlayerCache
import app.draft.AppServices
import app.draft.LazyValueProvider
import app.duos.InviteSender
import app.events.PlayerEvents
import app.fragments.CollectionsPlayersFragment
import app.fragments.MyCardsFragment
import app.market.FragmentNavigator
import app.screens.NationUsernameFragment
import app.core.players.insertSortedByRating
import app.state.AppState
import app.state.InviteType
import app.model.Location
import app.state.StorageKey
import app.state.Transition
import app.sbc.cancelPosted
import app.ui2.PlayerCardAdapter2
import app.data.wrapInList
import app.ui5.*
import challenge.ActionHandler
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CellSuperRound
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player
import kotlin.math.min

/** Runs one of several small view lookups or UI actions, selected by [caseIndex]. */
class ViewActionFunction3Internals(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : () -> Any? {

    /**
     * Indices with no branch, such as 1, 2, 3, 8, 10, 15 and 18, fall to the last branch, which
     * needs a MyCardsFragment whose view exists, since requireView throws otherwise.
     */
    override fun invoke(): Any? = when (caseIndex) {
        0 -> (receiver as ChooseDirectionView).findViewById<TextView>(R.id.TextViewCountdownText)
        4 -> (receiver as ZalbeDorRewardsView).findViewById<TextView>(R.id.TextViewZalbeDorRewardsOurNumber)
        5 -> (receiver as TeamComparisonView).findViewById<ImageView>(R.id.AlertViewIcon)
        6 -> (receiver as RewardsPanel).findViewById<View>(R.id.RewardDialogViewNation6)
        7 -> (receiver as PreMatchDialogView).let {
            // Each call is one tick and the counter drops before the check, so a dialog at 3 shows
            // timer 2, then 1, and closes on the third call.
            it.second--
            if (it.second <= 0) {
                // The countdown post is cancelled first, then the dialog and background slide out
                // and the next step is scheduled 200 ms later.
                it.taskCountdown.cancelPosted()
                slideOut(it, it.dialog, it.backgroundView)
                FragmentNavigator.runDelayed(200, LazyValueProvider(2))
            } else {
                // The drawable name joins the dialog's image prefix and the new counter, e.g.
                // prefix "blue" at 2 gives "blue_pre_match_dialog_timer_2", so a drawable must
                // exist for each value above zero.
                it.timerImage.setImageOrResource(ResourceUtils.getDrawableId(it.imageName + "_pre_match_dialog_timer_" + it.second))
                it.startTimerAnimation()
            }
        }
        9 -> (receiver as ImageView).removeFromParent()
        11 -> (receiver as RewardDialogView2).let {
            val d = 600
            // Row j starts at 300 + 300·j ms (300, 600, 900, 1200) and fades for 600 ms, so the
            // last ends at 1800 ms, the delay used below; all three lists need at least four
            // entries.
            for (j in 0 until 4) {
                val i2 = 300 + 300 * j
                it.rewardAmounts[j].fadeTo(duration = d, startDelay = i2)
                it.rewardNames[j].fadeTo(duration = d, startDelay = i2)
                it.rewardImages[j].fadeTo(duration = d, startDelay = i2)
            }
            FragmentNavigator.runDelayed(1800, DispatchFunction0(it, 13))
        }
        12 -> (receiver as JalveToResultView).findViewById<ImageView>(R.id.imageViewChallengesIcon)
        13 -> (receiver as PurchaseDialogView).findViewById<TextView>(R.id.CountdownBannerViewText)
        14 -> (receiver as VersusCountdownView).findViewById<View>(R.id.cardContainer)
        16 -> (receiver as DraftCupsMenu).animateIn()
        17 -> (receiver as VersusCountdownView).findViewById<TextView>(R.id.DraftMenuChallengeTop)
        19 -> (receiver as RewardsView).findViewById<Guideline>(R.id.info3Percentage)
        // Ids rewardCover1 and rewardCover2 are resolved by name at run time into a two-element
        // list, as case 21 does for cell1 to cell6.
        20 -> (receiver as ChallengeRewardView).let { (1..2).map { i -> it.findViewById<RewardCover>(ResourceUtils.getViewId("rewardCover$i")) } }
        21 -> (receiver as SuperRoundView).let { (1..6).map { i -> it.findViewById<CellSuperRound>(ResourceUtils.getViewId("cell$i")) } }
        22 -> (receiver as MessageBoxView).let {
            // Messages load only on the first call; loaded is set in both paths, so later calls do
            // nothing.
            if (!it.loaded) {
                it.adapter.messages = AppServices.getTradingHelper().getMessages(it.allMessageIds, Location.left)
                it.listView.showAfterRefresh()
            }
            it.loaded = true
        }
        23 -> (receiver as CodeEntryPanel).let {
            // The input is lowercased but the stored username is compared as is; the self-invite
            // check runs before the character check, and each rejection hides the keyboard and
            // shows a two-second message.
            val s = it.editText.text.toString().lowercase()
            if (s == AppServices.getUserInfo().username) {
                KeyboardUtils.hideKeyboard(it.editText)
                AppServices.getLoginDialog().show(2000L, "You can't invite yourself.")
            } else if (!isAlphanumeric(s)) {
                KeyboardUtils.hideKeyboard(it.editText)
                AppServices.getLoginDialog().show(2000L, "Only English letters [a-z] and digits [0-9] are allowed.")
            } else {
                it.dismissDialog()
                AppServices.appConfig.logEvent(InviteType.tradingSendInvite)
                AppServices.prepareTrading()
                InviteSender.send(s)
            }
        }
        24 -> (receiver as VoteView).findViewById<View>(R.id.VoteViewButton1)
        25 -> (receiver as JalmenexSettingsView).findViewById<View>(R.id.dimOverlay)
        26 -> (receiver as CollectionsPlayersFragment).let {
            // The !! throws if no list is stored under AppState.text; with onlyOwned set, only
            // players whose isUncached() is true are kept.
            it.playersAdapter.players = if (it.onlyOwned) AppServices.getClub().getPlayerLists()[AppState.text]!!.filter { p -> p.isUncached() } else AppServices.getClub().getPlayerLists()[AppState.text]!!
            it.recyclerView.fadeInLoadingDefault()
        }
        else -> (receiver as MyCardsFragment).requireView().findViewById<ConstraintLayout>(R.id.squadChooseMasterView)
    }
}
