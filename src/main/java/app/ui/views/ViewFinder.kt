/*
 * Maps an integer type code to one lookup against param: most codes cast param to a specific view,
 * dialog, fragment or view holder and return one child found by resource id, while a few perform
 * an action and return Unit. The caller must pair each code with an object of the matching class,
 * since every branch casts with as and throws ClassCastException otherwise. Results come back as
 * Any?, so callers cast them back to the expected view or list type.
 */
package app.ui.views

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigHolder
import app.draft2.ZallaLinFragment
import app.draftpicks.DraftPlayerHolder
import app.draftpicks.DraftSlotHolder
import app.telderix.TeldeRixMenuFragment
import app.ui.filters.ColorFilterFragment
import app.filters.ListFilterFragment
import app.ui.filters.NationFiltersFragment as NationFilterFragment
import app.fragments.CollectionsFragment
import app.fragments.PastDotdFragment
import app.fragments.StatsFragment
import app.fragments.StoreFragment
import app.state.AppState
import app.ui.evos.EvoDetailFragment
import app.ui.evos.EvoListFragment
import app.ui4.ChooseFormationDialog
import app.ui2.ChoosePlayerDialog
import app.ui4.EmotePanel
import app.ui2.LoadingDialogView
import app.ui4.RewardsDialogView2
import app.ui4.BadgeDialog
import app.ui2.PromotionsDialogView
import app.ui4.SuperRoundView
import app.ui4.WishlistView
import app.ui3.detachFromParent
import app.ui3.getSearchBar
import app.ui5.getViewId
import app.ui3.setInvisible
import app.ui3.showKeyboard
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CellSuperRound
import com.jaldavan.madfut.customViews.SBCBadge
import com.jaldavan.madfut.customViews.SearchBar
import kotlin.jvm.internal.Ref

// Looks up a view or runs a small view action, selected by type
class ViewFinderInternals(private val param: Any, private val type: Int) : Function0<Any?> {
    /**
     * Evaluated on each call, so every lookup runs findViewById again instead of keeping the
     * child; the result depends only on type and the current view tree of param.
     */
    override fun invoke(): Any? {
        return when (type) {
            // Codes 0 to 6 each return one child of a custom view or dialog, typed as TextView,
            // ImageView or View.
            0 -> {
                val queryCardView: QueryCardView = param as QueryCardView
                queryCardView.findViewById<TextView>(R.id.priceLabel)
            }
            1 -> {
                val sbcBadge: SBCBadge = param as SBCBadge
                sbcBadge.findViewById<ImageView>(R.id.icon)
            }
            2 -> {
                val searchBar: SearchBar = param as SearchBar
                searchBar.findViewById<View>(R.id.editText)
            }
            3 -> {
                val minuteMarker: MinuteMarker = param as MinuteMarker
                minuteMarker.findViewById<TextView>(R.id.label)
            }
            4 -> {
                val timedActionRunner: TimedActionRunner = param as TimedActionRunner
                timedActionRunner.findViewById<TextView>(R.id.amount)
            }
            5 -> {
                val objectivesDialog: RewardsDialogView2 = param as RewardsDialogView2
                objectivesDialog.findViewById<TextView>(R.id.message)
            }
            6 -> {
                val playerBadgeDialog: BadgeDialog = param as BadgeDialog
                playerBadgeDialog.findViewById<ImageView>(R.id.clubIcon)
            }
            // Code 7 clears AppState.isChoosingFormation before hiding the dialog, and returns
            // Unit rather than a view.
            7 -> {
                val chooseFormationDialog: ChooseFormationDialog = param as ChooseFormationDialog
                AppState.isChoosingFormation = false
                chooseFormationDialog.setInvisible(true)
                Unit
            }
            9 -> {
                val loadingDialog: LoadingDialogView = param as LoadingDialogView
                loadingDialog.findViewById<TextView>(R.id.descriptionLabel)
            }
            11 -> {
                val superRoundView: SuperRoundView = param as SuperRoundView
                // Builds the names cell1 through cell6, so index 0 gives cell1 and index 5 gives
                // cell6, then resolves each name to an id with getViewId and returns the six cells
                // in that order as a list.
                val cellNames: Array<String> = Array(6) { "cell" + (it + 1) }
                cellNames.map { superRoundView.findViewById<CellSuperRound>(it.getViewId()) }
            }
            12 -> {
                val emotePanel: EmotePanel = param as EmotePanel
                emotePanel.findViewById<HorizontalScrollView>(R.id.top)
            }
            13 -> {
                val wishlistView: WishlistView = param as WishlistView
                wishlistView.findViewById<TextView>(R.id.inboxBubbleLabel)
            }
            // Fragment codes reach the fragment's root through requireRoot, view!!, requireContent
            // or requireLayout; the !! forms throw if the fragment view has not been created or is
            // already destroyed.
            14 -> {
                val collectionsFragment: CollectionsFragment = param as CollectionsFragment
                collectionsFragment.requireRoot().findViewById<TextView>(R.id.percentLabel)
            }
            15 -> {
                val pastDotdFragment: PastDotdFragment = param as PastDotdFragment
                pastDotdFragment.view!!.findViewById<ProgressBar>(R.id.progressBar)
            }
            16 -> {
                val statsFragment: StatsFragment = param as StatsFragment
                statsFragment.view!!.findViewById<ListView>(R.id.metricsListView)
            }
            17 -> {
                val storeFragment: StoreFragment = param as StoreFragment
                // Returns the three price labels as a list in the order priceDotd, priceDraft,
                // priceWishlist.
                listOf(R.id.priceDotd,R.id.priceDraft,R.id.priceWishlist).map { storeFragment.requireContent().findViewById<TextView>(it) }
            }
            19 -> {
                val view: View = param as View
                // Code 19 removes the view from its parent and returns Unit.
                view.detachFromParent()
                Unit
            }
            // Same as 19, but the view is read from the Ref.ObjectRef element at call time, so it
            // detaches whatever the reference holds then; a non-View element throws.
            20 -> {
                val viewRef: Ref.ObjectRef<*> = param as Ref.ObjectRef<*>
                (viewRef.element as View).detachFromParent()
                Unit
            }
            21 -> {
                val evoDetailFragment: EvoDetailFragment = param as EvoDetailFragment
                evoDetailFragment.requireRoot().findViewById<View>(R.id.mask)
            }
            22 -> {
                val evoListFragment: EvoListFragment = param as EvoListFragment
                evoListFragment.view.findViewById<RecyclerView>(R.id.rv)
            }
            23 -> {
                val teldeRixMenuFragment: TeldeRixMenuFragment = param as TeldeRixMenuFragment
                teldeRixMenuFragment.requireLayout().findViewById<ProgressBar>(R.id.progressBar)
            }
            24 -> {
                // Returns whatever configHolder.create() produces instead of a view lookup.
                val configHolder: ConfigHolder = param as ConfigHolder
                configHolder.create()
            }
            25 -> {
                val listFilterFragment: ListFilterFragment = param as ListFilterFragment
                listFilterFragment.view.findViewById<RecyclerView>(R.id.rv)
            }
            // Opens the keyboard on the fragment's search field and returns Unit.
            26 -> {
                val fragment: ColorFilterFragment = param as ColorFilterFragment
                fragment.getSearchBar().editText.showKeyboard()
                Unit
            }
            27 -> {
                val nationFilterFragment: NationFilterFragment = param as NationFilterFragment
                nationFilterFragment.view!!.findViewById<ProgressBar>(R.id.progressBar)
            }
            28 -> {
                val draftPlayerHolder: DraftPlayerHolder = param as DraftPlayerHolder
                draftPlayerHolder.containerView.findViewById<ProgressBar>(R.id.progressBar)
            }
            else -> {
                val draftSlotHolder: DraftSlotHolder = param as DraftSlotHolder
                draftSlotHolder.itemView.findViewById<RecyclerView>(R.id.rv)
            }
        }
    }
}
