package app.telderix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.CrashReporter
import app.draft.AppServices
import app.state.AppState
import app.state.MenuSection
import app.state.StorageKey
import app.market.AnimatedFragment
import app.ui2.MyClubSeriesAdapter
import app.ui2.TextHelper
import app.ui5.FragmentExtensions
import app.ui5.PreferenceStore
import app.ui5.RecyclerViewUtils
import app.ui5.ResourceUtils
import app.ui5.ViewExt
import app.util.LogUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.TopBar
import java.util.Locale

/**
 * Screen listing the active my-club series with totals taken across all series.
 */
class FatalMyClubFragment : AnimatedFragment() {
	private lateinit var view: View

	private val recyclerView by lazy { view.findViewById<RecyclerView>(R.id.recycler_view) }
	private val spinner by lazy { view.findViewById<ProgressBar>(R.id.spinner) }
	private val titleLabel by lazy { view.findViewById<TextView>(R.id.time_left_label) }
	private val playerCountLabel by lazy { view.findViewById<TextView>(R.id.player_count_label) }
	private val totalLabel by lazy { view.findViewById<TextView>(R.id.total_label) }
	private val secondaryLabel by lazy { view.findViewById<TextView>(R.id.secondary_label) }
	private val adapter by lazy { MyClubSeriesAdapter() }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		AppState.lastValue = "FatalMyClubMenu"
		val crashReporter = CrashReporter.getInstance()
		LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, crashReporter)
		// Inflated once. Layout manager, adapter and spacing are attached only on the first call.
		if (::view.isInitialized.not()) {
			view = inflater.inflate(R.layout.fragment_fatal_my_club, container, false)
			AppServices.fatalMyClubFragment = this
			FragmentExtensions.setupRootView(this, view)

			val view1 = recyclerView
			// A single-column grid.
			view1.layoutManager = GridLayoutManager(AppServices.appContext(), 1)
			recyclerView.adapter = adapter
			RecyclerViewUtils.addSpacing(recyclerView, 10)
		}
		FragmentExtensions.setBackButtonVisible(this, true)
		FragmentExtensions.setTitle(this, ResourceUtils.getString("fatal_my_club_menu_title"), textScale = 0.75f)
		TopBar.update(AppServices.mainActivity())
		AppState.setMenuSection(MenuSection.fatalMyClub)
		// Refreshed before activeSeries is read, so the adapter receives the updated list.
		AppServices.fatalMyClub().refresh()
		adapter.items = AppServices.fatalMyClub().activeSeries
		// The list starts fully transparent and is faded in at onTransitionEnd.
		recyclerView.alpha = 0f
		spinner.alpha = 1f
		ViewExt.setVisible(spinner, false)
		titleLabel.text = TextHelper.timeLeft(AppServices.fatalMyClub().endTime()).uppercase(Locale.ROOT)
		playerCountLabel.text = AppServices.fatalMyClub().completedCount().toString()
		// Totals sum over allSeries, not just the active ones, and an empty list gives 0.
		totalLabel.text = AppServices.fatalMyClub().allSeries.sumOf { it.wins.get() }.toString()
		secondaryLabel.text = AppServices.fatalMyClub().allSeries.sumOf { it.goals.get() }.toString()
		return view
	}

	override fun onTransitionEnd() {
		RecyclerViewUtils.fadeIn(recyclerView, false, spinner) {
			it.alpha = 1f
		}
		// Clearing the flag after the screen is shown makes FatalMenuFragment hide its season
		// label and timer background and show myClubNewSeason.
		PreferenceStore.put(false, StorageKey.fatalMyClubIsNewSeries)
	}
}
