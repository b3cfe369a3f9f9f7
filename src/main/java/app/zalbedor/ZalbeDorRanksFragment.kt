/*
 * Shows the ZalbeDor rank list. onCreateView inflates the layout only once and then, on every
 * call, sets the title, refreshes the alert dialog, asks the cache to load ranks and shows the
 * weekly expiry text. The list stays transparent behind a spinner until onTransitionEnd. At that
 * point the cached ranks go to the adapter, the list scrolls to the current rank, and LazyLookup
 * kind 7 runs shortly after. The lazy views read rootView, so they must not be touched before
 * onCreateView has set it.
 */
package app.zalbedor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.Analytics
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.screens.LazyLookup
import app.state.AppState
import app.state.ScreenMetrics
import app.state.StorageKey
import app.ui2.RankListAdapter
import app.ui2.TextHelper
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.toggleActionMode
import app.ui5.setGone
import app.ui5.setInvisible
import app.ui3.setTitle
import app.ui5.setBottomMargin
import app.util.LogUtils
import com.jaldavan.madfut.R
import java.util.Locale

class ZalbeDorRanksFragment : AnimatedFragment() {

    lateinit var rootView: View
    /**
     * Each lazy view is looked up once and then kept, so each keeps the view from the first
     * inflated rootView.
     */
    val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recyclerView) }
    val spinner by lazy { rootView.findViewById<ProgressBar>(R.id.spinner) }

    init {
        // lazy value that is created but never read
        lazy { LazyLookup(this, 4)() }
    }

    val expireText by lazy { rootView.findViewById<TextView>(R.id.expireText) }
    val adapter by lazy { RankListAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        AppState.lastValue = "ZalbeDorRanksMenu"
        val tracker = Analytics.getInstance()
        LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, tracker)
        // A view inflated earlier is reused when the screen comes back, so the layout manager and
        // adapter are attached only once.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_duo_ranks, container, false)
            setBottomMargin(rootView)
            recyclerView.layoutManager = LinearLayoutManager(AppServices.getMainActivity())
            recyclerView.adapter = adapter
        }
        toggleActionMode(true)
        setTitle(ResourceUtils.getString("draft_duos_menu_title"), scale = 0.75F)
        AppServices.getAlertDialog().refresh()
        // Loading starts here, but the adapter is given cache.ranks only in onTransitionEnd.
        AppServices.zalbeDor.cache.loadRanks()
        expireText.text = TextHelper.formatLabel(PreferenceStore.getInt(StorageKey.zalbeDorRanksWeeklyExpireAt, null, 6), 15, null)
            .uppercase(Locale.ROOT)
        // The list starts fully transparent and the spinner visible, and onTransitionEnd reveals
        // the list.
        recyclerView.alpha = 0F
        spinner.alpha = 1F
        spinner.setGone(false)
        return rootView
    }

    override fun onTransitionEnd() {
        recyclerView.alpha = 0.01F
        recyclerView.setInvisible(false)
        adapter.ranks = AppServices.zalbeDor.cache.ranks
        adapter.notifyDataSetChanged()
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            // pos is -1 when no rank reports isCurrentRank.
            val pos = AppServices.zalbeDor.cache.ranks.indexOfFirst { it.isCurrentRank() }
            // For example, a scale of 900 and a view width of 900 give (900 - 600) / 2 = 150 as
            // the offset.
            val itemMargin = ((ScreenMetrics.getScale() - ScreenMetrics.getViewWidth() * 2F / 3F)
                .toInt()) / 2
            layoutManager.scrollToPositionWithOffset(pos, itemMargin)
        }
        // LazyLookup kind 7 runs after a 50 delay, once the list has been filled.
        FragmentNavigator.postDelayed(50) { LazyLookup(this, 7)() }
    }
}
