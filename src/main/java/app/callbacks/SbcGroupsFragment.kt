/*
 * Shows the SBC groups of the category held in AppState.pageState as a one-column list. The view
 * hierarchy, layout manager and adapter are built on the first onCreateView and reused after that.
 * Each later call filters the groups again and picks one of two reveal paths based on
 * AppState.showGroupsImmediately. onTransitionEnd finishes that path and clears the flag.
 */
package app.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.Analytics
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.FragmentNavigator.postDelayed as animateEntranceDelayed
import app.state.AppState
import app.state.StorageKey
import app.ui2.SbcGroupAdapter
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.fadeInLoading
import app.ui5.setBottomMargin
import app.ui5.setInvisible
import app.ui5.setTitleContent
import app.ui5.showLoadingText
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import app.ui5.trackImpression
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay
import com.jaldavan.madfut.R

class SbcGroupsFragment : AnimatedFragment() {
    /**
     * Set on the first onCreateView and kept afterwards. The lazy view lookups below read from it,
     * so nothing may touch them before it is inflated.
     */
    lateinit var rootView: View

    val recyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.recyclerView)
    }

    val spinner by lazy {
        rootView.findViewById<ProgressBar>(R.id.loadingSpinner)
    }

    val adapter by lazy {
        SbcGroupAdapter()
    }

    /** Inflates/attaches the SBC groups layout on first call and populates the recycler. */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set before logging, so the logged screen name is "fragment_SBCGroups".
        AppState.lastValue = "SBCGroups"
        Analytics.getInstance().logScreen("fragment_${AppState.lastValue}")
        // This guard makes the setup below run once, and later visits reuse the same views and
        // adapter.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.sbc_groups_fragment, container, false)
            AppServices.sbcGroupsFragment = this

            rootView.trackImpression("SBC Groups Fragment")
            setBottomMargin(rootView)

            // A span count of 1 makes the grid a single column.
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
            recyclerView.adapter = adapter
            recyclerView.showLoadingText(10)
        }

        toggleActionMode(true)
        AppServices.alertDialog.playBarAnimationWithDelay()
        setTitleContent(ResourceUtils.loadDrawableBitmap("ic_sbc"), "SBC", 0.45f)
        AppServices.mainActivity.toolBar.setBackgroundColor(0)

        // pageState is set by the menu's card handlers before navigating here. A category with no
        // groups gives the adapter an empty list.
        val filteredChallenges = AppServices.sbcHelper.sbcGroups.filter {
            it.category == AppState.pageState
        }
        adapter.groups = filteredChallenges
        // The immediate path shows the list and hides the spinner now. The other path leaves the
        // list transparent behind the spinner until onTransitionEnd fades it in.
        if (AppState.showGroupsImmediately) {
            recyclerView.alpha = 1f
            recyclerView.setInvisible(false)
            spinner.setInvisible(true)
            adapter.notifyDataSetChanged()
        } else {
            recyclerView.alpha = 0f
            spinner.alpha = 1f
            spinner.setInvisible(false)
        }

        return rootView
    }

    /** Reveals the groups list once the transition ends and clears the new-groups marker. */
    override fun onTransitionEnd() {
        // The flag is reset here, so later visits take the spinner path unless something sets it
        // again.
        if (AppState.showGroupsImmediately) {
            AppState.showGroupsImmediately = false
            AppState.adView?.toggleBanner()
            // The adapter is refreshed again 350 after the transition ends.
            animateEntranceDelayed(350) { adapter.notifyDataSetChanged() }
        } else {
            recyclerView.fadeInLoading(false, spinner) {}
        }

        // Runs on both paths, so any completed visit clears the new-groups marker.
        PreferenceStore.put(false, StorageKey.isNewSBCGroups)
    }
}
