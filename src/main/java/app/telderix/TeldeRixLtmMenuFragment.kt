package app.telderix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.market.AnimatedFragment
import app.state.AppState
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RewardCover

/**
 * The sim series' limited-time menu (tag TeldeRixLTMMenu): the event's three cards
 * (ltmCard1..ltmCard3), its three market covers (marketCover1..marketCover3) and the rewarded
 * button, the views its lookups read. The view is inflated once and reused.
 */
class TeldeRixLtmMenuFragment : AnimatedFragment() {
    lateinit var rootView: View
    val root: View get() = rootView
    val rewardedButton: TextView by lazy { rootView.findViewById(R.id.rewardedButton) }
    val ltmCards: List<CardSmall> by lazy {
        listOf(R.id.ltmCard1, R.id.ltmCard2, R.id.ltmCard3).map { rootView.findViewById<CardSmall>(it) }
    }
    val marketCovers: List<RewardCover> by lazy {
        listOf(R.id.marketCover1, R.id.marketCover2, R.id.marketCover3).map { rootView.findViewById<RewardCover>(it) }
    }

    @JvmName("rootViewFn") fun getRootView(): View = rootView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "TeldeRixLTMMenu"
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fatal_sim_ltm_menu_fragment, container, false)
        }
        return rootView
    }
}
