/*
 * Runs one fixed action on target, picked by caseIndex. Case 1 handles a tap on a club row of the
 * badges screen. Case 14 deletes an online invite. The other cases return a view found by id
 * inside the cast target. Each call repeats the action or lookup. A target of the wrong type
 * throws ClassCastException.
 */
package app.draft

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.FragmentNavigator
import app.models.OpponentRecord
import app.sbc.TeamNames
import app.state.AppState
import app.ui2.CardAdapter
import app.ui2.ClubLeagueAdapter
import app.ui2.ClubLeagueAdapter.ClubLeagueHolder
import app.ui2.CupMenuAdapter
import app.ui2.EvolutionAdapter
import app.ui2.LeagueTableAdapter
import app.ui2.MyClubSeriesAdapter
import app.ui2.ObjectivesAdapter
import app.ui2.PlayerStatsAdapter
import app.ui2.PurchasableAdapter
import app.ui2.RankListAdapter
import app.ui2.SbcGroupAdapter
import app.ui2.SimSeriesAdapter
import app.ui3.ConfirmDialog
import app.ui3.DotdView
import app.ui3.DuosSquadTimerView
import app.ui3.RankProgressView
import app.ui3.RatingFilterView
import app.ui3.TokenCardView
import app.ui4.BonusDialogView
import app.ui4.PlayerCardDialog
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SearchBar
import com.jaldavan.madfut.customViews.TradingCard

/**
 * Runs one fixed action chosen by caseIndex, casting target to the type that case expects. Only the
 * kinds app code constructs are here (1, 3, 12, 13, 14, and 24 as the else branch); the others stay
 * in DispatchCallbackInternals, which the build leaves out.
 */
class DispatchCallback(val target: Any?, val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        1 -> {
            val holder = target as ClubLeagueHolder
            val fragment = AppServices.badgesFragment!!
            // When a club is already selected, the tap may open that club's badge. Otherwise the
            // row's id becomes the league instance, and the list is rebuilt from that id's group.
            if (fragment.hasSelectedClub()) {
                // A missing count reads as 0. A club absent from both maps therefore counts as
                // complete (0 >= 0) and still shows its badge.
                val currentPlayers = AppServices.collectionStats()
                    .getOwnedClubCounts()[holder.clubId] ?: 0
                val totalPlayers = AppServices.collectionStats().getClubCounts()[holder.clubId] ?: 0
                // The badge opens only once the owned count reaches the total. For example, 12 of
                // 12 opens it, while 11 of 12 does nothing.
                if (currentPlayers >= totalPlayers) {
                    // The name lookup needs a "club_<id>" entry in TeamNames; without one, !!
                    // throws.
                    AppServices.badgeDialog.value.showBadge(
                        TeamNames.names["club_${holder.clubId}"]!!,
                        "club_large_${holder.clubId}",
                        null,
                    )
                }
            } else {
                fragment.leagueInstanceId = holder.clubId
                // Index 2 is the third tab label, so the fragment needs at least three.
                fragment.tabLabels[2].text = "LEAGUE"
                fragment.clubsRecyclerView.adapter =
                    ClubLeagueAdapter(AppState.getCurrentIdGroups()[holder.clubId]!!)
            }
            Unit
        }
        // These cases return the found view itself and do not act on it.
        3 -> (target as LeagueTableAdapter.LeagueCellHolder).itemView.findViewById<ImageView>(R.id.leagueTableIcon)
        12 -> (target as SbcGroupAdapter.SbcGroupHolder).view.findViewById<ProgressBar>(R.id.progressBar)
        13 -> (target as PurchasableAdapter.PurchasableHolder).rootView.findViewById<TextView>(R.id.value)
        14 -> {
            val opponent = target as OpponentRecord
            // The delete targets onlineInvites/<signed-in user id>/invites/<opponent uid>. It is
            // not awaited, so the selection is cleared before the delete finishes.
            AppState.getFirestore().collection("onlineInvites")
                .document(AppServices.authHelper.getUserId())
                .collection("invites")
                .document(opponent.uid)
                .delete()
            // Clearing is skipped when no trading invites fragment is set.
            AppServices.tradingInvitesFragment?.clearSelection(true)
            Unit
        }
        else /* 24 */ -> (target as DuosSquadTimerView).findViewById<TextView>(R.id.shareRewardInfoButton)
    }
}
