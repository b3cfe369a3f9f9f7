/*
 * Shows a two-column grid of SBC cells whose contents depend on the mode. The sources are the
 * current objective's conditions, the live SBCs, or the page controller's SBCs. onCreateView picks
 * the list and background and always hides the list behind the spinner. onTransitionEnd fades the
 * list in. It compares an id against lastSelectedId to decide whether the shown set changed, then
 * stores that id.
 */
package app.callbacks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.Analytics
import app.draft.AppServices
import app.market.AnimatedFragment
import app.sbc.SbcChallenge2
import app.state.AppState
import app.ui2.SbcCellAdapter
import app.ui5.ResourceUtils
import app.ui5.fadeInLoading
import app.ui5.setBottomMargin
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setTitleContent
import app.ui5.showLoadingText
import app.ui5.toggleActionMode
import app.ui5.trackImpression
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay
import com.jaldavan.madfut.R

class SbcListFragment : AnimatedFragment() {
    lateinit var rootView: View

    val backgroundImage by lazy {
        rootView.findViewById<ImageView>(R.id.fragmentBackgroundImage)
    }

    val recyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.recyclerView)
    }

    val spinner by lazy {
        rootView.findViewById<ProgressBar>(R.id.loadingSpinner)
    }

    val adapter by lazy {
        SbcCellAdapter()
    }

    /**
     * Holds the id shown last: the objective index in objectives mode, -1 for live, and
     * challengeId otherwise. The first live visit therefore compares -1 with -1 and passes false.
     */
    var lastSelectedId: Int = -1

    /** Inflates the SBC list layout on first call and fills the adapter for the current mode. */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppState.lastValue = "SBCList"
        Analytics.getInstance().logScreen("fragment_${AppState.lastValue}")
        if (!::rootView.isInitialized) {
            // Registered before inflation, while the other fragments register after it. This order
            // doesn't affect anything inside this class.
            AppServices.sbcListFragment = this
            rootView = inflater.inflate(R.layout.sbc_list_fragment, container, false)
            rootView.trackImpression("SBCList Fragment")
            setBottomMargin(rootView)

            // A span count of 2 lays the cells out two per row.
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 2)
            recyclerView.adapter = adapter
            recyclerView.showLoadingText(10)
        }

        toggleActionMode(true)
        AppServices.alertDialog.playBarAnimationWithDelay()
        setTitleContent(ResourceUtils.loadDrawableBitmap("ic_sbc"), "SBC", 0.45f)
        AppServices.mainActivity.toolBar.setBackgroundColor(0)

        // objectivesMode is checked first, so it wins even when pageState is live.
        if (AppState.objectivesMode) {
            adapter.sbcList = AppState.currentObjective.conditions
            backgroundImage.setImageOrResource(ResourceUtils.getResourceId("objectives_background"))
        } else if (AppState.pageState == SbcChallenge2.Category.live) {
            // refreshLiveSbcs() runs before liveSbcs is read, so the live list is current on each
            // visit.
            AppServices.sbcHelper.refreshLiveSbcs()
            adapter.sbcList = AppServices.sbcHelper.liveSbcs
            backgroundImage.setImageOrResource(ResourceUtils.getResourceId("sbc_background"))
        } else {
            adapter.sbcList = AppState.pageController.sbcs
            backgroundImage.setImageOrResource(ResourceUtils.getResourceId("sbc_background"))
        }
        // Every visit starts with the list transparent and the spinner shown, whatever the source.
        // onTransitionEnd always does the reveal.
        recyclerView.alpha = 0f
        spinner.alpha = 1f
        spinner.setInvisible(false)

        return rootView
    }

    /** Fades the list in, animating the items only when the shown set changed since last time. */
    override fun onTransitionEnd() {
        // The branches mirror onCreateView so the id compared belongs to the source that was just
        // loaded.
        if (AppState.objectivesMode) {
            recyclerView.fadeInLoading(
                lastSelectedId != AppState.currentObjective.index, spinner
            ) {}
            // Recorded after the fade, so the next visit compares against this one.
            lastSelectedId = AppState.currentObjective.index
        } else if (AppState.pageState == SbcChallenge2.Category.live) {
            // Live always stores -1. Going from challenge 7 to live passes true, and a second live
            // visit in a row passes false.
            recyclerView.fadeInLoading(lastSelectedId != -1, spinner) {}
            lastSelectedId = -1
        } else {
            // Coming back to the same challengeId (7 then 7) passes false. Changing it (7 then 9)
            // passes true.
            recyclerView.fadeInLoading(
                lastSelectedId != AppState.pageController.challengeId, spinner
            ) {}
            lastSelectedId = AppState.pageController.challengeId
        }
    }
}
