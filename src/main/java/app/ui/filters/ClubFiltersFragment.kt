package app.ui.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.Tracker
import app.convert.ValueConverter
import app.draft.AppServices
import app.market.AnimatedFragment
import app.sbc.TeamNames
import app.state.AppState
import app.state.GameMode
import app.ui2.ClubAdapter
import app.ui5.FilterOptions
import app.ui5.dpToPx
import app.ui5.fadeInLoading
import app.ui5.hideKeyboard
import app.ui5.searchBar
import app.ui5.setBottomMargin
import app.ui5.setGone
import app.ui5.stripDiacritics
import app.ui5.toggleActionMode
import app.util.LogUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.SearchBar

/**
 * Club filter grid (tag FiltersClubs), the club counterpart of LeagueFilterFragment: every club
 * that has cards, with the clubs named by the current conditions (SBC, puzzle, pack duos) after
 * them and highlighted. The view is inflated once and reused.
 */
class ClubFiltersFragment : AnimatedFragment(), SearchBar.SearchDelegate {
    lateinit var fragmentView: View
    val recyclerView: RecyclerView by lazy { fragmentView.findViewById(R.id.recyclerView) }
    val progressBar: ProgressBar by lazy { fragmentView.findViewById(R.id.progress_bar) }
    val adapter: ClubAdapter by lazy { ClubAdapter() }
    var selectedClubs: List<Int> = emptyList()
    var initialized = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "FiltersClubs"
        LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, Tracker.getInstance())
        if (!::fragmentView.isInitialized) {
            fragmentView = inflater.inflate(R.layout.fragment_filters_clubs, container, false)
            setBottomMargin(fragmentView)
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 4)
            recyclerView.adapter = adapter
        }
        toggleActionMode(dark = true)
        searchBar.reset()
        searchBar.delegate = this
        val params = recyclerView.layoutParams as ConstraintLayout.LayoutParams
        params.setMargins(0, if (AppState.mode == GameMode.zenneTec) 0 else 10.dpToPx().toInt(), 0, 0)
        selectedClubs = when {
            AppState.mode == GameMode.sbc && FilterOptions.limitToSbc ->
                AppState.currentSbc.conditions.filter { it.type == "club" }
                    .map { ValueConverter.parseIntOr(0, it.attribute) }
            AppState.mode == GameMode.puzzles && FilterOptions.limitToPuzzle ->
                AppServices.realm.puzzlePlayers().map { it.clubId }.distinct()
            AppState.mode == GameMode.zenneTec ->
                listOf(AppServices.zenneTec.firstCondition, AppServices.zenneTec.secondCondition)
                    .filter { it.type == "club" }
                    .map { ValueConverter.parseIntOr(0, it.attribute) }
            else -> emptyList()
        }.sortedBy { TeamNames.names["club_$it"] }
        if (initialized) {
            adapter.unlockedCount = selectedClubs.size
            adapter.items = filteredClubIds + selectedClubs
            adapter.notifyDataSetChanged()
        }
        return fragmentView
    }

    override fun onDestroyView() {
        hideKeyboard(searchBar.editText)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        searchBar.reset()
    }

    override fun onSearchInput(input: String) {
        adapter.items = if (input.isEmpty()) {
            filteredClubIds + selectedClubs
        } else {
            filteredClubIds.filter { (TeamNames.names["club_$it"] ?: "").stripDiacritics().contains(input, ignoreCase = true) }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onTransitionEnd() {
        searchBar.setGone(AppState.mode == GameMode.zenneTec)
        if (!initialized) {
            adapter.unlockedCount = selectedClubs.size
            adapter.items = filteredClubIds + selectedClubs
            recyclerView.fadeInLoading(progressBar = progressBar)
        }
        initialized = true
    }

    companion object {
        /** Clubs that have cards, by name; pack duos keeps the clubs counted for its squad. */
        val filteredClubIds: List<Int>
            get() = if (AppState.mode == GameMode.zenneTec) {
                AppServices.duosStats().duoClubCounts.keys.sortedBy { TeamNames.names["club_$it"] }
            } else {
                AppServices.collectionStats().clubCounts.filterValues { it > 0 }.keys.sortedBy { TeamNames.names["club_$it"] }
            }
    }
}
