/*
 * Shows the draft cups in a recycler view and lets the user reorder them with two filter buttons.
 * onCreateView inflates and wires the layout only on its first call, registering the fragment as
 * AppServices.galdeRexFragmentHelper. On every call it resets the title bar and calls updateMenu,
 * which fills the adapter but hides the list behind a spinner until onEnterAnimationEnd reveals
 * it. selectFilter and updateMenu both build the adapter contents as the helper's cups followed by
 * one newCupItem entry, so the list always ends with that entry.
 */
package app.galderex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.adapters.DraftCupsAdapter
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.content.SecondaryComparator
import app.mainmenu.DeferredAction
import app.mainmenu.SwitchFunctionA
import app.mainmenu.SwitchFunctionB
import app.mainmenu.SwitchFunctionC
import app.state.AppState
import app.model.ComparatorAdapter
import app.state.ScreenMetrics
import app.model.StorageKey
import app.model.sortByDate
import app.squad.WeekTimer
import app.storage.Analytics
import app.ui.ConfigCallback
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.reloadData
import app.ui3.setBottomMargin
import app.ui3.setClickHandler
import app.ui3.setInvisible
import app.ui3.setItemSpacing
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTitleBar
import app.ui3.showAfterLoading
import app.ui3.toggleSearch
import app.ui5.dpToPx
import app.ui5.formatDuration
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CustomViewAnimations
import java.util.Locale

/** Menu listing the draft cups, with a date filter and an in-progress filter. */
class GaldeRexMenuFragment : AnimatedFragment() {

    /**
     * Set in onCreateView, and every lazy view field below reads it, so none of them may be
     * accessed before the first onCreateView.
     */
    lateinit var rootView: View

    /**
     * Each view comes from a lookup helper called with a kind number and is cached on first
     * access; the cast throws if the lookup returns another type.
     */
    val titleView by lazy { GaldeRexMenuLookupF(this, 1)() as TextView }
    val recyclerView by lazy { GaldeRexMenuLambda(this, 2)() as RecyclerView }
    val spinner by lazy { GaldeRexMenuLookupC(this, 1)() as ProgressBar }
    val filterSortByDate by lazy { GaldeRexMenuLookupD(this, 1)() as ConstraintLayout }
    val filterInProgress by lazy { GaldeRexMenuLookupE(this, 1)() as ConstraintLayout }
    val chooseModeOverlay by lazy { GaldeRexMenuLookupC(this, 0)() as View }
    /**
     * Unlike the other fields, headerText keeps whatever type the lookup returns, with no cast.
     */
    val headerText by lazy { GaldeRexMenuLookupD(this, 0)() }
    val chooseModeLeagueButton by lazy { GaldeRexMenuLookupE(this, 0)() as View }
    val chooseModeKnockoutButton by lazy { GaldeRexMenuLookupF(this, 0)() as View }

    val adapter by lazy { SwitchFunctionA(10)() as DraftCupsAdapter }

    companion object {
        /**
         * When no teams are held yet, cups are loaded behind a loading indicator and
         * SwitchFunctionC(13) receives the result; otherwise the user's team is selected and
         * DeferredAction(11) runs through the overlay with no reload.
         */
        fun loadDraftCups() {
            if (AppServices.galdeRex.teams.isEmpty()) {
                AppServices.galdeRexMatchFragmentHelper.showLoading("Loading...", false)
                AppServices.draftCupsHelper.load(SwitchFunctionC(13))
            } else {
                AppServices.galdeRex.selectUserTeam()
                ClickerGuard.showOverlay(DeferredAction(11))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        AppState.lastValue = "DraftCupsMenu"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")
        // Because the view is kept across calls, the layout setup and click handlers are wired
        // once, while the lines after this block run on every call.
        if (!this::rootView.isInitialized) {
            AppServices.galdeRexFragmentHelper = this
            rootView = inflater.inflate(R.layout.fragment_draft_cups_menu, container, false)
            setBottomMargin(rootView)
            setupLayout()
        }
        toggleSearch(true)
        setTitleBar(title = "Draft Cups")
        CustomViewAnimations.animateXpAndCards(AppServices.topBar)
        AppState.isInMenu = true
        updateMenu()
        return rootView
    }

    override fun onEnterAnimationEnd() {
        // Reveals the recycler view that updateMenu hid with alpha 0, and clears the draft cups
        // new flag.
        recyclerView.showAfterLoading(false, spinner, SwitchFunctionB(15))
        PrefsStore.put(false, StorageKey.draftCupsIsNew)
    }

    private fun setupLayout() {
        recyclerView.layoutManager = LinearLayoutManager(AppServices.mainActivity)
        recyclerView.adapter = adapter
        recyclerView.setItemSpacing(10)
        // The top padding is 7% of the screen height plus 40 dp; on a 2000 px tall screen the
        // first part is 140 px.
        val topOffset = (ScreenMetrics.height() * 0.07f).toInt()
        recyclerView.setPadding(0, topOffset + dpToPx(40).toInt(), 0, dpToPx(10).toInt())
        filterSortByDate.setPressScaleAndAlpha(0.95f, onClick = GaldeRexMenuLambda(this, 0))
        filterInProgress.setPressScaleAndAlpha(0.95f, onClick = GaldeRexMenuLambda(this, 1))
        chooseModeLeagueButton.setPressScaleAndAlpha(0.98f, onClick = SwitchFunctionB(this, 16))
        chooseModeKnockoutButton.setPressScaleAndAlpha(0.98f, onClick = SwitchFunctionC(this, 14))
        chooseModeOverlay.setClickHandler(ConfigCallback(this, 15))
    }

    fun selectFilter(filterButton: ConstraintLayout) {
        // Both filters start from date order, and the in-progress branch below then re-sorts the
        // same list with a secondary comparator.
        sortByDate(AppServices.draftCupsHelper.cups)
        // Only the date button counts as selected here; any other button, not just
        // filterInProgress, takes the else branch.
        val isSelected = filterButton == filterSortByDate
        // a drawable that fails to load leaves the background unchanged
        if (isSelected) {
            val selectedId = StringUtils.getDrawableId("draft_cups_menu_filter_button_highlighted")
            try {
                filterSortByDate.setBackgroundResource(selectedId)
            } catch (e: Error) {
            }
            val unselectedId = StringUtils.getDrawableId("draft_cups_menu_filter_button")
            try {
                filterInProgress.setBackgroundResource(unselectedId)
            } catch (e: Error) {
            }
        } else {
            val unselectedId = StringUtils.getDrawableId("draft_cups_menu_filter_button")
            try {
                filterSortByDate.setBackgroundResource(unselectedId)
            } catch (e: Error) {
            }
            val selectedId = StringUtils.getDrawableId("draft_cups_menu_filter_button_highlighted")
            try {
                filterInProgress.setBackgroundResource(selectedId)
            } catch (e: Error) {
            }
            val comparator = SecondaryComparator(3)
            AppServices.draftCupsHelper.cups.sortWith(ComparatorAdapter(comparator, 4))
        }
        // The new cup entry is appended after sorting, so it stays last whichever filter is
        // chosen.
        val appended = listOf(AppServices.draftCupsHelper.newCupItem())
        val ordered = AppServices.draftCupsHelper.cups + appended
        adapter.cups = ordered
        recyclerView.reloadData()
    }

    fun updateMenu() {
        chooseModeOverlay.setInvisible(true)
        // The time left until midnight is upper-cased with Locale.ROOT, so the casing does not
        // depend on the device language.
        val resetTime = WeekTimer.secondsUntilMidnight().formatDuration().uppercase(Locale.ROOT)
        titleView.text = resetTime
        val appended = listOf(AppServices.draftCupsHelper.newCupItem())
        val ordered = AppServices.draftCupsHelper.cups + appended
        adapter.cups = ordered
        // The list stays transparent, with the spinner shown, until onEnterAnimationEnd reveals
        // it.
        recyclerView.alpha = 0.0f
        spinner.alpha = 1.0f
        spinner.setInvisible(false)
    }
}
