/*
 * Produces a view, a list of views or a side effect for a screen object on demand, with an integer
 * case index fixed at construction picking the branch. Lookup branches cast the target and find a
 * child by resource id, some through rootView and some through requireView or another owning view.
 * Action branches return Unit. Three branches build fixed-size lists by resolving numbered id
 * names at runtime, and their entries are typed nullable.
 */
package app.fragments

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupFragment
import app.callbacks.SbcFragment
import app.callbacks.SbcMenuFragment
import app.cards2.DraftPuzzlesFragment
import app.core.puzzles.PuzzlesFragment
import app.core.squadbuilder.SquadsFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.draft2.DraftSummaryFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexSquadsFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.evolutions.EvolutionsFragment
import app.telderix.BannerHolder
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.objectives.ObjectivesFragment
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecSquadFragment
import app.state.AppState
import app.trading.TradingFragment
import app.trading.TradingMenuFragment
import app.ui5.ResourceUtils
import app.ui5.fadeInLoadingDefault
import app.ui5.scaleWithDefaults
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.SBCBadge

/**
 * Lazy initializer shared by several screens; [caseIndex] selects which view or action is produced for [target].
 */
internal class LazyViewProviderInternals(
    private val target: Any,
    private val caseIndex: Int,
) : () -> Any? {
        override fun invoke(): Any? {
            val t = target
            // Indices 1 and 14 have no branch. They and any other unlisted value fall to the else
            // branch, which casts the target to TradingMenuFragment and returns wishlistEmptyCard1
            // to wishlistEmptyCard3 in that order.
            return when (caseIndex) {
        // The adapter items are replaced with players converted from the host's list before the
        // recycler view is faded in, so the fade starts after the new items are set.
        0 -> { val t1 = t as ScreenHost; val adapter = t1.adapter; adapter.items = AppState.tokenModel.toPlayers(t1.players); fadeInLoadingDefault(t1.recyclerView, false, null, null); Unit }
        2 -> (t as BackupFragment).rootView.findViewById<View>(R.id.contactPackIcon)
        3 -> (t as DraftSummaryFragment).rootViewOrThrow().findViewById<TextView>(R.id.totalTeamRatingText)
        // The RecyclerView is looked up under leaderboardHeader rather than the fragment's root
        // view.
        4 -> (t as LeagueTableFragment).let { tab -> tab.leaderboardHeader.findViewById<RecyclerView>(R.id.leaderboardRecyclerView) }
        5 -> (t as SimulationFragment).rootView.findViewById<View>(R.id.separationLine)
        6 -> (t as GaldeRexSquadsFragment).rootView.findViewById<ImageView>(R.id.rightClubCardLeague)
        7 -> (t as ZalbeDorMenuFragment).rootView.findViewById<View>(R.id.duosLtmBadge)
        8 -> (t as DraftPuzzlesFragment).rootView.findViewById<TextView>(R.id.custom_puzzles_add_more)
        9 -> (t as EvolutionsFragment).rootView.findViewById<View>(R.id.payoutsWrapper)
        10 -> (t as FatalDraftFragment).requireView().findViewById<View>(R.id.fatalClubCardView)
        11 -> (t as FatalMatchFragment).requireView().findViewById<TextView>(R.id.rewardTitle)
        12 -> (t as FatalMenuFragment).requireView().findViewById<ImageView>(R.id.clubCardBadge)
        13 -> (t as FatalMyClubSquadFragment).rootView.findViewById<View>(R.id.formation_layout)
        15 -> (t as BannerHolder).itemView.findViewById<TextView>(R.id.bannerTitle)
        16 -> (t as PlayerPickFragment).rootView.findViewById<TextView>(R.id.sort_by_chemistry_button)
        17 -> (t as TeldeRixLtmMenuFragment).requireView().findViewById<View>(R.id.badgeTextWrapper)
        18 -> (t as TeldeRixSquadFragment).requireView().findViewById<View>(R.id.formationLayout)
        19 -> (t as ObjectivesFragment).requireView().findViewById<TextView>(R.id.searchText)
        20 -> (t as ZenneTecFragment).rootView.findViewById<View>(R.id.teldeRixSquadFormation)
        // Here the target itself is an ImageView, which is made invisible; it is not a fragment
        // that owns one.
        21 -> { (t as ImageView).setInvisible(true); Unit }
        22 -> { (t as ZenneTecSquadFragment).validateAndFinish(); Unit }
        23 -> (t as PuzzlesFragment).requireRootView().findViewById<TextView>(R.id.rewardInfoButton)
        // Entries follow the order of ids, so index 0 is selectedFormation and index 1 is
        // unitNegotiationsButton.
        24 -> (t as SquadsFragment).let { tab -> val ids = listOf(R.id.selectedFormation, R.id.unitNegotiationsButton); val list = ArrayList<TextView?>(ids.size); for (element in ids) { val findViewById = tab.rootView.findViewById<TextView>(element); list.add(findViewById) }; list }
        // Ids are resolved by name, so index i holds the view for "card" followed by i + 1. For
        // example, index 0 is card1 and index 10 is card11, giving exactly eleven entries.
        25 -> (t as SquadBuilderFragment).let { tab -> val list = ArrayList<CardWithPosition?>(11); for (item in Array(11) { tab.rootView.findViewById<CardWithPosition>(ResourceUtils.getViewId("card${it + 1}")) }) { val findViewById = item; list.add(findViewById) }; list }
        26 -> (t as SbcFragment).rootView.findViewById<View>(R.id.tokenLabel)
        // Uses the same name-based pattern for liveBadge1 to liveBadge3, giving a list of exactly
        // three entries with index 0 holding liveBadge1.
        27 -> (t as SbcMenuFragment).let { tab -> val list = ArrayList<SBCBadge?>(3); for (item in Array(3) { tab.rootView.findViewById<SBCBadge>(ResourceUtils.getViewId("liveBadge${it + 1}")) }) { val findViewById = item; list.add(findViewById) }; list }
        // Only makes the cancel button interactive again; nothing is hidden or faded in this
        // branch.
        28 -> { (t as TradingFragment).cancelButton.setInteractive(true); Unit }
        else -> (t as TradingMenuFragment).let { tab -> val list = ArrayList<ImageView?>(3); for (item in Array(3) { tab.requireView().findViewById<ImageView>(ResourceUtils.getViewId("wishlistEmptyCard${it + 1}")) }) { val findViewById = item; list.add(findViewById) }; list }
            }
        }
    }
