/*
 * Lists a fixed "GLIDE CACHE" entry followed by each key in PrefsStore's preferences,
 * base64-decoded and sorted. The view and its click listener are set up once, and each click goes
 * to ItemClickDispatcher with case 2. The item list is rebuilt on every onCreateView, so keys
 * added since the last visit appear.
 */
package app.mainmenu

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import app.adapters.StringListAdapter
import app.market.AnimatedFragment
import app.storage.Analytics
import app.ui.ItemClickDispatcher
import app.ui3.PrefsStore
import app.ui3.base64Decode
import app.ui3.showBanner
import app.ui3.toggleSearch
import com.jaldavan.madfut.customViews.LevelProgressBar

class DebugFragment : AnimatedFragment() {
    private lateinit var view: View
    private val listView: ListView by lazy { view.findViewById(R.id.lv_matches) }
    private val adapter: StringListAdapter by lazy { StringListAdapter(null) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        lastMessage = "Debug"
        Analytics.getInstance().log("fragment_$lastMessage")
        if (!::view.isInitialized) {
            view = inflater.inflate(R.layout.fragment_list, container, false)
            listView.adapter = adapter
            listView.onItemClickListener = ItemClickDispatcher(this, 2)
        }
        // Only the decoded keys are sorted, and the fixed entry stays at index 0; keys decoding to
        // "b" and "a" give [GLIDE CACHE, a, b].
        adapter.items = listOf("GLIDE CACHE") + PrefsStore.prefs.all.keys.map { base64Decode(it) }.sorted()

        adapter.notifyDataSetChanged()
        toggleSearch(true)
        LevelProgressBar.animateXp(customViews)
        currentFlow?.showBanner(3)
        return view
    }
}
