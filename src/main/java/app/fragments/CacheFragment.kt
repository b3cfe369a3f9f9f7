package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.draft.AppServices
import app.draft.ListAdapterFactory
import app.market.AnimatedFragment
import app.state.AppState
import app.ui2.StringListAdapter
import app.ui5.FragmentExtensions
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.showBanner
import app.util.LogUtils
import app.storage.Analytics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.playBarAnimation

/**
 * Debug screen listing the stored preference keys.
 */
class CacheFragment : AnimatedFragment() {
    private lateinit var view: View
    val listView: ListView by lazy(ViewLookupFunction(this, 0))
    val adapter: StringListAdapter by lazy(ListAdapterFactory(4))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "Debug"
        val tracker = Analytics.getInstance()
        LogUtils.logEvent(StringBuilder("fragment_"), AppState.lastValue, tracker)
        // The layout is inflated and wired only once. Later calls reuse it and only refresh the
        // list contents.
        if (!::view.isInitialized) {
            view = inflater.inflate(R.layout.list_of_cards, container, false)
            listView.setAdapter(adapter)
            listView.setOnItemClickListener(
                CacheItemClickListener(this)
            )
        }

        val listAdapter = adapter
        val all = PreferenceStore.prefs().all
        val keys = ArrayList<String>(all.size)
        for (entry in all.entries) {
            // Keys pass through decodeBase64Text before sorting, so rows are ordered by the
            // decoded text.
            keys.add(ResourceUtils.decodeBase64Text(entry.key))
        }
        val sortedKeys = keys.sorted()
        // GLIDE CACHE is always the first row. An empty store still shows that single row; stored
        // keys b and a give [GLIDE CACHE, a, b].
        val newList = listOf("GLIDE CACHE") + sortedKeys
        listAdapter.items = newList
        adapter.notifyDataSetChanged()
        FragmentExtensions.toggleActionMode(this, true)
        AppServices.getAlertDialog().playBarAnimation()
        val adView = AppState.adView
        if (adView != null) {
            showBanner(adView, 3)
        }

        return view
    }
}
