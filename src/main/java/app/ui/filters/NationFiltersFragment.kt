/*
 * Shows a five-column grid of nation ids for filtering, driven by the shared search bar. The
 * adapter list is getNationIds() followed by nationIds, a mode-specific list rebuilt on each
 * onCreateView, and adapter.unlockedCount is set to that second list's size. The first
 * onTransitionEnd fills the adapter, fades the grid in and sets dataLoaded. After that,
 * onCreateView refreshes the adapter directly and redraws only when the list or the collection's
 * nation counts differ from the last pass. Search input rebuilds the items from the same two
 * sources.
 */
package app.ui.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.Analytics
import app.draft.AppServices
import app.draft.StartupAction
import app.util.LogUtils
import app.market.AnimatedFragment
import app.sbc.SbcCondition
import app.sbc.TeamNames
import app.state.GameMode
import app.state.AppState
import app.ui2.NationAdapter
import app.ui4.LazyViewInitializer
import app.ui5.AppUtils
import app.heartbeat.Flags
import app.ui5.ScrollIdleListener
import app.ui5.fadeInLoadingDefault
import app.ui3.getSearchBar
import app.ui5.KeyboardUtils
import app.ui5.setBottomMargin
import app.ui5.setGone
import app.ui5.toggleActionMode
import app.util.ValueConverter
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.SearchBar

class NationFiltersFragment : AnimatedFragment(), SearchBar.SearchDelegate {

    private var rootView:View? = null
    /** The grid's root view, kept from the first onCreateView (the fragment's own view is set only after it returns). */
    fun rootView(): View? = rootView
    val recyclerView by lazy { LazyViewInitializer(this, 21)() as RecyclerView }
    private val progressBar by lazy { rootView!!.findViewById<ProgressBar>(R.id.progress_bar) }
    val adapter by lazy { StartupAction(11)() as NationAdapter }
    /**
     * Mode-specific ids appended after getNationIds(); empty for modes without a matching branch
     * below.
     */
    private var nationIds = listOf<Int>()

    /**
     * False until the first onTransitionEnd, so the first population goes through the fade-in
     * rather than the refresh in onCreateView.
     */
    private var dataLoaded = false
    /**
     * Snapshot of the collection's nation counts from the last refresh; starts empty, so the first
     * refresh after loading counts as changed unless the counts are also empty.
     */
    private var lastFilterState = HashMap<Int,Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        AppState.lastValue = "FiltersNations"
        LogUtils.logWithPrefix(StringBuilder("fragment_"), AppState.lastValue, Analytics.getInstance())

        // The view and its grid setup are created once and reused when the fragment's view is
        // created again, so listeners are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_filters_nations, container, false)
            setBottomMargin(rootView!!)
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity(),5)
            recyclerView.adapter = adapter
            // A drag on the grid closes the search bar's keyboard, as for the other filter screens.
            recyclerView.addOnScrollListener(ScrollIdleListener { KeyboardUtils.hideKeyboard(getSearchBar()!!.editText) })
        }

        toggleActionMode(true)
        getSearchBar()!!.reset()
        getSearchBar()!!.delegate = this
        (recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, if (AppState.mode == GameMode.zenneTec) 0 else AppUtils.dpToPx(10).toInt(),0,0)

        nationIds = when {
            // In SBC with restricted filters, only conditions of type "nation" contribute, their
            // attribute converted to an int id, then sorted by name.
            AppState.mode == GameMode.sbc && Flags.restrictSbcFilters -> {
                AppState.draftController.conditions
                    .map { it as SbcCondition }
                    .filter { it.type == "nation" }
                    .map { ValueConverter.toIntOrDefault(0, it.attribute) }
                    .sortedWith(NationNameAscComparator())
            }
            // toSet drops duplicate nations, since many available players can share one nation.
            AppState.mode == GameMode.puzzles && Flags.restrictPuzzleFilters -> {
                AppServices.puzzlesFragment.availablePlayers()
                    .map { it.nationId }
                    .toSet()
                    .toList()
                    .sortedWith(NationNameComparator())
            }
            // In zenneTec, the two bonus conditions are the only source, so at most two ids are
            // added.
            AppState.mode == GameMode.zenneTec -> {
                listOf(AppServices.zenneTec.bonusCondition1, AppServices.zenneTec.bonusCondition2)
                    .map { it as SbcCondition }
                    .filter { it.type == "nation" }
                    .map { ValueConverter.toIntOrDefault(0, it.attribute) }
                    .sortedWith(NationNameSortComparator())
            }
            else -> emptyList()
        }

        if (dataLoaded) {
            // Compares against the list about to be set and the previous count snapshot, before
            // either is overwritten.
            val listChanged = adapter.items != getNationIds() + nationIds || lastFilterState != AppServices.collectionStats().getNationCounts()
            lastFilterState = AppServices.collectionStats().getNationCounts()

            adapter.unlockedCount = nationIds.size
            adapter.items = getNationIds() + nationIds
            if (listChanged) adapter.notifyDataSetChanged()
        }
        return rootView
    }

    override fun onDestroyView() {
        KeyboardUtils.hideKeyboard(getSearchBar()!!.editText)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        getSearchBar()!!.reset()
    }

    override fun onSearchInput(text:String) {
        // Empty text restores the full list; otherwise only getNationIds() entries whose name
        // contains the text, ignoring case, are kept, so nationIds is left out while searching.
        adapter.items = if (text.isEmpty()) getNationIds() + nationIds else getNationIds().filter { TeamNames.names["nation_$it"]!!.contains(text,true)}
        adapter.notifyDataSetChanged()
    }

    override fun onTransitionEnd() {
        // The search bar is hidden in zenneTec, matching the zero top margin set in onCreateView.
        getSearchBar()!!.setGone(AppState.mode == GameMode.zenneTec)
        if (!dataLoaded) {
            adapter.unlockedCount = nationIds.size
            adapter.items = getNationIds() + nationIds
            recyclerView.fadeInLoadingDefault(progressBar = progressBar)
        }
        dataLoaded = true
    }

    /**
     * In zenneTec, only nations with a nationCounts entry are kept, ordered by descending count.
     * Other modes return secondaryList unchanged.
     */
    fun getNationIds(): List<Int> {
        // Recomputed on every call, so a change in nationCounts between calls changes both which
        // ids appear and their order.
        return if (AppState.mode == GameMode.zenneTec) AppState.getCurrentExtraIds().filter { AppServices.zenneTecFragment.nationCounts[it] != null }.sortedWith(NationCardCountComparator()) else AppState.getCurrentExtraIds()
    }

}
