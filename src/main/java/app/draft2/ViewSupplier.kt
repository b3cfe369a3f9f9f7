/*
 * Wraps one deferred step as a no-argument function, chosen by an integer kind fixed at
 * construction and run against the stored target. Some kinds look up a view, or a list of views,
 * in the target's layout and return it. The other kinds run a side effect, such as an animation, a
 * save, showing a panel or loading an ad, and return Unit. Nothing is found or run until invoke is
 * called, so the target's view must exist by then. The target is cast to the class its kind
 * expects, and a target of the wrong class throws ClassCastException at that point.
 */
package app.draft2

import com.jaldavan.madfut.R
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.backup2.AdManager
import app.callbacks.SbcFragment
import app.callbacks.SbcMenuFragment
import app.core.players.cardPositionsToPlayers
import app.core.squadbuilder.SquadBuilderFragment
import app.draft.AppServices
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.zalbedor.ZalbeDorRanksFragment
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosMenuFragment
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixFragment
import app.telderix.PlayerPickFragment
import app.jalveto.JalveToFragment2
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.state.AppState
import app.trading.TradingFragment
import app.ui.filters.LeagueFilterFragment
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.setInteractive
import app.ui5.slideIn
import com.jaldavan.madfut.customViews.CardWithPosition

// Shared supplier for lazy view lookups and deferred actions; [type] selects what runs on [target].
// The kinds no app code constructs stand in ViewSupplierInternals, which the build leaves out.
class ViewSupplier(@JvmField val target: Any, @JvmField val type: Int) : () -> Any? {
    /**
     * A lookup kind returns whatever findViewById gives, which is null when no view in the layout
     * has that id. An action kind leaves the when block without returning, so the method ends on
     * the final return of Unit.
     */
    override fun invoke(): Any? {
        when (type) {
            // This is an action kind: the lambda passed to fadeAlpha is empty, so nothing further
            // runs when the fade ends.
            0 -> {
                val f = target as SimulationFragment
                fadeAlpha(f.winLottieArea, 300, 200) {
                }
            }
            1 -> {
                val f = target as DraftCupsFragment
                return f.rootView.findViewById<View>(R.id.chooseModeOverlay)
            }
            2 -> {
                val f = target as ZalbeDorFragment
                return f.rootView.findViewById<View>(2131296444)
            }
            3 -> {
                val f = target as ZalbeDorMenuFragment
                return f.rootView.findViewById<ImageView>(R.id.rewardDialog)
            }
            4 -> {
                val f = target as ZalbeDorRanksFragment
                return f.rootView.findViewById<View>(R.id.timerArea)
            }
            5 -> {
                val f = target as EvolutionsFragment
                return f.rootView.findViewById<RecyclerView>(R.id.recyclerView_0877)
            }
            6 -> {
                val f = target as EvosMenuFragment
                return f.view.findViewById<View>(2131297167)
            }
            7 -> {
                val f = target as FatalDraftFragment
                // requireView throws IllegalStateException if the fragment has no view yet or its
                // view is already destroyed, whereas the kinds that read rootView rely on that
                // field being set.
                return f.requireView().findViewById<Guideline>(2131297512)
            }
            8 -> {
                val f = target as FatalMatchFragment
                return f.requireView().findViewById<ImageView>(2131297217)
            }
            9 -> {
                val f = target as FatalMenuFragment
                // Resolves the ids by name for draftDivisionBar1 to draftDivisionBar3 and keeps
                // them in that order, so index 0 holds bar 1 and index 2 holds bar 3.
                return (1..3).map { f.requireView().findViewById<ImageView>(ResourceUtils.getViewId("draftDivisionBar$it")) }
            }
            10 -> {
                val f = target as FatalMyClubSquadFragment
                // Returns eleven cards, card1 to card11, in order, so list index i holds the card
                // whose name ends in i + 1.
                return (1..11).map { f.rootView.findViewById<CardWithPosition>(ResourceUtils.getViewId("card$it")) }
            }
            11 -> {
                val f = target as PlayerPickFragment
                // This is an action kind that makes the confirm button respond to touches again.
                f.confirmButton.setInteractive(true)
            }
            12 -> {
                val f = target as TeldeRixFragment
                return f.requireView().findViewById<RecyclerView>(R.id.recyclerView_0877)
            }
            13 -> {
                val f = target as LeagueFilterFragment
                return f.requireView().findViewById<RecyclerView>(R.id.recyclerView_0877)
            }
            14 -> {
                val f = target as JalveToFragment2
                return f.rootView.findViewById<TextView>(R.id.bestStreakText)
            }
            15 -> {
                val f = target as ZenneTecFragment
                return f.rootView.findViewById<TextView>(2131296528)
            }
            16 -> {
                val f = target as ZenneTecMenuFragment
                return f.rootView.findViewById<ImageView>(2131298206)
            }
            17 -> {
                val f = target as ZenneTecSquadFragment
                return f.rootView.findViewById<FrameLayout>(2131297840)
            }
            18 -> {
                val f = target as SquadBuilderFragment
                f.trySaveSquad()
            }
            19 -> {
                val f = target as SbcFragment
                // Maps the fragment's cards to players and shows that formation under the last
                // squad name, with null as the third argument.
                AppServices.squadPreview().showFormation(cardPositionsToPlayers(f.cards), f.lastSquadName, null)
            }
            20 -> {
                val f = target as SbcMenuFragment
                return f.rootView.findViewById<View>(2131298758)
            }
            21 -> {
                val f = target as TradingFragment
                // Fades out the add buttons on every left card first. It then clears the
                // popupShown flag, makes the panel background interactive, and slides the dialog
                // in over that background.
                for (tradingCard in f.leftCards) tradingCard.fadeOutAddButtons()
                val p = AppServices.emotePanel
                AppState.popupShown = false
                p.background.setInteractive(true)
                slideIn(p, p.dialog, p.background)
            }
            22 -> {
                val f = target as AdManager
                f.loadInterstitial()
            }
            else /* 23 */ -> {
                (target as () -> Any?).invoke()
            }
        }
        // Every action kind ends here. So does the fallback branch, which runs a wrapped lambda
        // and drops its result, so a caller always gets Unit from these kinds.
        return Unit
    }
}
