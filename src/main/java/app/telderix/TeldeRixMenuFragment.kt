/*
 * Menu fragment for the TeldeRix mode that lists series in a single-column grid with overall
 * totals above it. onCreateView inflates and wires the layout only on the first visit, but on
 * every visit it sets the mode, reloads the series, points the adapter at the filtered list and
 * hides the list behind the spinner. onTransitionEnd then fades the list in and clears the
 * new-series flag, so it relies on onCreateView having run first.
 */
package app.telderix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.ui2.SimSeriesAdapter
import app.market.AnimatedFragment
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.storage.Analytics
import app.ui2.TextHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.setBottomMargin
import app.ui3.setInvisible
import app.ui5.setTitleContent
import app.ui5.fadeInLoading
import app.ui5.showLoadingText
import app.ui5.loadDrawableBitmap
import app.ui3.toggleSearch
import app.ui3.trackView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar

class TeldeRixMenuFragment : AnimatedFragment() {

    lateinit var rootView: View

    /**
     * Views are looked up lazily from rootView and cached, so none may be read before rootView is
     * assigned; since rootView is set only once, the cached views stay valid across visits.
     */
    val recyclerView: RecyclerView by lazy { rootView.findViewById(R.id.recyclerView) }
    private val spinner: ProgressBar by lazy { rootView.findViewById(R.id.spinner) }
    val titleView: TextView by lazy { rootView.findViewById(R.id.teldeRixTitle) }
    private val countView: TextView by lazy { rootView.findViewById(R.id.teldeRixCount) }
    private val powerView: TextView by lazy { rootView.findViewById(R.id.teldeRixPower) }
    private val staminaView: TextView by lazy { rootView.findViewById(R.id.teldeRixStamina) }

    val adapter by lazy { SimSeriesAdapter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "TeldeRixMenu"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")
        // The layout is inflated once and reused on later visits
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_fatal_sim_menu, container, false)

            // Registers this instance with AppServices once, at first inflation.
            AppServices.teldeRixFragmentCompat = this
            rootView.trackView("TeldeRixMenu Fragment")
            setBottomMargin(rootView)

            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
            recyclerView.adapter = adapter
            recyclerView.showLoadingText(10)
        }

        toggleSearch(true)
        setTitleContent(loadDrawableBitmap("fatal_sim_menu_title"), null, 0.675f)
        LevelProgressBar.animateXpAndCards(AppServices.customViews)
        AppState.mode = GameMode.teldeRix

        // The series is reloaded before filteredSeries is read, so the adapter gets the fresh list
        // on each visit.
        AppServices.teldeRixHelper.loadNewSeries()
        adapter.seriesList = AppServices.teldeRixHelper.filteredSeries

        // The list starts transparent and the spinner visible; the fade-in in onTransitionEnd
        // reverses this.
        recyclerView.alpha = 0f
        spinner.alpha = 1f
        spinner.setInvisible(false)

        // The max round is formatted by TextHelper and upper-cased for the title.
        titleView.text = TextHelper.formatLabel(AppServices.teldeRixHelper.maxRound, 15, null).uppercase()
        countView.text = AppServices.teldeRixHelper.totalPoints.toString()
        // Totals over all series
        powerView.text = AppServices.teldeRixHelper.totalRating.toString()
        // An empty series list shows 0 for the totals.
        staminaView.text = AppServices.teldeRixHelper.series.sumOf { it.trophies }.toString()

        return rootView
    }

    override fun onTransitionEnd() {
        recyclerView.fadeInLoading(false, spinner) { }
        // Clears the new-series flag once the screen has been shown.
        PrefsStore.put(false, StorageKey.teldeRixIsNewSeries)
    }
}
