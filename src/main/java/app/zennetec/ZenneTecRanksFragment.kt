/*
 * Shows the weekly rank list in two steps. onCreateView inflates once and attaches a
 * LinearLayoutManager and adapter. On every call it updates the current rank, fills the
 * upper-cased expiry label and hides the list behind a visible spinner. The list receives its data
 * only in onTransitionEnd, where it is scrolled to the current rank and cross-faded in against the
 * spinner.
 */
package app.zennetec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.state.AppState
import app.state.ScreenMetrics
import app.state.StorageKey
import app.storage.Analytics
import app.ui2.RankListAdapter
import app.ui2.TextHelper
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui5.PreferenceStore
import app.ui5.setBottomMargin
import app.ui5.toggleActionMode
import app.ui5.hideTitleView
import app.ui5.setGone
import app.ui5.setInvisible

internal class ZenneTecRanksFragment : AnimatedFragment() {
    lateinit var rootView: View
    private val recyclerView: RecyclerView by lazyView { R.id.pack_duos_ranks_recycler_view }
    /**
     * Created once per fragment and reused across view creations, and its ranks are replaced in
     * onTransitionEnd.
     */
    private val adapter by lazy { RankListAdapter() }
    private val spinner: ProgressBar by lazyView { R.id.pack_duos_ranks_spinner }
    private val expireLabel: TextView by lazyView { R.id.pack_duos_ranks_expire_label }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppState.lastValue = "ZenneTecRanksMenu"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        // Set up Views
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_pack_duos_ranks, container, false)
            setBottomMargin(rootView)
            recyclerView.layoutManager = LinearLayoutManager(AppServices.mainActivity)
            recyclerView.adapter = adapter
        }

        toggleActionMode(true)
        hideTitleView()
        LevelBarView.playBarAnimation(AppServices.getAlertDialog())

        AppServices.zenneTecState.rewards.updateCurrentRank()
        val expirationTime = TextHelper.formatLabel(PreferenceStore.getInt(StorageKey.zenneTecRanksWeeklyExpireAt, null, 6), 15, null)
            .uppercase()
        expireLabel.text = expirationTime

        // The list starts fully transparent and the spinner opaque. onTransitionEnd reverses this
        // with fades.
        recyclerView.alpha = 0f
        spinner.alpha = 1f
        spinner.setInvisible(false)

        return rootView
    }

    override fun onTransitionEnd() {
        // Raised from 0 to 0.01 and made not-gone before the data is set, and fadeIn then takes it
        // to full.
        recyclerView.alpha = 0.01f
        recyclerView.setGone(false)

        adapter.ranks = AppServices.zenneTecState.rewards.ranks
        adapter.notifyDataSetChanged()

        // indexOfFirst gives -1 when no entry matches the current rank. For the offset, a
        // 1920-high, 1080-wide screen gives (1920 - 1080 * 2 / 3) / 2 = (1920 - 720) / 2 = 600.
        val currentRankIndex = AppServices.zenneTecState.rewards.ranks
            .indexOfFirst { it.rank == AppServices.zenneTecState.rewards.currentRank.rank }
        // Centers the current rank's row vertically
        (recyclerView.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(
                currentRankIndex,
                (ScreenMetrics.height() - ScreenMetrics.width() * 2F / 3F).toInt() / 2
            )

        // Both fades start 50 after this call and last 500, so list and spinner cross-fade
        // together.
        FragmentNavigator.postDelayed(50) {
            recyclerView.fadeIn(500)
            spinner.fadeOut(500)
        }
    }
}
