/*
 * Shows the My Club series as a one-column list with time left, player count and all-time draw and
 * loss totals. onCreateView inflates once per instance, then on every show sets the game mode,
 * refreshes the My Club helper, hands its series to the adapter and hides the list behind the
 * spinner. onExitFinished then fades the list in and clears fatalMyClubIsNewSeries, which
 * FatalMenuFragment reads to choose between its season label and new-season badge.
 */
package app.melrenex

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.adapters.SeriesAdapter
import app.market.AnimatedFragment
import app.mainmenu.SwitchFunctionB
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.storage.Analytics
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui5.fadeIn
import app.ui3.setBottomMargin
import app.ui3.setFadingScroll
import app.ui3.setInvisible
import app.ui3.showTitle
import app.ui3.toggleSearch
import app.work.formatTimeLeft
import com.jaldavan.madfut.customViews.LevelProgressBar

class FatalMyClubMenuFragment : AnimatedFragment() {
    lateinit var view: View
    val str: View by lazy { view.findViewById(StringUtils.getViewId("currentMarketFooter")) }

    val recyclerView: RecyclerView by lazy { view.findViewById(StringUtils.getViewId("seriesRecyclerView")) }
    val spinner: ProgressBar by lazy { view.findViewById(StringUtils.getViewId("seriesSpinner")) }
    val timeLeftLabel: TextView by lazy { view.findViewById(StringUtils.getViewId("seriesTimeLeft")) }
    val playerCountLabel: TextView by lazy { view.findViewById(StringUtils.getViewId("seriesPlayerCount")) }
    val allTimeDrawsLabel: TextView by lazy { view.findViewById(StringUtils.getViewId("seriesAllTimeDraws")) }
    val allTimeLossesLabel: TextView by lazy { view.findViewById(StringUtils.getViewId("seriesAllTimeLosses")) }
    val seriesAdapter: SeriesAdapter by lazy { SeriesAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "FatalMyClubMenu"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        if (!::view.isInitialized) {
            view = inflater.inflate(R.layout.fatal_my_club_menu_fragment, container, false)
            AppServices.fatalMyClubFragment = this

            setBottomMargin(view)

            with (recyclerView) {
                // A span count of 1 lays the grid out as a single column.
                layoutManager = GridLayoutManager(AppServices.getContext(), 1)
                adapter = seriesAdapter
                setFadingScroll(10)
            }
        }


        toggleSearch(true)
        showTitle(StringUtils.loadDrawable("fatal_my_club_menu_title"), titleWidth = 0.75f)

        with(AppServices.getCustomViews()) {
            LevelProgressBar.animateXpAndCards(this)
        }

        AppState.mode = GameMode.fatalMyClub
        // refresh() runs before the series, time and totals are read below.
        AppServices.getFatalMyClubHelper().refresh()
        // The adapter gets the helper's series list anew on every show.
        seriesAdapter.seriesList = AppServices.getFatalMyClubHelper().series
        // The list stays hidden behind the spinner until the enter animation has finished
        recyclerView.alpha = 0f
        // Alpha is reset to 1 on each show because the previous exit passed this spinner to fadeIn
        // as fadeOutProgressBar, and the reused view would keep that state.
        spinner.alpha = 1f
        spinner.setInvisible(false)
        timeLeftLabel.text = AppServices.getFatalMyClubHelper().remainingTime().formatTimeLeft(15, null).uppercase()
        playerCountLabel.text = AppServices.getFatalMyClubHelper().playerCount().toString()
        // Totals are summed over allTimeSeries; an empty list shows 0.
        allTimeDrawsLabel.text = AppServices.getFatalMyClubHelper().allTimeSeries.sumOf { it.allTimeDraws.get() }.toString()
        allTimeLossesLabel.text = AppServices.getFatalMyClubHelper().allTimeSeries.sumOf { it.allTimeLosses.get() }.toString()

        return view
    }

    override fun onExitFinished() {
        recyclerView.fadeIn(false, fadeOutProgressBar = spinner, delegate = SwitchFunctionB(21))
        // Once this is cleared, FatalMenuFragment's next refreshContent shows the My Club season
        // label and timer background and hides the new-season badge.
        PrefsStore.put(false, StorageKey.fatalMyClubIsNewSeries)
    }
}
