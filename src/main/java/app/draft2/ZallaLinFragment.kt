/*
 * Builds the ranks screen. The layout is inflated and wired once, and each later view creation
 * resets the screen to a loading state with the spinner showing and the list and build button
 * transparent. When onTransitionEnd runs, it fills the rank adapter from the ZallaLin helper's
 * tiers, scrolls to the current tier and hands the rest of the reveal to DraftMenuAnimator kind 1
 * after a 50 ms delay. The lazy views read rootView, so they must not be touched before the first
 * onCreateView.
 */
package app.draft2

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

import app.market.ClickerGuard
import app.market.FragmentNavigator

import app.adapters.RankAdapter

import app.ui.views.ViewFinder

import app.state.GameMode

import app.storage.Analytics

import app.state.AppState
import app.state.ScreenMetrics
import app.state.StorageKey

import app.ui2.TextHelper

import app.draft.AppServices
import app.draft.DraftMenuAnimator

import app.ui5.PreferenceStore
import app.ui3.setBottomMargin
import app.ui3.setHidden
import app.ui3.setPressScale
import app.ui3.setClickCallback
import app.ui5.setInvisible
import app.ui3.showTitleView
import app.ui3.toggleSearch

import app.market.AnimatedFragment

class ZallaLinFragment : AnimatedFragment() {
    lateinit var rootView: View

    val recyclerView: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.ranksRecyclerView) }

    /**
     * The view comes from DraftMenuAnimator kind 0 and is cast, so a result that is not a
     * ProgressBar throws.
     */
    val spinner: ProgressBar by lazy { DraftMenuAnimator(this, 0)() as ProgressBar }

    private val textHelper: Lazy<Any?>

    init {
        textHelper = lazy(ViewFinder(this, 18))
    }

    private val expireText: TextView by lazy { rootView.findViewById<TextView>(R.id.draftRanksExpireText) }

    val buildDraftButton: View by lazy { rootView.findViewById<View>(R.id.buildDraftButton) }

    private val rankAdapter: RankAdapter by lazy { RankAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppState.lastValue = "ZallaLinMenu"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")
        // Keeping the inflated view means the layout manager, adapter and click handler are
        // attached only once, even when the fragment view is recreated.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.draft_ranks_fragment, container, false)
            setBottomMargin(rootView)
            recyclerView.layoutManager = LinearLayoutManager(AppServices.getMainActivity())
            recyclerView.adapter = rankAdapter
            // Tapping the build button, which uses a 0.98 press scale, applies the draft game mode
            // through ClickerGuard.
            buildDraftButton.setPressScale(0.98f) { ClickerGuard.applyMode(GameMode.draft) }
        }
        toggleSearch(true)
        showTitleView(this)
        LevelBarView.playBarAnimation(AppServices.getAlertDialog())
        val zallaLinHelper = AppServices.getZallaLinHelper()
        zallaLinHelper.updateCurrentRank()
        expireText.text = TextHelper.formatLabel(PreferenceStore.getInt(StorageKey.zallaLinWeeklyExpireAt, null, 6), 15, null).uppercase()
        // These reset values run on every creation, so returning to the screen starts hidden again
        // until onTransitionEnd.
        recyclerView.alpha = 0.0f
        spinner.alpha = 1.0f
        spinner.setInvisible(false)
        // Invisibility follows whether the Draft name is listed, and alpha 0 keeps the button
        // transparent either way.
        buildDraftButton.setInvisible(ClickerGuard.isPackageListed("Draft"))
        buildDraftButton.alpha = 0.0f
        return rootView
    }

    override fun onTransitionEnd() {
        recyclerView.alpha = 0.01f
        recyclerView.setHidden(false)
        rankAdapter.rankItems = AppServices.getZallaLinHelper().rankTiers
        rankAdapter.notifyDataSetChanged()
        var linearLayoutManager: LinearLayoutManager? = recyclerView.layoutManager as? LinearLayoutManager
        if (linearLayoutManager != null) {
            // indexOfFirst gives -1 when no tier is current, and that value goes to the scroll
            // call unchanged.
            val index = AppServices.getZallaLinHelper().rankTiers.indexOfFirst { it.isCurrentRank() }
            // Only the screen width is scaled by 2/3 before subtracting. For example, 1920 by 1080
            // gives (1920 - 720) / 2 = 600.
            val offset = (ScreenMetrics.getScreenHeight() - ScreenMetrics.width() * 2.0f / 3.0f).toInt() / 2
            linearLayoutManager.scrollToPositionWithOffset(index, offset)
        }

        FragmentNavigator.postDelayedOnMain(50, DraftMenuAnimator(this, 1))
    }
}
