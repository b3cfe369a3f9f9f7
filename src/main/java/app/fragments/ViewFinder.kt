/*
 * Lazy lookups for many screens: each instance pairs a screen or holder with a kind. When invoked,
 * it finds views in that source's layout or runs one small action on it.
 */
package app.fragments

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.cards2.DraftPuzzlesFragment
import app.cards2.LtmPointsHolder
import app.core.puzzles.PuzzlesFragment
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftLeaguesFragment
import app.draft2.DraftMenuFragment
import app.draft2.ZallaLinFragment
import app.draft2.DraftSummaryFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.evolutions.EvolutionsFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMyClubFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.objectives.ObjectivesFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.screens.AuthFragment
import app.screens.NationUsernameFragment
import app.state.AppState
import app.trading.TradingFragment
import app.trading.TradingFriendsFragment
import app.ui5.ResourceUtils
import app.ui5.removeFromParent
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.MyEditText
import kotlin.jvm.internal.Ref
import app.ui4.ToolbarFragment

/**
 * The type of source depends on kind, and a mismatched pair throws ClassCastException. Most kinds
 * return a view. Kinds 18, 22, 27 and any kind past 28 perform an action and return Unit (5 and 7
 * are in ViewFinderInternals).
 */
class ViewFinder(
    @JvmField val source: Any,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // Returns the two TextViews in the listed order. In every lookup here, an id absent
            // from the layout gives null rather than an error.
            0 -> {
                val fragment = source as MarketFragment
                listOf(2131298819, 2131298820).map { fragment.rootView.findViewById<TextView>(it) }
            }
            // requireView throws IllegalStateException while the fragment has no view, so such
            // kinds must run after the view exists. Kinds reading rootView, requireRootView or
            // rootViewOrThrow depend on those members instead.
            1 -> (source as StatsFragment).requireView().findViewById<ListView>(2131297844)
            2 -> (source as AuthFragment).rootView.findViewById<ImageView>(2131298928)
            3 -> (source as NationUsernameFragment).rootView.findViewById<MyEditText>(R.id.usernameField)
            4 -> (source as BackupConfirmFragment).requireRootView().findViewById<TextView>(R.id.confirmButtonLabel)
            6 -> (source as DraftFragment).rootView.findViewById<TextView>(2131296541)
            8 -> (source as DraftMenuFragment).requireView().findViewById<TextView>(2131298170)
            9 -> (source as ZallaLinFragment).rootView.findViewById<View>(R.id.timerArea)
            10 -> (source as DraftSummaryFragment).rootViewOrThrow().findViewById<ImageView>(2131297137)
            // goalsLeaderboardView is cast to View before the lookup, so it must be a View when
            // invoked.
            11 -> ((source as LeagueTableFragment).goalsLeaderboardView as View).findViewById<TextView>(2131298538)
            12 -> (source as SimulationFragment).rootView.findViewById<TextView>(2131297785)
            13 -> (source as DraftPuzzlesFragment).rootView.findViewById<ImageView>(2131296854)
            14 -> {
                val holder = source as LtmPointsHolder
                // The three cards are resolved by name, ltmCard1 to ltmCard3, through
                // ResourceUtils.getViewId and returned in that order.
                val names = Array(3) { "ltmCard" + (it + 1) }
                val cards = ArrayList<CardSmall>(3)
                for (name in names) {
                    cards.add(holder.getRootView().findViewById<CardSmall>(ResourceUtils.getViewId(name)))
                }
                cards
            }
            15 -> (source as EvolutionsFragment).rootView.findViewById<TextView>(2131298245)
            16 -> (source as FatalMatchFragment).requireView().findViewById<FatalPickScreen>(2131298186)
            17 -> (source as FatalMyClubFragment).requireView().findViewById<ProgressBar>(2131298713)
            // The element is read at invocation time, so whatever the ObjectRef holds then is
            // removed; it must be a View.
            18 -> {
                ((source as Ref.ObjectRef<*>).element as View).removeFromParent()
                Unit
            }
            19 -> (source as PlayerPickFragment).rootView.findViewById<ImageView>(2131297782)
            20 -> (source as TeldeRixFragment).requireView().findViewById<TextView>(2131297674)
            21 -> (source as TeldeRixLtmMenuFragment).requireView().findViewById<ImageView>(R.id.rewardDialog)
            // Re-enables boostArea first and then clears boostAnimating.
            22 -> {
                (source as TeldeRixSquadFragment).boostArea.setInteractive(true)
                (source as TeldeRixSquadFragment).boostAnimating = false
                Unit
            }
            23 -> (source as ToolbarFragment).requireView().findViewById<RecyclerView>(2131298423)
            24 -> (source as ObjectivesFragment).requireView().findViewById<TextView>(2131298949)
            25 -> (source as ZenneTecMenuFragment).rootView.findViewById<ProgressBar>(2131298382)
            26 -> (source as ZenneTecSquadFragment).rootView.findViewById<View>(2131296703)
            27 -> {
                (source as PuzzlesFragment).loadPuzzle(true)
                Unit
            }
            // Kind 28 reads headerView through requireRootView. Any kind not matched in this when,
            // whether negative, above 28, 5 or 7, takes the else branch and needs a
            // TradingFriendsFragment source.
            28 -> (source as TradingFragment).requireRootView().findViewById<View>(R.id.headerView)
            else -> {
                (source as TradingFriendsFragment).clearSelection(true)
                Unit
            }
        }
    }
}
