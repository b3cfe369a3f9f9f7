/*
 * Shows the list of draft cups, with a daily reset countdown, two filter buttons and a
 * league/knockout mode chooser. The fragment keeps its root view across visits, so views are
 * inflated and wired only on the first onCreateView. bindContent runs on every entry. Entry takes
 * one of two paths depending on AppState.returningFromCup. On return from a cup, the list is shown
 * at once and onTransitionEnd clears the flag and posts a delayed action. Otherwise the list stays
 * hidden behind the spinner until onTransitionEnd fades it in. highlightFilter re-sorts the shared
 * cup list and rebinds the adapter.
 */
package app.draft3

import com.jaldavan.madfut.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.Analytics
import app.backup2.ResetTimes
import app.data.wrapInList
import app.draft.AppServices
import app.draft.ButtonActionCallback
import app.draft.IndexedThunk
import app.draft.MenuCallbacks
import app.draft.StartupAction
import app.draft.StartupActionCallback
import app.draft2.ActionRouter
import app.draft2.ViewSupplier
import app.fragments.LazyValueProvider
import app.fragments.UiActionLambda
import app.fragments.ViewLookup
import app.fragments.ViewLookupAction
import app.fragments.ViewLookupFunction2
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.content.GaldeRex
import app.screens.LazyLookup
import app.sorting.sortCups
import app.state.AppState
import app.state.ScreenMetrics
import app.state.StorageKey
import app.ui2.CupMenuAdapter
import app.ui4.DeferredViewAction2
import app.ui4.LazyViewInitializer
import app.ui4.ViewLoaderFunction
import app.ui4.ViewLookupTask
import app.ui5.AppUtils
import app.ui5.setBottomMargin
import app.ui5.setTitleContent
import app.ui5.toggleActionMode
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.fadeInLoading
import app.ui5.fadeInLoadingDefault
import app.ui5.setClickActionWithView
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.showLoadingText
import app.ui5.toggleBanner
import app.data.wrapInList
import app.util.ListUtils
import app.util.LogUtils
import com.jaldavan.madfut.customViews.LevelBarView

class DraftCupsFragment : AnimatedFragment() {

    lateinit var rootView: View

    private val titleText: TextView by lazy { DeferredViewAction2(this, 12).invoke() as TextView }
    val recyclerView: RecyclerView by lazy { ActionRouter(this, 6).invoke() as RecyclerView }
    private val timerArea: View by lazy { rootView.findViewById<View>(R.id.timerArea) }
    private val spinner: ProgressBar by lazy { UiActionLambda(this, 12).invoke() as ProgressBar }
    val filterSortByDate: ConstraintLayout by lazy { ViewLoaderFunction(this, 29).invoke() as ConstraintLayout }
    val filterInProgress: ConstraintLayout by lazy { rootView.findViewById<ConstraintLayout>(R.id.filterInProgress) }
    val chooseModeOverlay: View by lazy { rootView.findViewById<View>(R.id.chooseModeOverlay) }
    val headerText: TextView by lazy { rootView.findViewById<TextView>(R.id.headerText) }
    private val chooseModeLeagueButton: View by lazy { rootView.findViewById<View>(R.id.chooseModeLeagueButton) }
    private val chooseModeKnockoutButton: View by lazy { rootView.findViewById<View>(R.id.chooseModeKnockoutButton) }

    val adapter: CupMenuAdapter by lazy { CupMenuAdapter() }

    companion object {
        @JvmStatic
        fun refreshDraftCups() {
            if (AppServices.getCupsManager().cups.isEmpty()) {
                AppServices.overlayScreen.show("Loading...", false)
                AppServices.getCupsState().load(StartupAction(9))
            } else {
                AppServices.getCupsManager().reload()
                ClickerGuard.showBlackScreen(null, MenuCallbacks(9))
            }
        }
    }

    fun bindContent() {
        chooseModeOverlay.setInvisible(true)
        titleText.text = AppUtils.formatDuration(
            ResetTimes.secondsUntilDayReset(),
            15,
            null
        ).uppercase()

        // At the latest level the daily cup is appended to a new list, so it always appears last.
        // At other levels the adapter gets the state's own list, so sorting that list in place
        // changes what the adapter holds.
        val displayedCups: ArrayList<GaldeRex> = if (AppState.isLatestLevel()) {
            val extraCups = wrapInList(AppServices.getCupsState().todaysDailyCup)
            ArrayList(AppServices.getCupsState().cups + extraCups)
        } else {
            AppServices.getCupsState().cups
        }

        adapter.cups = displayedCups

        // A return from a cup shows the list fully opaque right away. A first entry keeps it
        // transparent with the spinner showing until onTransitionEnd fades it in.
        if (AppState.returningFromCup) {
            recyclerView.alpha = 1f
            recyclerView.setInvisible(false)
            spinner.setInvisible(true)
            adapter.notifyDataSetChanged()
        } else {
            recyclerView.alpha = 0f
            spinner.alpha = 1f
            spinner.setInvisible(false)
        }

        // The reset timer is shown only at the latest level, the same condition that adds the
        // daily cup.
        timerArea.setInvisible(!AppState.isLatestLevel())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "DraftCupsMenu"
        LogUtils.log("fragment_${AppState.lastValue}", Analytics.instance())

        // A reused fragment already has its views and click handlers, so inflating again would
        // replace the view they are bound to.
        if (!this::rootView.isInitialized) {
            AppServices.setDraftCupsFragment(this)

            rootView = inflater.inflate(R.layout.fragment_draft_cups, container, false)

            setBottomMargin(rootView)

            recyclerView.layoutManager = LinearLayoutManager(AppServices.getMainActivity())
            recyclerView.adapter = adapter
            recyclerView.showLoadingText(10)

            // The top padding is 40 dp plus 7% of the screen scale, truncated to an int. For
            // example, a scale of 1000 adds 70 px.
            recyclerView.setPadding(
                0,
                AppUtils.dpToPx(40).toInt() + (0.07f * ScreenMetrics.getScale()).toInt(),
                0,
                AppUtils.dpToPx(10).toInt()
            )

            filterSortByDate.setPressScale(0.95f, onRelease = { LazyLookup(this, 4)() })
            filterInProgress.setPressScale(0.95f, onRelease = LazyValueProvider(this, 9))
            chooseModeLeagueButton.setPressScale(0.98f, onRelease = ButtonActionCallback(this, 9))
            chooseModeKnockoutButton.setPressScale(0.98f, onRelease = StartupActionCallback(this, 10))
            // Tapping anywhere on the overlay dismisses the mode chooser.
            chooseModeOverlay.setClickActionWithView { chooseModeOverlay.setInvisible(true) }
        }

        toggleActionMode(true)
        setTitleContent(text = "Draft Cups")

        LevelBarView.playBarAnimationWithDelay(AppServices.getAlertDialog())
        AppState.draftCupsMenuOpened = true

        bindContent()
        return rootView
    }

    override fun onTransitionEnd() {
        // The flag is cleared here, after the transition, so bindContent during the same entry
        // still saw it set and the next entry takes the fade-in path.
        if (AppState.returningFromCup) {
            AppState.returningFromCup = false
            AppState.adView?.toggleBanner()
            FragmentNavigator.postDelayed(350, LazyViewInitializer(this, 9))
        } else {
            recyclerView.fadeInLoading(false, spinner, IndexedThunk(8))
        }

        // Opening this menu clears the "new" marker for draft cups.
        PreferenceStore.putDefault(false, StorageKey.draftCupsIsNew)
    }

    fun highlightFilter(filter: ConstraintLayout) {
        // Both filters start by sorting with sortCups. The in-progress filter then sorts again
        // with its own comparator, so only its order replaces the date order.
        AppServices.getCupsState().cups.sortCups()

        if (filter == filterSortByDate) {
            val sortByDateBackground = ResourceUtils.getDrawableId("draft_cups_menu_filter_button_highlighted")
            // A background that cannot be applied is left as it is
            try {
                filterSortByDate.setBackgroundResource(sortByDateBackground)
            } catch (e: Error) {
            }
            val inProgressBackground = ResourceUtils.getDrawableId("draft_cups_menu_filter_button")
            try {
                filterInProgress.setBackgroundResource(inProgressBackground)
            } catch (e: Error) {
            }
        } else {
            val sortByDateBackground = ResourceUtils.getDrawableId("draft_cups_menu_filter_button")
            try {
                filterSortByDate.setBackgroundResource(sortByDateBackground)
            } catch (e: Error) {
            }
            val inProgressBackground = ResourceUtils.getDrawableId("draft_cups_menu_filter_button_highlighted")
            try {
                filterInProgress.setBackgroundResource(inProgressBackground)
            } catch (e: Error) {
            }
            val cups = AppServices.getCupsState().cups
            ListUtils.sort(cups, SelectorComparator(CupSortSelector(0)))
        }

        // The displayed list is rebuilt after sorting, the same way bindContent builds it, so the
        // daily cup stays at the end and is never sorted in with the others.
        val displayedCups: ArrayList<GaldeRex> = if (AppState.isLatestLevel()) {
            val extraCups = wrapInList(AppServices.getCupsState().todaysDailyCup)
            ArrayList(AppServices.getCupsState().cups + extraCups)
        } else {
            AppServices.getCupsState().cups
        }

        adapter.cups = displayedCups
        recyclerView.fadeInLoadingDefault()
    }

    /**
     * Reloads the cups (after a day rollover, while this menu is current) and lists them again;
     * refreshDraftCups is the mode buttons' path, which goes on to the last cup's screen.
     */
    fun refresh() {
        AppServices.getCupsManager().reload()
        bindContent()
        // When returning from a cup, bindContent has already made the list visible, so the spinner
        // fade is only needed otherwise.
        if (!AppState.returningFromCup) {
            recyclerView.fadeInLoading(false, spinner, IndexedThunk(8))
        }
    }
}
