/*
 * Shows a four-column grid of league IDs for filtering: the available IDs come first, then the IDs
 * the current mode requires, and the list narrows by league name as the user types in the search
 * bar. The view is inflated once and reused when the fragment's view is created again. The first
 * enter animation fills the adapter and sets loaded. After that, each onCreateView recomputes both
 * lists and notifies the adapter only if the combined IDs or the league counts changed.
 */
package app.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.adapters.LeagueAdapter
import app.storage.Analytics
import app.market.AnimatedFragment
import app.challenge3.TeamNames
import app.heartbeat.Flags
import app.state.AppState
import app.state.GameMode
import app.util.parseIntOr
import app.ui3.animateInAndShowMsg
import app.ui3.handleScrollEvents
import app.ui3.hideKeyboard
import app.ui5.searchBar
import app.ui3.setBottomMargin
import app.ui3.setHidden
import app.ui3.toSearchText
import app.ui3.toggleSearch
import app.units.dp
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.SearchBar

class LeagueFilterFragment : AnimatedFragment(), SearchBar.SearchListener {

  lateinit var rootView: View
  private var loaded = false

  private val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recycler_view) }
  private val progressBar by lazy { rootView.findViewById<ProgressBar>(R.id.progress_bar_layout) }
  private val adapter by lazy { LeagueAdapter() }
  private var selectedIds: List<Int> = emptyList()
  private var lastCounts = hashMapOf<Int, Int>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    AppState.lastValue = "FiltersLeagues"
    Analytics.getInstance().track("fragment_" + AppState.lastValue)
    if (!::rootView.isInitialized) {
      rootView = inflater.inflate(R.layout.fragment_item_select, container, false)
      setBottomMargin(rootView)
      recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 4)
      recyclerView.adapter = adapter
      // Vertical movement of more than one pixel in either direction hides the keyboard and clears
      // focus, so small jitters are ignored.
      recyclerView.handleScrollEvents { _, dy ->
        if (dy > 1 || dy < -1) {
          searchBar.editText.hideKeyboard()
          searchBar.editText.clearFocus()
        }
      }
    }
    toggleSearch(true)
    searchBar.clearInput()
    searchBar.setDelegate(this@LeagueFilterFragment)
    (recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, if (AppState.mode === GameMode.zenneTec) 0 else 10.dp.toInt(), 0, 0)
    // sbc and puzzles modes contribute IDs only when their restrict flag is on. They use league
    // conditions or the distinct league IDs of puzzle players, in ascending order. Any other mode
    // not listed gets an empty list.
    selectedIds = when {
      AppState.mode === GameMode.sbc && Flags.restrictSbcFilters -> AppState.draftController.conditions.filter { it.type == "league" }.map { parseIntOr(0, it.attribute) }.sortedWith { first, second -> first.compareTo(second) }
      AppState.mode === GameMode.puzzles && Flags.restrictPuzzleFilters -> AppServices.puzzlesFragment.getPlayers().map { it.leagueId }.distinct().sortedWith { first, second -> first.compareTo(second) }
      AppState.mode === GameMode.zenneTec -> {
        // Here IDs are ordered by descending availableLeagues value, and a missing entry counts as
        // 0. For example, values {13: 5, 16: 9} turn the selected list [13, 16] into [16, 13].
        listOf(AppServices.zenneTecHelperAlt.firstCondition, AppServices.zenneTecHelperAlt.secondCondition).filter { it.type == "league" }.map { parseIntOr(0, it.attribute) }.sortedWith { first, second -> (AppServices.zenneTecFragmentHelper.availableLeagues[second] ?: 0).compareTo(AppServices.zenneTecFragmentHelper.availableLeagues[first] ?: 0) }
      }
      else -> listOf()
    }
    if (loaded) {
      // The concatenation keeps duplicates, so an ID present in both lists appears twice, both in
      // this comparison and in the adapter.
      val shouldNotify = adapter.leagueIds != (availableIds + selectedIds) || lastCounts != AppServices.galdeRex.leagueCounts
      lastCounts = AppServices.galdeRex.leagueCounts
      // highlightCount equals the number of selected IDs appended at the end of leagueIds.
      adapter.highlightCount = selectedIds.size
      adapter.leagueIds = availableIds + selectedIds
      if (shouldNotify) adapter.notifyDataSetChanged()
    }
    return rootView
  }

  override fun onPause() {
    val editText = searchBar.editText
    editText.hideKeyboard()
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    searchBar.clearInput()
  }

  override fun onEnterAnimationEnd() {
    searchBar.setHidden(AppState.mode === GameMode.zenneTec)
    if (!loaded) {
      adapter.highlightCount = selectedIds.size
      adapter.leagueIds = availableIds + selectedIds
      recyclerView.animateInAndShowMsg(progressBar = progressBar)
    }
    loaded = true
  }

  /**
   * Recomputed on each read. In zenneTec mode only IDs with an availableLeagues entry are kept, in
   * the order given; other modes pass the current IDs through unfiltered.
   */
  private val availableIds: List<Int>
    get() {
      return when (AppState.mode) {
        GameMode.zenneTec -> {
          AppState.getCurrentIds().filter { AppServices.zenneTecFragmentHelper.availableLeagues[it] != null }
        }
        else              -> {
          AppState.getCurrentIds()
        }
      }
    }

  override fun onInputChanged(input: String) {
    adapter.leagueIds = if (input.isEmpty()) {
      availableIds + selectedIds
    }
    else {
      // Each name is looked up as league_ followed by the ID and passed through toSearchText
      // before a case-insensitive match. A missing name throws through !!, and selected IDs are
      // left out of filtered results.
      availableIds.filter { TeamNames.namesById["league_$it"]!!.toSearchText().contains(input, ignoreCase = true) }
    }
    adapter.notifyDataSetChanged()
  }
}
