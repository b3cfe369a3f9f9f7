/*
 * Shows the my-club series list in a one-column RecyclerView, with totals in labels above it. The
 * layout is built once and reused. Each onCreateView sets the game mode, merges new series, hands
 * visibleSeries to the adapter and refreshes the labels while the list stays hidden.
 * onTransitionEnd then fades the list in and clears fatalMyClubIsNewSeries, the flag
 * FatalMenuFragment reads for its my-club panel.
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
import app.storage.Analytics
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.market.AnimatedFragment
import app.ui2.MyClubSeriesAdapter
import app.ui2.TextHelper
import app.ui5.toggleActionMode
import app.ui5.setBottomMargin
import app.ui5.setTitleContent
import app.ui5.PreferenceStore
import app.ui5.fadeInLoading
import app.ui5.showLoadingText
import app.ui5.ResourceUtils
import app.ui5.ViewExt
import app.util.LogUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import java.util.Locale

class FatalMyClubFragment : AnimatedFragment() {
	/**
	 * Kept across onCreateView calls, so the adapter and layout manager are attached only once.
	 */
	private lateinit var view: View

	val recyclerView by lazy { view.findViewById<RecyclerView>(R.id.recycler_view) }
	private val spinner by lazy { view.findViewById<ProgressBar>(R.id.spinner) }
	val titleLabel by lazy { view.findViewById<TextView>(R.id.time_left_label) }
	private val playerCountLabel by lazy { view.findViewById<TextView>(R.id.player_count_label) }
	private val totalLabel by lazy { view.findViewById<TextView>(R.id.total_label) }
	private val secondaryLabel by lazy { view.findViewById<TextView>(R.id.secondary_label) }
	/**
	 * One adapter per fragment; its series is replaced on each onCreateView.
	 */
	val adapter by lazy { MyClubSeriesAdapter() }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		AppState.lastValue = "FatalMyClubMenu"
		val crashReporter = Analytics.getInstance()
		LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, crashReporter)
		if (::view.isInitialized.not()) {
			view = inflater.inflate(R.layout.fragment_fatal_my_club, container, false)
			AppServices.fatalMyClubFragment = this
			setBottomMargin(view)

			// A span count of 1 makes the grid a single column.
			recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
			recyclerView.adapter = adapter
			recyclerView.showLoadingText(10)
		}
		toggleActionMode(true)
		setTitleContent(ResourceUtils.getString("fatal_my_club_menu_title"), null, 0.75f)
		LevelProgressBar.animateXpAndCards(AppServices.customViews)
		AppState.mode = GameMode.fatalMyClub
		// Refreshed before visibleSeries is read, so the adapter receives the updated list.
		AppServices.fatalMyClub().mergeNewSeries()
		adapter.series = AppServices.fatalMyClub().visibleSeries
		// The list starts transparent and becomes visible only when the fade in onTransitionEnd
		// completes; the spinner is made opaque but left hidden.
		recyclerView.alpha = 0f
		spinner.alpha = 1f
		ViewExt.setVisible(spinner, false)
		titleLabel.text = TextHelper.formatLabel(AppServices.fatalMyClub().getMaxLevel(), 15, null).uppercase(Locale.ROOT)
		playerCountLabel.text = AppServices.fatalMyClub().getTotalCost().toString()
		// Totals sum over all series, not just the active ones, and an empty list gives 0.
		totalLabel.text = AppServices.fatalMyClub().series.sumOf { it.wins.value }.toString()
		secondaryLabel.text = AppServices.fatalMyClub().series.sumOf { it.trophies }.toString()
		return view
	}

	override fun onTransitionEnd() {
		recyclerView.fadeInLoading(false, spinner) {
			recyclerView.alpha = 1f
		}
		// Runs after every entry, so once this list has been shown, the menu's my-club panel
		// switches to its false-flag state.
		PreferenceStore.put(false, StorageKey.fatalMyClubIsNewSeries)
	}
}
