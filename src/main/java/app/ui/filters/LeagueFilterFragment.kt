/*
 * Shows a four-column grid of league ids for filtering and narrows it by league name as the user
 * types into the shared search bar. The view is inflated once and reused. onTransitionEnd fills
 * the adapter the first time and marks initialized; after that, each onCreateView rebuilds the
 * list and redraws only when something changed. Each full list is filteredLeagueIds followed by
 * selectedLeagues, whose size becomes unlockedCount. Which leagues are preselected depends on the
 * game mode and, for sbc and puzzles, on a flag from Flags.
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
import app.util.ValueConverter
import app.draft.AppServices
import app.market.AnimatedFragment
import app.sbc.TeamNames
import app.state.AppState
import app.state.GameMode
import app.ui2.LeagueAdapter
import app.heartbeat.Flags
import app.ui5.ScrollIdleListener
import app.ui5.dpToPx
import app.ui5.fadeInLoadingDefault
import app.ui5.KeyboardUtils
import app.ui5.searchBar
import app.ui5.setBottomMargin
import app.ui5.setGone
import app.ui5.stripDiacritics
import app.ui5.toggleActionMode
import app.util.LogUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.SearchBar

class LeagueFilterFragment : AnimatedFragment(),
    SearchBar.SearchDelegate {
    val recyclerViewLazy = lazy { fragmentView.findViewById<RecyclerView>(R.id.recyclerView) }
    val progressBarLazy = lazy { fragmentView.findViewById<ProgressBar>(R.id.progress_bar) }
    val adapterLazy = lazy { LeagueAdapter() }
    /**
     * League ids appended after filteredLeagueIds; they are chosen again from the current mode on
     * every onCreateView.
     */
    var selectedLeagues: List<Int> = emptyList()
    lateinit var fragmentView: View
    var initialized = false
    var lastLeagueCounts: HashMap<Int, Int> = HashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "FiltersLeagues"
        LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, Analytics.getInstance())
        // Reusing the view keeps the adapter and scroll listener from the first inflation instead
        // of adding another listener.
        if (!::fragmentView.isInitialized) {
            fragmentView = inflater.inflate(R.layout.fragment, container, false)
            setBottomMargin(fragmentView)
            recyclerView.apply {
                layoutManager = GridLayoutManager(AppServices.mainActivity, 4)
                adapter = this@LeagueFilterFragment.adapter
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
        searchBar.delegate = this@LeagueFilterFragment
        val params = recyclerView.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, if (AppState.mode == GameMode.zenneTec) 0 else 10.dpToPx().toInt(), 0, 0)
        // preselected leagues from the active conditions, sorted by localized name
        if (AppState.mode == GameMode.sbc && Flags.restrictSbcFilters) {
            // League conditions carry the id as text, which is parsed with 0 given as the default.
            // Ids are then ordered by the name stored under "league_<id>", for example the key
            // "league_13" for id 13. Ids with no name sort first, because sortedBy places null
            // keys before all others.
            selectedLeagues = AppState.draftController.conditions.filter { it.type == "league" }.map {
                ValueConverter.parseIntOr(0, it.attribute)
            }.sortedBy { TeamNames.names["league_$it"] }
        } else if (AppState.mode == GameMode.puzzles && Flags.restrictPuzzleFilters) {
            // Several available players can share a league, so distinct keeps each league id once
            // before sorting.
            selectedLeagues = AppServices.puzzlesFragment.availablePlayers().map {
                it.leagueId
            }.distinct().sortedBy { TeamNames.names["league_$it"] }
        } else if (AppState.mode == GameMode.zenneTec) {
            // Only bonus conditions of type "league" contribute, so this list holds zero, one or
            // two ids.
            selectedLeagues = listOf(AppServices.zenneTec.bonusCondition1, AppServices.zenneTec.bonusCondition2)
                .filter { it.type == "league" }
                .map { ValueConverter.parseIntOr(0, it.attribute) }.sortedBy { TeamNames.names["league_$it"] }
        } else selectedLeagues = emptyList()
        // reselect when data source changes
        if (initialized) {
            // Computed before the new list is assigned, so it compares against what the adapter
            // currently shows; the stored counts are replaced afterwards for the next comparison.
            val reloadOther = adapter.items != filteredLeagueIds + selectedLeagues ||
                lastLeagueCounts != AppServices.collectionStats().getPositionCounts()
            lastLeagueCounts = AppServices.collectionStats().getPositionCounts()
            adapter.unlockedCount = selectedLeagues.size
            adapter.items = filteredLeagueIds + selectedLeagues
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
            // Empty input restores the full list, including the appended selected leagues; any
            // other input searches only filteredLeagueIds.
            input.isEmpty() -> filteredLeagueIds + selectedLeagues
            else -> filteredLeagueIds.filter {
                // Each name is looked up by its "league_<id>" key and stripped of diacritics
                // before the case-insensitive match.
                val value = TeamNames.names["league_$it"]!!
                stripDiacritics(value).contains(input, ignoreCase = true)
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onTransitionEnd() {
        searchBar.setGone(AppState.mode == GameMode.zenneTec)
        // Only the first transition fills the adapter and fades in the grid; later transitions
        // rely on the refresh in onCreateView.
        if (!initialized) {
            adapter.unlockedCount = selectedLeagues.size
            adapter.items = filteredLeagueIds + selectedLeagues
            recyclerView.fadeInLoadingDefault(progressBar = progressBar)
        }
        initialized = true
    }

    val adapter: LeagueAdapter by adapterLazy
    val recyclerView: RecyclerView by recyclerViewLazy
    val progressBar: ProgressBar by progressBarLazy

    companion object {
        // league ids offered by the filter; pack duos only keeps leagues of the built squad
        val filteredLeagueIds: List<Int> get() = when {
            AppState.mode == GameMode.zenneTec -> {
                // Ids without a leagueCounts entry are dropped, but an entry of 0 still passes,
                // since only null is checked.
                AppState.getCurrentIds().filter { AppServices.zenneTecFragment.leagueCounts[it] != null }
            }
            else -> {
                // Outside zenneTec mode every current id is offered, with no count check.
                AppState.getCurrentIds()
            }
        }
    }
}
