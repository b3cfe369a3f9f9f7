/*
 * Shows SBC challenges in a two-column grid, building its view hierarchy once and reusing it on
 * later onCreateView calls. Each creation picks the item source from AppState in a fixed
 * precedence: objectives group, then live challenges, then the page controller's challenges, and
 * binds the matching background. The list starts hidden behind a spinner; onExitFinished reveals
 * it, telling the reveal whether the group shown differs from the last one, which lastBoundId
 * records.
 */
package app.sbc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.SbcAdapter
import app.storage.Analytics
import app.market.AnimatedFragment
import app.challenge3.SbcGroup
import app.images.ImageBinder
import app.state.AppState
import app.draft.AppServices
import app.ui3.FragmentUi
import app.ui3.RecyclerUtils
import app.ui3.StringUtils
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CustomViewUtils

class SbcListFragment : AnimatedFragment() {

    /**
     * Set only on the first onCreateView; the lazy view properties read it, so they must not be
     * touched before then.
     */
    lateinit var rootView: View
    /**
     * Each lazy value is resolved once through its dispatch object, on first access.
     */
    private val backgroundImage by lazy { DispatchLambda(this, 0)() as ImageView }
    private val recyclerView by lazy { SbcViewLambda(this, 1)() as RecyclerView }
    private val spinner by lazy { SbcActionLambda(this, 1)() as ProgressBar }
    private val adapter by lazy { SbcFactoryLambda(1)() as SbcAdapter }
    /**
     * Starts at -1, which is also the id stored for live challenges, so a first visit to live
     * reports no change. Example: -1 != -1 is false.
     */
    var lastBoundId = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "SBCList"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        // Guards one-time setup, so a reused root keeps its adapter and spacing, and AppServices
        // is given this fragment only once.
        if (!::rootView.isInitialized) {
            AppServices.sbcListFragment = this
            rootView = inflater.inflate(R.layout.fragment_sbc_list, container, false)
            ViewExtensions.setDebugName(rootView, "SBCList Fragment")
            FragmentUi.attachRoot(this, rootView)
            recyclerView.layoutManager = GridLayoutManager(AppServices.getContext(), 2)
            recyclerView.adapter = adapter
            RecyclerUtils.addItemSpacing(recyclerView, 10)
        }
        FragmentUi.showTopBar(this, true)
        CustomViewUtils.refresh(AppServices.getTopBar())
        FragmentUi.setHeader(this, StringUtils.drawableId("ic_sbc"), "SBC", 0.45f)
        if (AppState.showingObjectives) {
            // Objectives win over live challenges, which win over the page controller.
            adapter.items = AppState.currentObjectivesGroup.objectives
            ImageBinder.bind(backgroundImage, "<get-backgroundImage>(...)", "objectives_background", backgroundImage)
        } else if (AppState.pageState == SbcGroup.LeagueKind.live) {
            // Loads the live manager before reading its challenges.
            AppServices.getLiveSbcManager().load()
            adapter.items = AppServices.getLiveSbcManager().challenges
            ImageBinder.bind(backgroundImage, "<get-backgroundImage>(...)", "sbc_background", backgroundImage)
        } else {
            adapter.items = AppState.pageController.challenges
            ImageBinder.bind(backgroundImage, "<get-backgroundImage>(...)", "sbc_background", backgroundImage)
        }

        // Keeps the list invisible with the spinner showing until onExitFinished reveals it.
        recyclerView.alpha = 0f
        spinner.alpha = 1f
        ViewExtensions.show(spinner, false)
        return rootView
    }

    override fun onExitFinished() {
        if (AppState.showingObjectives) {
            // The second argument is true when the group's id differs from the last bound one; the
            // id is stored after the reveal call.
            RecyclerUtils.reveal(recyclerView, lastBoundId != AppState.currentObjectivesGroup.id, spinner, SbcRevealLambda(2))
            lastBoundId = AppState.currentObjectivesGroup.id
        } else if (AppState.pageState == SbcGroup.LeagueKind.live) {
            RecyclerUtils.reveal(recyclerView, lastBoundId != -1, spinner, LiveRevealLambda(0))
            lastBoundId = -1
        } else {
            RecyclerUtils.reveal(recyclerView, lastBoundId != AppState.pageController.id, spinner, GroupRevealLambda(0))
            lastBoundId = AppState.pageController.id
        }
    }
}
