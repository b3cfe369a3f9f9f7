package app.ui4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.state.AppState
import app.ui2.MarketAdapter
import com.jaldavan.madfut.R

/**
 * The limited-time event market (tag LTMMarket): the current event's market items
 * (LtmRepository.currentMarketItems) in a two-column grid of MarketAdapter cells, where each item
 * is bought with the event's points. The view is inflated once and reused.
 */
class LoadingScreen : AnimatedFragment() {
    lateinit var rootView: View
    val recyclerView: RecyclerView by lazy { rootView.findViewById(R.id.recycler_view) }
    val progressBar: ProgressBar by lazy { rootView.findViewById(R.id.progressBar) }
    val adapter: MarketAdapter by lazy { MarketAdapter() }

    fun getContentView(): View = rootView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "LTMMarket"
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_ltm_market, container, false)
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 2)
            recyclerView.adapter = adapter
        }
        AppServices.ltmHelper.load()
        adapter.items = AppServices.ltmHelper.currentMarketItems()
        adapter.notifyDataSetChanged()
        recyclerView.alpha = 0f
        progressBar.visibility = View.VISIBLE
        return rootView
    }

    override fun onTransitionEnd() {
        recyclerView.alpha = 1f
        progressBar.visibility = View.INVISIBLE
    }
}
