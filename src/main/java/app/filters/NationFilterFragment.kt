/*
 * Shows a five-column grid of nation IDs for filtering: the available IDs come first, then the IDs
 * the current mode requires, and the list narrows by nation name as the user types in the search
 * bar. The view is inflated once and reused when the fragment's view is created again. The first
 * enter animation fills the adapter and sets loaded. After that, each onCreateView recomputes both
 * lists and notifies the adapter only if the combined IDs or the nation counts changed.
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
import app.adapters.NationAdapter3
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
import app.ui3.toggleSearch
import app.units.dp
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.SearchBar

class NationFilterFragment : AnimatedFragment(), SearchBar.SearchListener {

  lateinit var rootView: View
  private var loaded = false

  private val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recycler_view) }
  private val progressBar by lazy { rootView.findViewById<ProgressBar>(R.id.progress_bar_layout) }
  private val adapter by lazy { NationAdapter3() }
  private var selectedIds: List<Int> = emptyList()
  private var lastCounts = hashMapOf<Int, Int>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    AppState.lastValue = "FiltersNations"
    Analytics.getInstance().track("fragment_" + AppState.lastValue)
    if (!::rootView.isInitialized) {
      rootView = inflater.inflate(R.layout.fragment_item_select, container, false)
      setBottomMargin(rootView)
      recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 5)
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
    searchBar.setDelegate(this@NationFilterFragment)
    (recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, if (AppState.mode === GameMode.zenneTec) 0 else 10.dp.toInt(), 0, 0)
    // sbc and puzzles modes contribute IDs only when their restrict flag is on. They use nation
    // conditions or the distinct nation IDs of puzzle players, in ascending order. Any other mode
    // not listed gets an empty list.
    selectedIds = when {
      AppState.mode === GameMode.sbc && Flags.restrictSbcFilters -> {
        AppState.draftController.conditions.filter { it.type == "nation" }.map { parseIntOr(0, it.attribute) }.sortedWith { first, second -> first.compareTo(second) }
      }
      AppState.mode === GameMode.puzzles && Flags.restrictPuzzleFilters -> AppServices.puzzlesFragment.getPlayers().map { it.nationId }.distinct().sortedWith { first, second -> first.compareTo(second) }
      AppState.mode === GameMode.zenneTec -> {
        // Here IDs are ordered by descending availableNations value, and a missing entry counts as
        // 0. For example, values {14: 2, 18: 7} turn the selected list [14, 18] into [18, 14].
        listOf(AppServices.zenneTecHelperAlt.firstCondition, AppServices.zenneTecHelperAlt.secondCondition).filter { it.type == "nation" }.map { parseIntOr(0, it.attribute) }.sortedWith { first, second -> (AppServices.zenneTecFragmentHelper.availableNations[second] ?: 0).compareTo(AppServices.zenneTecFragmentHelper.availableNations[first] ?: 0) }
      }
      else -> listOf()
    }
    if (loaded) {
      // The concatenation keeps duplicates, so an ID present in both lists appears twice, both in
      // this comparison and in the adapter.
      val shouldNotify = adapter.nationIds != (availableIds + selectedIds) || lastCounts != AppServices.galdeRex.nationCounts
      lastCounts = AppServices.galdeRex.nationCounts
      // highlightCount equals the number of selected IDs appended at the end of nationIds.
      adapter.highlightCount = selectedIds.size
      adapter.nationIds = availableIds + selectedIds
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
      adapter.nationIds = availableIds + selectedIds
      recyclerView.animateInAndShowMsg(progressBar = progressBar)
    }
    loaded = true
  }

  /**
   * Recomputed on each read from the current extra IDs. Unlike the league list, zenneTec mode
   * keeps only IDs with an availableNations entry and also sorts them by that value in descending
   * order; other modes pass the IDs through unchanged.
   */
  private val availableIds: List<Int>
    get() {
      return when (AppState.mode) {
        GameMode.zenneTec -> {
          AppState.getCurrentExtraIds().filter { AppServices.zenneTecFragmentHelper.availableNations[it] != null }.sortedByDescending { AppServices.zenneTecFragmentHelper.availableNations[it] ?: 0 }
        }
        else->{
          AppState.getCurrentExtraIds()
        }
      }
    }

  override fun onInputChanged(input: String) {
    adapter.nationIds = if (input.isEmpty()) {
      availableIds + selectedIds
    }
    else {
      // Each name is looked up as nation_ followed by the ID and matched as stored, with no
      // toSearchText step, ignoring case. A missing name throws through !!, and selected IDs are
      // left out of filtered results.
      availableIds.filter { TeamNames.namesById["nation_$it"]!!.contains(input, ignoreCase = true) }
    }
    adapter.notifyDataSetChanged()
  }
}
