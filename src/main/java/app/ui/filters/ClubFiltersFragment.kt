/*
 * Shows a four-column grid of club ids and narrows it by the search bar's text. onCreateView
 * inflates the view only on its first call and rebinds the search bar on every call.
 * onTransitionEnd fills the adapter and fades the list in once, then sets initialized. After that,
 * onCreateView refills the adapter directly. filteredClubIds is recomputed from the current mode
 * on every read.
 */
package app.ui.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.sbc.TeamNames
import app.state.AppState
import app.state.GameMode
import app.ui2.ClubAdapter
import app.ui5.fadeInLoadingDefault
import app.ui5.searchBar
import app.ui5.setBottomMargin
import app.ui5.setGone
import app.ui5.stripDiacritics
import app.ui5.toggleActionMode
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.SearchBar

/**
 * Club filter grid (tag FiltersClubs), the club counterpart of LeagueFilterFragment: every club
 * that has cards, by name, searchable by name. The view is inflated once and reused.
 */
class ClubFiltersFragment : AnimatedFragment(), SearchBar.SearchDelegate {
    lateinit var fragmentView: View
    val recyclerView: RecyclerView by lazy { fragmentView.findViewById(R.id.recyclerView) }
    val progressBar: ProgressBar by lazy { fragmentView.findViewById(R.id.progress_bar) }
    val adapter: ClubAdapter by lazy { ClubAdapter() }
    /**
     * Stays false until onTransitionEnd has run once, and until then onCreateView leaves the
     * adapter's items alone.
     */
    var initialized = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "FiltersClubs"
        // Reusing the inflated view keeps the adapter and layout manager that were set on the
        // first call.
        if (!::fragmentView.isInitialized) {
            fragmentView = inflater.inflate(R.layout.fragment_filters_clubs, container, false)
            setBottomMargin(fragmentView)
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 4)
            recyclerView.adapter = adapter
        }
        toggleActionMode(true)
        searchBar.reset()
        searchBar.delegate = this
        // Later visits refill the list here, because onTransitionEnd skips its fill after the
        // first time.
        if (initialized) {
            adapter.items = filteredClubIds
            adapter.notifyDataSetChanged()
        }
        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        searchBar.reset()
    }

    override fun onSearchInput(input: String) {
        adapter.items = if (input.isEmpty()) {
            filteredClubIds
        } else {
            // A club with no name entry is matched against an empty string, so any non-empty input
            // hides it.
            filteredClubIds.filter { stripDiacritics(TeamNames.names["club_$it"] ?: "").contains(input, ignoreCase = true) }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onTransitionEnd() {
        searchBar.setGone(AppState.mode == GameMode.zenneTec)
        if (!initialized) {
            adapter.items = filteredClubIds
            recyclerView.fadeInLoadingDefault(progressBar = progressBar)
        }
        initialized = true
    }

    companion object {
        /** Clubs that have cards, by name; pack duos keeps the clubs counted for its squad. */
        val filteredClubIds: List<Int>
            get() = if (AppState.mode == GameMode.zenneTec) {
                // In zenneTec mode every counted club is kept, and clubs without a name sort first
                // because sortedBy puts null keys first.
                AppServices.zenneTecFragment.clubCounts.keys.sortedBy { TeamNames.names["club_$it"] }
            } else {
                // In other modes, clubs with a count of zero are dropped before sorting.
                AppServices.collectionStats().getClubCounts().filterValues { it > 0 }.keys.sortedBy { TeamNames.names["club_$it"] }
            }
    }
}
