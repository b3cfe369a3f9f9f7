/*
 * Shows the evolution challenges in a one-column list and lets the menu switch their order. The
 * root view is inflated once and reused on later onCreateView calls. The lazy views read from it,
 * so they must not be touched before inflation. AppState.flagN picks whether the list appears at
 * once, or a spinner shows first and the list fades in when the transition ends.
 */
package app.evolutions

import challenge.CompletionComparator
import challenge.SbcChallenge
import app.draft.AppServices
import app.util.LogUtils
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.storage.Analytics
import app.state.AppState
import app.state.GameMode
import app.ui2.EvolutionsAdapter
import app.ui5.getDrawableCompat
import app.ui5.getDrawableId
import app.ui5.loadDrawableBitmap
import app.ui5.fadeAlpha
import app.ui5.fadeInLoading
import androidx.core.view.isInvisible
import app.ui5.setActionMode
import app.ui5.setBottomMargin
import app.ui5.showLoadingText
import app.ui5.toggleBanner
import app.ui5.refreshMenuProvider
import app.ui5.setTitleContent
import app.sbc.sortByIndex
import androidx.core.view.MenuProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

class EvosFragment : AnimatedFragment(), MenuProvider {

	lateinit var rootView: View
	/**
	 * Accessing this before rootView is assigned throws, because rootView is lateinit.
	 */
	val recyclerView: RecyclerView by lazy { rootView.findViewById(R.id.recyclerView) }
	private val spinner: ProgressBar by lazy { rootView.findViewById(R.id.spinner) }
	private val evolutionsAdapter by lazy { EvolutionsAdapter() }
	/**
	 * False keeps index order and true sorts with CompletionComparator; the menu shows the _off
	 * icon while true and the _on icon while false.
	 */
	private var sortIncompleteOnTop = false
	private var sortMenuItem: MenuItem? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		AppState.lastValue = "EvosEliteMenu"
		val crashLog = Analytics.getInstance()
		LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, crashLog)

		// Setup runs only for the first view of this instance; later calls skip it and return the
		// same rootView with its adapter intact.
		if (!this::rootView.isInitialized) {
			AppServices.evosFragment = this
			val createdView = inflater.inflate(R.layout.Evolutions_new, container, false)
			this.rootView = createdView
			setBottomMargin(createdView)
			recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
			recyclerView.adapter = evolutionsAdapter
			recyclerView.showLoadingText(5)
		}
		setActionMode(true)
		AppServices.levelBar.refresh()
		AppState.mode = GameMode.evo
		setTitleContent(
			icon = loadDrawableBitmap("ic_evo"),
			text = "Evolutions",
			widthRatio = 0.45f
		)
		refreshMenuProvider()
		refreshEvoList()
		// With flagN set the list shows at once; otherwise it stays transparent behind the spinner
		// until onTransitionEnd fades it in.
		if (AppState.flagN) {
			recyclerView.alpha = 1f
			recyclerView.isInvisible = false
			spinner.isInvisible = true
			evolutionsAdapter.notifyDataSetChanged()
		} else {
			recyclerView.alpha = 0f
			spinner.alpha = 1f
			spinner.isInvisible = false
		}
		return this.rootView
	}

	override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
		return when (menuItem.itemId) {
			R.id.toggle_show_All_Current_evo_first -> {
				sortIncompleteOnTop = !sortIncompleteOnTop
				sortMenuItem?.setIcon(
					if (sortIncompleteOnTop) {
						getDrawableCompat("ic_show_incomplete_evos_on_top_off".getDrawableId())
					} else {
						getDrawableCompat("ic_show_incomplete_evos_on_top_on".getDrawableId())
					}
				)
				// Scrolling stops and the list fades before the reorder, which runs after a 170 ms
				// delay and then redraws every row.
				recyclerView.stopScroll()
				recyclerView.fadeAlpha(150)
				FragmentNavigator.runDelayed(170) {
					refreshEvoList()
					evolutionsAdapter.notifyDataSetChanged()
				}
				true
			}
			else -> false
		}
	}

	override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
		menuInflater.inflate(R.menu.menu_evo, menu)
		sortMenuItem = menu.findItem(R.id.toggle_show_All_Current_evo_first)
		sortMenuItem?.setIcon(
			if (sortIncompleteOnTop) {
				getDrawableCompat("ic_show_incomplete_evos_on_top_off".getDrawableId())
			} else {
				getDrawableCompat("ic_show_incomplete_evos_on_top_on".getDrawableId())
			}
		)
	}

	override fun onTransitionEnd() {
		if (AppState.flagN) {
			// Clearing flagN makes later views and transitions take the spinner and fade-in path.
			AppState.flagN = false
			AppState.adView?.toggleBanner()
			FragmentNavigator.runDelayed(350) { refreshMenuProvider() }
		} else {
			recyclerView.fadeInLoading(false, spinner) {}
		}
	}

	/**
	 * Replaces the adapter's evolutions with a reordered list. The caller must notify the adapter for
	 * the change to show.
	 */
	fun refreshEvoList() {
		val leagues = AppServices.evosHelper.getEvoSquads()
		// sortedWith returns a new list and leaves getEvoSquads' result unsorted.
		evolutionsAdapter.evolutions = if (sortIncompleteOnTop) {
			leagues.sortedWith(CompletionComparator<SbcChallenge>())
		} else {
			leagues.sortByIndex()
		}
	}
}
