/*
 * Shows a four-column grid of color filter entries and narrows it as the user types into the
 * shared search bar. The view is inflated once and reused by later onCreateView calls.
 * onTransitionEnd fills the adapter the first time and sets initialized; after that, each
 * onCreateView rebuilds the list and redraws only when something changed. Each full list is
 * filteredColors followed by selectedColors, and the number of selected entries becomes
 * adapter.unlockedCount.
 */
package app.ui.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.postDelayed
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.Analytics
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.AppState
import app.state.GameMode
import app.ui2.CollectionAdapter
import app.ui5.ScrollIdleListener
import app.ui5.dpToPx
import app.ui5.fadeInLoadingDefault
import app.ui5.KeyboardUtils
import app.ui5.searchBar
import app.ui5.setBottomMargin
import app.ui5.setGone
import app.ui5.toggleActionMode
import app.util.LogUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.SearchBar

class ColorFilterFragment : AnimatedFragment(),
    SearchBar.SearchDelegate {
    val recyclerViewLazy = lazy { fragmentView.findViewById<RecyclerView>(R.id.recyclerView) }
    val progressBarLazy = lazy { fragmentView.findViewById<ProgressBar>(R.id.progress_bar) }
    val adapterLazy = lazy { CollectionAdapter() }
    /**
     * Colors appended after filteredColors in the adapter list; they are chosen again from the
     * current mode on every onCreateView.
     */
    var selectedColors: List<String> = emptyList()
    lateinit var fragmentView: View
    var initialized = false
    /**
     * Name counts seen at the previous refresh; it starts empty, so the first refresh after
     * initialization redraws unless the stats are also empty or the list changed anyway.
     */
    var lastColorCounts: HashMap<String, Int> = HashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "FiltersColors"
        LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, Analytics.getInstance())
        // Inflating only when unset keeps the existing view, adapter and scroll listener when the
        // view is recreated, so the listener is added only once.
        if (!::fragmentView.isInitialized) {
            fragmentView = inflater.inflate(R.layout.fragment, container, false)
            setBottomMargin(fragmentView)
            recyclerView.apply {
                layoutManager = GridLayoutManager(AppServices.mainActivity, 4)
                adapter = this@ColorFilterFragment.adapter
                addOnScrollListener(ScrollIdleListener {
                    searchBar.apply {
                        // When scrolling goes idle the keyboard is hidden.
                        KeyboardUtils.hideKeyboard(editText)
                    }
                })
            }
        }
        toggleActionMode(true)
        searchBar.reset()
        searchBar.delegate = this@ColorFilterFragment
        val params = recyclerView.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, if (AppState.mode == GameMode.zenneTec) 0 else 10.dpToPx().toInt(), 0, 0)
        // preselected colors from the pack duos conditions
        if (AppState.mode == GameMode.zenneTec) {
            // Only bonus conditions of type "color" contribute, so this list holds zero, one or
            // two colors.
            selectedColors = listOf(AppServices.zenneTec.bonusCondition1, AppServices.zenneTec.bonusCondition2)
                .filter { it.type == "color" }.map { it.attribute }
        } else selectedColors = emptyList()
        // reselect when data source changes
        if (initialized) {
            // Computed before the new list is assigned, so it compares against what the adapter
            // currently shows; for example, a color whose count drops from 3 to 0 leaves
            // filteredColors and forces a redraw.
            val reloadOther = adapter.items != filteredColors + selectedColors ||
                lastColorCounts != AppServices.collectionStats().getNameCounts()
            lastColorCounts = AppServices.collectionStats().getNameCounts()
            adapter.unlockedCount = selectedColors.size
            adapter.items = filteredColors + selectedColors
            if (reloadOther) adapter.notifyDataSetChanged()
        }
        return fragmentView
    }

    override fun onDestroyView() {
        KeyboardUtils.hideKeyboard(searchBar.editText)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        searchBar.reset()
    }

    override fun onSearchInput(input: String) {
        adapter.items = when {
            // Empty input restores the full list. Any other input searches only filteredColors by
            // display name, case-insensitively, so "gol" matches a name containing "Gold", and the
            // appended selected colors are left out.
            input.isEmpty() -> filteredColors + selectedColors
            else -> filteredColors.filter { AppServices.cardColorHelper.getDisplayName(it).contains(input, ignoreCase = true) }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onTransitionEnd() {
        // Only the first transition fills the adapter and fades the grid in with the progress bar;
        // later transitions leave the contents to the refresh in onCreateView.
        searchBar.setGone(AppState.mode == GameMode.zenneTec)
        if (!initialized) {
            adapter.unlockedCount = selectedColors.size
            adapter.items = filteredColors + selectedColors
            recyclerView.fadeInLoadingDefault(progressBar = progressBar)
        }
        initialized = true
    }

    val adapter: CollectionAdapter by adapterLazy
    val recyclerView: RecyclerView by recyclerViewLazy
    val progressBar: ProgressBar by progressBarLazy

    companion object {
        // colors offered by the filter, followed by the "all_*" entries outside pack duos
        val filteredColors: List<String> get() = when {
            // This getter is rebuilt on every read. In zenneTec mode a color stays when
            // cardTypeCounts has any entry for it, even an entry of 0.
            AppState.mode == GameMode.zenneTec -> {
                AppState.getCurrentList().filter {
                    AppServices.zenneTecFragment.cardTypeCounts[it] != null
                }
            }
            else -> {
                val allColors = when {
                    // Level 27 or below offers only all_special, while level 28 and above offers
                    // all four all_* entries.
                    AppState.level <= 27 -> listOf("all_special")
                    else -> listOf("all_gold", "all_silver", "all_bronze", "all_special")
                }
                val newColors = AppState.getCurrentList().filter {
                    // A color is kept only when its name count exists and is non-zero; a missing
                    // key yields false.
                    if (AppServices.collectionStats().getNameCounts()[it] != null) AppServices.collectionStats().getNameCounts()[it] != 0 else false
                }
                newColors + allColors
            }
        }
    }
}
