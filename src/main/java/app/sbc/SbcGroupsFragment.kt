/*
 * Builds the SBC groups screen from the groups in AppServices.sbcHelper, showing only those whose
 * groupType matches AppState.pageState in a one-column grid. Each call to onCreateView records the
 * screen name for analytics and refreshes the top bar, the title and the adapter items, but it
 * inflates and wires the view hierarchy only the first time. The list starts transparent with the
 * spinner shown, and onExitFinished later passes both to RecyclerUtils.animateList. getRootView,
 * and the lazy views that depend on it, can be used only after onCreateView has inflated the
 * layout.
 */
package app.sbc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.draft.AppServices
import app.adapters.SbcGroupAdapter
import app.market.AnimatedFragment
import app.state.AppState
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.RecyclerUtils
import app.ui3.StringUtils
import app.ui3.setBottomMargin
import app.ui3.setInvisible
import app.ui3.setTitle
import app.ui3.toggleSearch
import app.ui3.trackView
import app.storage.Analytics

import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CustomViewUtils

class SbcGroupsFragment : AnimatedFragment() {
    private val adapter: SbcGroupAdapter by lazy { ScreenSupplier(0).invoke() as SbcGroupAdapter }
    private lateinit var view: View
    val recyclerView: RecyclerView by lazy { ViewFactory(this, 0).invoke() as RecyclerView }
    val spinner: ProgressBar by lazy { ViewResolver(this, 0).invoke() as ProgressBar }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "SBCGroups"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        // The inflated view is kept across calls, so registering as AppServices.sbcResultFragment,
        // setting the layout manager and adapter, and adding spacing happen once; later calls
        // reuse the same hierarchy.
        if (!::view.isInitialized) {
            view = inflater.inflate(R.layout.fragment_sbc_groups, container, false)
            AppServices.sbcResultFragment= this
            getRootView().trackView("SBC Groups Fragment")
            setBottomMargin(getRootView())

            recyclerView.layoutManager = GridLayoutManager(AppServices.getMainActivity(), 1)
            recyclerView.adapter = adapter
            RecyclerUtils.addSpacing(recyclerView, 10)
        }

        toggleSearch(true)
        CustomViewUtils.refresh(AppServices.getTopBar())
        setTitle(
            StringUtils.loadDrawable("ic_sbc"),
            "SBC",
            0.45f
        )

        // Items are replaced on every call, so a change to AppState.pageState shows up when the
        // screen is opened again; if no group matches, the list is empty.
        adapter.items = AppServices.sbcHelper.groups.filter { it.groupType == AppState.pageState}
        // These values are reset on every call because a reused view keeps the alpha and
        // visibility it had before.
        recyclerView.alpha = 0f
        spinner.alpha = 1f
        spinner.setInvisible(false)
        return getRootView()
    }


    override fun onExitFinished() {
        RecyclerUtils.animateList(
            recyclerView,
            false,
            spinner,
            ExitCallback(1)
        )
        // Writes false under StorageKey.isNewSBCGroups after the list animation has been started.
        PrefsStore.put(false, StorageKey.isNewSBCGroups)
    }

    /**
     * Provides a non-null accessor for the root view.
     * Throws UninitializedPropertyAccessException if the view hasn't been created yet.
     */
    fun getRootView(): View {
        if (!::view.isInitialized) {
            throw UninitializedPropertyAccessException("lateinit property view has not been initialized")
        }
        return view
    }
}
