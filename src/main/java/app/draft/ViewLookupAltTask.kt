/*
 * Maps an integer kind to one action on an untyped target. Each branch casts target to the type
 * that kind expects, and most branches return one child view found by resource id. A few branches
 * act on the target instead and return Unit. The object is a zero-argument function, so a caller
 * can build it with a target and a kind and put off the work until invoke. The result is Any?, so
 * callers must cast it back themselves, and a target of the wrong type for its kind throws
 * ClassCastException at the cast.
 */
package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui2.CardAdapter
import app.ui2.ClubLeagueAdapter
import app.ui2.CupMenuAdapter
import app.ui2.EvolutionAdapter
import app.ui2.LeagueTableAdapter
import app.ui2.MyClubSeriesAdapter
import app.ui2.ObjectivesAdapter
import app.ui2.PlayerStatsAdapter
import app.ui2.PurchasableAdapter
import app.ui2.RankListAdapter
import app.ui2.SbcGroupAdapter
import app.ui3.ConfirmDialog
import app.ui3.DotdView
import app.ui3.MatchStatusBar
import app.ui3.NotificationBar
import app.ui3.RankProgressView
import app.ui3.RatingFilterView
import app.ui3.RewardView
import app.ui4.RewardsDialogView2
import app.ui5.ResourceUtils
import app.ui5.setInvisible
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GaldeRexButton
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.customViews.MyEditText
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay
import com.jaldavan.madfut.customViews.SearchBar
import com.jaldavan.madfut.customViews.TradingCard
import com.jaldavan.madfut.util.spinkit.SpinKitView
import F8.i_2
import F8.c_2
import F8.e_2
import F8.b_2

/**
 * Both target and kind are fixed at construction, so each call to invoke repeats the same lookup
 * or action. A lookup gives null when the id is absent from the view tree, as findViewById does.
 */
class ViewLookupAltTaskInternals(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val mainActivity = target as MainActivity
            mainActivity.findViewById<View>(R.id.popupText)
        }
        1 -> {
            // The value built by i_2.c is passed to b_2 together with the target's a field, and
            // that b_2 instance is what this branch returns.
            val ctx = target as D8.f_2
            val describeSerializer = i_2.c(
                "kotlinx.serialization.Polymorphic",
                c_2.a_2.a,
                arrayOf<e_2>(),
                D8.e_2(ctx, 0)
            )
            b_2(describeSerializer, ctx.a)
        }
        2 -> (target as ClubLeagueAdapter.ClubLeagueHolder).root.findViewById<TextView>(R.id.text2)
        3 -> (target as CupMenuAdapter.CupViewHolder).rootView.findViewById<View>(R.id.container)
        5 -> (target as EvolutionAdapter.EvoViewHolder).root.findViewById<ImageView>(R.id.evoImage)
        6 -> (target as MyClubSeriesAdapter.MyClubSeriesViewHolder).itemView.findViewById<View>(R.id.stats)
        7 -> {
            // Returns a list of three TextViews in order, for the names fatalStatsLabel1,
            // fatalStatsLabel2 and fatalStatsLabel3. Each id is resolved by name through
            // ResourceUtils.getViewId.
            val labels = (target as CardAdapter.CardViewHolder).rootView
            (1..3).map { labels.findViewById<TextView>(ResourceUtils.getViewId("fatalStatsLabel$it")) }
        }
        8 -> (target as PlayerStatsAdapter.PlayerStatsViewHolder).itemView.findViewById<TextView>(R.id.value)
        9 -> (target as ObjectivesAdapter.ObjectiveViewHolder).rootView.findViewById<TextView>(R.id.detail)
        10 -> (target as View).findViewById<CardSmall>(R.id.card)
        11 -> {
            // Shows this rank's rewards in the shared rewards dialog. The branch yields Unit
            // rather than a view.
            AppServices.rewardsDialog.value.showRewards((target as RankListAdapter.RankViewHolder).rank.rewards)
            Unit
        }
        14 -> (target as DotdView).findViewById<View>(R.id.toggleCardBack)
        // Calls setInvisible(true) on the progress view and returns Unit, not the view.
        15 -> { (target as RankProgressView).setInvisible(true); Unit }
        16 -> (target as GaldeRexButton).findViewById<TextView>(R.id.statusLabel)
        17 -> (target as GaldeRexMatchSubButton).findViewById<ImageView>(R.id.initialIndex)
        19 -> (target as TeldeRixDuelScreen).findViewById<ImageView>(R.id.position)
        20 -> (target as TeldeRixSquadTopArea).findViewById<TextView>(R.id.name)
        21 -> (target as RatingFilterView).findViewById<TextView>(R.id.ratingValue)
        23 -> (target as RewardView).findViewById<TextView>(R.id.amountLabel)
        24 -> (target as ZenneTecBingoConditionDisplay).findViewById<ImageView>(R.id.backgroundImage)
        25 -> {
            val dialog = target as ConfirmDialog
            // clickedOk is set before hideDialog runs. When closureAfterHide is true, this branch
            // does not call closure itself.
            dialog.clickedOk = true
            dialog.hideDialog()
            if (!dialog.closureAfterHide) {
                dialog.closure()
            }
            Unit
        }
        26 -> (target as SearchBar).findViewById<MyEditText>(R.id.search_text)
        27 -> (target as TradingCard).findViewById<SpinKitView>(R.id.loadingIndicator)
    }
}
