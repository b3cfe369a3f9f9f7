/*
 * Shows a four-column grid of color keys for filtering: the available keys come first, then any
 * keys the current mode has already selected, and the list narrows as the user types in the search
 * bar. The view is inflated once and reused when the fragment's view is created again. The first
 * enter animation fills the adapter and sets loaded. After that, each onCreateView rebuilds the
 * lists and notifies the adapter only when the key list or the color counts have changed.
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
import app.adapters.CollectionSummaryAdapter
import app.storage.Analytics
import app.market.AnimatedFragment
import app.state.AppState
import app.state.GameMode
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

class ColorFilterFragment : AnimatedFragment(), SearchBar.SearchListener {

  lateinit var rootView: View
  private var loaded = false

  private val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recycler_view) }
  private val progressBar by lazy { rootView.findViewById<ProgressBar>(R.id.progress_bar_layout) }
  private val adapter by lazy { CollectionSummaryAdapter() }
  private var selectedItems: List<String> = emptyList<String>()
  private var lastCounts = hashMapOf<String, Int>()

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    AppState.lastValue = "FiltersColors"
    Analytics.getInstance().track("fragment_" + AppState.lastValue)
    if (!::rootView.isInitialized) {
      rootView = inflater.inflate(R.layout.fragment_item_select, container, false)
      setBottomMargin(rootView)
      recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 4)
      recyclerView.adapter = adapter
      // Only vertical movement of more than one pixel in either direction hides the keyboard and
      // drops focus, so a tiny scroll jitter does not interrupt typing.
      recyclerView.handleScrollEvents { _, dy ->
        if (dy > 1 || dy < -1) {
          searchBar.editText.hideKeyboard()
          searchBar.editText.clearFocus()
        }
      }
    }
    toggleSearch(true)
    searchBar.clearInput()
    // The search bar is not a field of this fragment, so the delegate is set again on every view
    // creation; this routes typing to onInputChanged below.
    searchBar.setDelegate(this@ColorFilterFragment)
    (recyclerView.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, if (AppState.mode === GameMode.zenneTec) 0 else 10.dp.toInt(), 0, 0)
    // Only zenneTec mode preselects anything. Each of its two conditions whose type is color
    // contributes its attribute, so one color condition plus one league condition gives a
    // one-element list.
    selectedItems = if (AppState.mode === GameMode.zenneTec) {
      listOf(AppServices.zenneTecHelperAlt.firstCondition, AppServices.zenneTecHelperAlt.secondCondition).filter { it.type == "color" }.map { it.attribute }
    }
    else {
      listOf()
    }
    if (loaded) {
      // Both checks compare by content, so the refresh is skipped when the combined key list and
      // the color counts both match the previous pass.
      val shouldNotify = adapter.collectionKeys != (availableKeys + selectedItems) || lastCounts != AppServices.galdeRex.colorCounts
      lastCounts = AppServices.galdeRex.colorCounts
      adapter.unlockedCount = selectedItems.size
      adapter.collectionKeys = availableKeys + selectedItems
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
      adapter.unlockedCount = selectedItems.size
      adapter.collectionKeys = availableKeys + selectedItems
      recyclerView.animateInAndShowMsg(progressBar = progressBar)
    }
    loaded = true
  }

  companion object {

    /**
     * The list is rebuilt from the current list on every read. In zenneTec mode a key is kept only
     * if availableColors has an entry for it. Otherwise a key needs a nonzero count: counts a=3
     * and b=0 give [a] followed by the four all_ keys, which are appended whatever the counts.
     */
    val availableKeys: List<String>
      get() {
        return if (AppState.mode === GameMode.zenneTec) {
          val keys = AppState.getCurrentList().filter { AppServices.zenneTecFragmentHelper.availableColors[it] != null }
          keys
        }
        else {
          val specialKeys = listOf("all_gold", "all_silver", "all_bronze", "all_special")
          AppState.getCurrentList().filter { AppServices.galdeRex.colorCounts[it] != null && AppServices.galdeRex.colorCounts[it] != 0 } + specialKeys
        }
      }
  }

  override fun onInputChanged(input: String) {
    // An empty query restores the full list, selected keys included. Any other text matches
    // available keys, the special ones among them, by display name ignoring case, so selected keys
    // drop out while unlockedCount keeps its value.
    adapter.collectionKeys = if (input.isEmpty()) {
      availableKeys + selectedItems
    }
    else {
      availableKeys.filter { AppServices.cardColorHelper.displayName(it).contains(input, ignoreCase = true) }
    }
    adapter.notifyDataSetChanged()
  }
}
