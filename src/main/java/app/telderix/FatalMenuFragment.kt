/*
 * Shows the main menu with three panels, my club, sim and draft, each a button that opens its own
 * fragment through FragmentNavigator. The layout is inflated once and kept in view, and the lazy
 * lookups read from it. Later onCreateView calls only redo the title, the XP animation and
 * refreshContent. refreshContent fills each panel from its AppServices source: series progress
 * rings and icons by slot, reward icons and amounts, division bars, and PreferenceStore flags that
 * choose between a season label and a new-season badge.
 */
package app.telderix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.storage.Analytics
import app.draft.AppServices
import app.lineup.SeriesStore
import app.lineup.TeldeRixSquad
import app.state.AppState
import app.state.DeviceInfo
import app.state.StorageKey
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.ui2.TextHelper
import app.ui5.showBanner
import app.ui5.toggleActionMode
import app.ui5.setBottomMargin
import app.ui5.setTitleContent
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.ViewExt
import app.ui5.setImageOrResource
import app.util.LogUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.LevelProgressBar
import java.util.Locale

class FatalMenuFragment : AnimatedFragment() {
	/**
	 * Set on the first onCreateView and never replaced, so every lazy lookup below must run only
	 * after inflation and then stays bound to this layout.
	 */
	private lateinit var view: View

	private val myClubButton by lazy { view.findViewById<View>(R.id.my_club_button) }
	private val myClubNewSeason by lazy { view.findViewById<ImageView>(R.id.my_club_new_season) }
	/**
	 * Nine slots looked up from the series_player ids and filled by position from visibleSeries,
	 * which therefore must hold at most nine entries.
	 */
	private val myClubRatingIcons by lazy {
		listOf(
			R.id.my_club_series_player_1, R.id.my_club_series_player_2, R.id.my_club_series_player_3,
			R.id.my_club_series_player_4, R.id.my_club_series_player_5, R.id.my_club_series_player_6,
			R.id.my_club_series_player_7, R.id.my_club_series_player_8, R.id.my_club_series_player_9
		).map { view.findViewById<ImageView>(it) }
	}
	private val myClubProgressRings by lazy {
		listOf(
			R.id.my_club_series_progress_1, R.id.my_club_series_progress_2, R.id.my_club_series_progress_3,
			R.id.my_club_series_progress_4, R.id.my_club_series_progress_5, R.id.my_club_series_progress_6,
			R.id.my_club_series_progress_7, R.id.my_club_series_progress_8, R.id.my_club_series_progress_9
		).map { view.findViewById<ProgressRing>(it) }
	}
	/**
	 * Looked up from the series_rating ids; refreshContent puts the rating drawable into these
	 * slots.
	 */
	private val myClubPlayerIcons by lazy {
		listOf(
			R.id.my_club_series_rating_1, R.id.my_club_series_rating_2, R.id.my_club_series_rating_3,
			R.id.my_club_series_rating_4, R.id.my_club_series_rating_5, R.id.my_club_series_rating_6,
			R.id.my_club_series_rating_7, R.id.my_club_series_rating_8, R.id.my_club_series_rating_9
		).map { view.findViewById<ImageView>(it) }
	}
	private val myClubTimerBackground by lazy { view.findViewById<ImageView>(R.id.my_club_timer_background) }
	private val myClubName by lazy { view.findViewById<TextView>(R.id.my_club_time_left) }
	private val myClubSeasonLabel by lazy { view.findViewById<TextView>(R.id.my_club_season_label) }

	private val simButton by lazy { view.findViewById<View>(R.id.sim_button) }
	private val simNewSeason by lazy { view.findViewById<ImageView>(R.id.sim_new_season) }
	/**
	 * Seven sim slots; refreshContent takes at most seven series, so these lists cannot be
	 * overrun.
	 */
	private val simPlayerIcons by lazy {
		listOf(
			R.id.sim_series_player_1, R.id.sim_series_player_2, R.id.sim_series_player_3,
			R.id.sim_series_player_4, R.id.sim_series_player_5, R.id.sim_series_player_6,
			R.id.sim_series_player_7
		).map { view.findViewById<ImageView>(it) }
	}
	private val simProgressRings by lazy {
		listOf(
			R.id.sim_series_progress_1, R.id.sim_series_progress_2, R.id.sim_series_progress_3,
			R.id.sim_series_progress_4, R.id.sim_series_progress_5, R.id.sim_series_progress_6,
			R.id.sim_series_progress_7
		).map { view.findViewById<ProgressRing>(it) }
	}
	private val simRatingIcons by lazy {
		listOf(
			R.id.sim_series_rating_1, R.id.sim_series_rating_2, R.id.sim_series_rating_3,
			R.id.sim_series_rating_4, R.id.sim_series_rating_5, R.id.sim_series_rating_6,
			R.id.sim_series_rating_7
		).map { view.findViewById<ImageView>(it) }
	}
	private val simTimerBackground by lazy { view.findViewById<ImageView>(R.id.sim_timer_background) }
	private val simName by lazy { view.findViewById<TextView>(R.id.sim_time_left) }
	private val simSeasonLabel by lazy { view.findViewById<TextView>(R.id.sim_season_label) }

	private val draftButton by lazy { view.findViewById<View>(R.id.draft_button) }
	private val draftNewSeason by lazy { view.findViewById<ImageView>(R.id.draft_new_season) }
	private val rewardCover by lazy { view.findViewById<RewardCover>(R.id.reward_cover) }
	/**
	 * Two compact icons for the draft rewards at index 1 and 2, while index 0 goes to rewardCover.
	 */
	private val rewardIcons by lazy {
		listOf(R.id.reward_icon_1, R.id.reward_icon_2).map { view.findViewById<ImageView>(it) }
	}
	/**
	 * Three amount texts, one for each reward index from 0 to 2.
	 */
	private val divisionTexts by lazy {
		listOf(R.id.reward_amount_1, R.id.reward_amount_2, R.id.reward_amount_3).map { view.findViewById<TextView>(it) }
	}
	private val draftTimerBackground by lazy { view.findViewById<ImageView>(R.id.draft_timer_background) }
	private val draftName by lazy { view.findViewById<TextView>(R.id.draft_time_left) }
	private val divisionLabel by lazy { view.findViewById<TextView>(R.id.division_label) }
	/**
	 * Two bars showing the division; the fill rule is in refreshContent.
	 */
	private val draftDivisionBars by lazy {
		listOf(R.id.draft_division_bar_1, R.id.draft_division_bar_2).map { view.findViewById<ImageView>(it) }
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		AppState.lastValue = "FatalMenu"
		val crashReporter = Analytics.getInstance()
		LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, crashReporter)
		// Inflation, resizing and press handlers run only on the first call, so they are set up
		// once per fragment instance.
		if (::view.isInitialized.not()) {
			view = inflater.inflate(R.layout.fragment_fatal_menu, container, false)
			AppServices.fatalMenuFragment = this
			ViewExt.setDebugName(view, "FatalMenu Fragment")
			setBottomMargin(view)

			// Tablets get 0.999 of the constrained width, and wide screens that are not tablets
			// get 0.8; other devices keep the layout's own width.
			if (DeviceInfo.isTablet() || DeviceInfo.isWideScreen) {
				listOf(myClubButton, simButton, draftButton).forEach { button ->
					(button.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentWidth = if (DeviceInfo.isTablet()) 0.999f else 0.8f
				}
			}
			// Each button opens its fragment by name, and all three pass the same first argument,
			// 6.
			ViewExt.addPressEffect(myClubButton, 0.99f, onClick = { FragmentNavigator.showFragment(6, "FatalMyClubMenu") })
			ViewExt.addPressEffect(simButton, 0.99f, onClick = { FragmentNavigator.showFragment(6, "TeldeRixMenu") })
			ViewExt.addPressEffect(draftButton, 0.99f, onClick = { FragmentNavigator.showFragment(6, "FatalDraft") })
		}
		// These steps run on every onCreateView, so a returning menu shows fresh data.
		toggleActionMode(true)
		setTitleContent(ResourceUtils.getString("fatal_menu_fatal_title"), null, 0.675f)
		LevelProgressBar.animateXpAndCards(AppServices.customViews)
		refreshContent()
		return view
	}

	/**
	 * The banner appears only after the transition finishes, and is skipped when adView is null.
	 */
	override fun onTransitionEnd() {
		AppState.adView?.showBanner()
	}

	fun refreshContent() {
		AppServices.fatalMyClub()
		myClubSeasonLabel.text = "SEASON " + SeriesStore.getUpdateNumber()
		// Locale.ROOT keeps the uppercasing independent of the device locale.
		myClubName.text = TextHelper.formatLabel(AppServices.fatalMyClub().getMaxLevel(), 13, "LEFT").uppercase(Locale.ROOT)
		for ((index, series) in AppServices.fatalMyClub().visibleSeries.withIndex()) {
			// Progress is points over needed points, with the divisor raised to at least 1: 3 of 4
			// gives 0.75, while 3 of 0 gives 3.0 instead of a division by zero.
			myClubProgressRings[index].setProgress(series.points.value.toFloat() / maxOf(series.pointsNeeded.value, 1))
			// Each series needs at least one reward. Here myClubRatingIcons receives the first
			// reward's image, and myClubPlayerIcons receives the rating drawable below.
			myClubRatingIcons[index].setImageOrResource(series.rewards[0].getIcon())
			// A rating value of 2 selects the drawable named fatal_menu_button_my_club_rating_2.
			myClubPlayerIcons[index].setImageOrResource(ResourceUtils.getDrawable("fatal_menu_button_my_club_rating_${series.rating.value}"))
		}
		// When the new-series flag is true, the season label and the timer background show and the
		// new-season badge hides; when it is false, the reverse holds.
		ViewExt.setVisible(myClubSeasonLabel, PreferenceStore.getBoolean(4, StorageKey.fatalMyClubIsNewSeries))
		ViewExt.setVisible(myClubTimerBackground, PreferenceStore.getBoolean(4, StorageKey.fatalMyClubIsNewSeries))
		ViewExt.setVisible(myClubTimerBackground, PreferenceStore.getBoolean(4, StorageKey.fatalMyClubIsNewSeries))
		ViewExt.setVisible(myClubNewSeason, !PreferenceStore.getBoolean(4, StorageKey.fatalMyClubIsNewSeries))

		AppServices.teldeRix()
		simSeasonLabel.text = "SEASON " + TeldeRixSquad.currentUpdateNumber
		simName.text = TextHelper.formatLabel(AppServices.teldeRix().maxRound, 13, "LEFT").uppercase(Locale.ROOT)
		// take(7) matches the seven sim slots; with fewer series, the remaining slots keep
		// whatever they showed before.
		for ((index, series) in AppServices.teldeRix().filteredSeries.take(7).withIndex()) {
			simProgressRings[index].setProgress(series.points.value.toFloat() / maxOf(series.pointsNeeded.value, 1))
			simPlayerIcons[index].setImageOrResource(series.rewards[0].getIcon())
			simRatingIcons[index].setImageOrResource(ResourceUtils.getDrawable("fatal_menu_button_sim_rating_${series.rating.value}"))
		}
		// Same toggle as for my club, driven by teldeRixIsNewSeries.
		ViewExt.setVisible(simSeasonLabel, PreferenceStore.getBoolean(4, StorageKey.teldeRixIsNewSeries))
		ViewExt.setVisible(simTimerBackground, PreferenceStore.getBoolean(4, StorageKey.teldeRixIsNewSeries))
		ViewExt.setVisible(simTimerBackground, PreferenceStore.getBoolean(4, StorageKey.teldeRixIsNewSeries))
		ViewExt.setVisible(simNewSeason, !PreferenceStore.getBoolean(4, StorageKey.teldeRixIsNewSeries))

		// The draft panel shows its expireAt label, formatted the same way as the other two
		// panels.
		draftName.text = TextHelper.formatLabel(AppServices.fatalDraft().state.expireAt, 13, "LEFT").uppercase(Locale.ROOT)
		// The current division's rewards must hold at least three entries: index 0 goes to the cover, and 1 and 2 to
		// the compact icons.
		rewardCover.bindReward(AppServices.fatalDraft().state.getCurrentDivRewards()[0])
		rewardIcons[0].setImageOrResource(AppServices.fatalDraft().state.getCurrentDivRewards()[1].getIcon(small = true))
		rewardIcons[1].setImageOrResource(AppServices.fatalDraft().state.getCurrentDivRewards()[2].getIcon(small = true))
		// Amount text for rewards 0 to 2, the same three rewards that feed the cover and the
		// icons.
		for (i in 0 until 3) {
			divisionTexts[i].text = AppServices.fatalDraft().state.getCurrentDivRewards()[i].formatAmount(true, "x")
		}
		divisionLabel.text = "DIVISION " + AppServices.fatalDraft().state.division
		// Bar index i is filled when 3 minus the division is at least i: division 1 or 2 fills
		// both bars, division 3 fills only bar 0, and division 4 fills none.
		for ((index, bar) in draftDivisionBars.withIndex()) {
			bar.setImageOrResource(
				ResourceUtils.getDrawable(
					if (3 - AppServices.fatalDraft().state.division >= index) {
						"fatal_draft_division_bar_fill"
					} else {
						"fatal_draft_division_bar_empty"
					}
				)
			)
		}
		// The draft panel has no season label, so its flag toggles only the timer background and
		// the new-season badge.
		ViewExt.setVisible(draftTimerBackground, PreferenceStore.getBoolean(4, StorageKey.fatalDraftIsNewSeason))
		ViewExt.setVisible(draftTimerBackground, PreferenceStore.getBoolean(4, StorageKey.fatalDraftIsNewSeason))
		ViewExt.setVisible(draftNewSeason, !PreferenceStore.getBoolean(4, StorageKey.fatalDraftIsNewSeason))
	}
}
