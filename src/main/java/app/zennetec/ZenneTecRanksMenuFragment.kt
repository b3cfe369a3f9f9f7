/*
 * Shows the rank ladder screen. onCreateView inflates and caches the layout once, refreshes rank
 * data, prints the weekly expiry time and hides the list behind a visible spinner. onShown then
 * fills the adapter, scrolls to the first unlocked rank and, after a short delay, swaps the
 * spinner for the list. Both methods read the same ranks object from the shared manager, and
 * onShown relies on the view and layout manager that onCreateView set up.
 */
package app.zennetec

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.R
import app.draft.AppServices
import app.adapters.RankAdapter
import app.market.AnimatedFragment
import app.base.doWithDelay
import app.state.AppState
import app.model.Screen
import app.storage.Analytics
import app.time.formatTimeLeft
import app.ui3.fadingOut
import app.ui3.saturating
import app.ui5.setGone
import app.ui3.setInvisible
import app.ui3.setupBackButton
import app.ui3.setupScreenshotImeHandling
import app.ui3.setupToolbar
import com.jaldavan.madfut.customViews.resetAutoClick

class ZenneTecRanksMenuFragment : AnimatedFragment() {

    /**
     * Kept across calls to onCreateView. The lazy views below resolve from it on first use, so
     * they must not be touched before it is assigned.
     */
    private lateinit var view: View

    private val spinner by lazy { view.findViewById<ProgressBar>(R.id.zenneTecRanksMenu_spinner) }
    private val recyclerView by lazy { view.findViewById<RecyclerView>(R.id.zenneTecRanksMenu_recyclerView) }
    private val rankAdapter by lazy { RankAdapter() }
    private val weeklyExpireText by lazy { view.findViewById<TextView>(R.id.zenneTecRanksMenu_expireTextView) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "ZenneTecRanksMenu"
        Analytics.shared.logScreenView("fragment_${AppState.lastValue}")

        // Later calls reuse the same view, adapter and layout manager instead of inflating again.
        if (!this::view.isInitialized) {
            view = inflater.inflate(R.layout.fragment_zennetec_ranks_menu, container, false)
            setupScreenshotImeHandling(view)
            recyclerView.layoutManager = LinearLayoutManager(AppServices.activity)
            recyclerView.adapter = rankAdapter
        }

        setupToolbar(true)

        setupBackButton()

        resetAutoClick(AppServices.header)

        // Rank data is updated before the expiry time and, later, the adapter items are read from
        // it.
        AppServices.zenneTecRanksManager.ranks.updateRank()

        weeklyExpireText.text = formatTimeLeft(AppServices.zenneTecRanksManager.ranks.weeklyExpireAt).uppercase()

        // The list starts fully transparent with the spinner shown, and onShown reverses this.
        recyclerView.alpha = 0f
        spinner.alpha = 1f
        spinner.setGone(false)

        return view
    }

    override fun onShown() {
        recyclerView.alpha = 0.01f
        recyclerView.setInvisible(false)

        rankAdapter.rankItems = AppServices.zenneTecRanksManager.ranks.ranks
        rankAdapter.notifyDataSetChanged()

        (recyclerView.layoutManager as? LinearLayoutManager)?.let {
            // On a 1920 by 1080 screen the offset is (1920 - 720) / 2 = 600 pixels.
            val firstUnlockedRank = AppServices.zenneTecRanksManager.ranks.ranks
                .indexOfFirst { rank -> rank.isUnlocked() }
            // Roughly centres the rank row vertically on screen
            it.scrollToPositionWithOffset(firstUnlockedRank, (Screen.height() - Screen.width() * 2f / 3f).toInt() / 2)
        }

        // The list animation and the spinner fade start together, each lasting 250.
        doWithDelay(50) {
            recyclerView.saturating(250) { }
            spinner.fadingOut(250)
        }
    }
}
