/*
 * Lists the standard evolution squads in one column, with a menu toggle that switches between
 * completion order and index order. The root view and the adapter are created once and kept. Each
 * `onCreateView` re-sets the mode, title and menu, reloads the list, hides the list and shows the
 * spinner. `onTransitionEnd` then fades the list in. Toggling the menu item flips
 * `showIncompleteOnTop`, swaps the icon, fades the list, and calls `refreshList` after a delay.
 */
package app.evolutions

import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.sbc.sortByIndex
import app.state.AppState
import app.state.GameMode
import app.storage.Analytics
import app.ui2.EvolutionAdapter
import app.ui5.fadeAlpha
import app.ui5.fadeInLoading
import app.ui5.getDrawableId
import app.ui5.loadDrawableBitmap
import app.ui5.refreshMenuProvider
import app.ui5.setBottomMargin
import app.ui5.setInvisible
import app.ui5.setTitleContent
import app.ui5.showLoadingText
import app.ui5.toggleActionMode
import challenge.CompletionComparator
import challenge.SbcChallenge
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay

class EvosStandardMenuFragment : AnimatedFragment(), MenuProvider {
    // Named getter avoids clashing with Fragment.getView()
    @get:JvmName("getRootView")
    lateinit var view: View
    val recyclerView by lazy { view.findViewById<RecyclerView>(R.id.careerChallengesRecycler) }
    private val spinner by lazy { view.findViewById<ProgressBar>(R.id.standardLoadingSpinner) }
    /**
     * Lives as long as the fragment instance, so the chosen order survives later visits. Both
     * `refreshList` and the icon code read it.
     */
    private var showIncompleteOnTop = false
    private var toggleMenuItem: MenuItem? = null

    private val adapter by lazy { EvolutionAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppState.lastValue = "EvosStandardMenu"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        // Inflation, layout manager, adapter and loading text are set up on the first call only.
        if (!::view.isInitialized) {
            AppServices.evosStandardMenuFragment = this
            view = inflater.inflate(R.layout.evos_standard_menu_layout, container, false)
            setBottomMargin(view)

            // A span count of 1 gives a single-column list.
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)

            recyclerView.adapter = adapter
            recyclerView.showLoadingText(5)
        }

        toggleActionMode(true)
        AppServices.alertDialog.playBarAnimationWithDelay()

        // Marks the app as being in evo mode each time this screen is created.
        AppState.mode = GameMode.evo

        setTitleContent(
            loadDrawableBitmap("ic_evo"),
            "Evolutions",
            widthRatio = 0.45f
        )

        refreshMenuProvider()
        refreshList()

        // The list starts hidden and the spinner visible on every visit. `onTransitionEnd`
        // reverses this through `fadeInLoading`.
        with(recyclerView) {
            alpha = 0f
        }
        with(spinner) {
            alpha = 1f
            setInvisible(false)
        }

        return view
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_show_incomplete_evos_on_top) {
            showIncompleteOnTop = !showIncompleteOnTop
            // While incomplete-on-top is active, the item shows the `_off` icon. Otherwise it
            // shows the `_on` icon.
            toggleMenuItem?.setIcon(
                if (showIncompleteOnTop)
                    "ic_show_incomplete_evos_on_top_off".getDrawableId()
                else
                    "ic_show_incomplete_evos_on_top_on".getDrawableId()
            )
            recyclerView.stopScroll()
            recyclerView.fadeAlpha(150)
            // The delay of 170 is longer than the 150 passed to `fadeAlpha`, so the list contents
            // are replaced after the fade.
            FragmentNavigator.postDelayed(170) {
                refreshList()
            }
            return true
        }
        // Other items are left for other menu handlers.
        return false
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.toggle_evos_mode_menu, menu)
        // Keeps the item so `onMenuItemSelected` can change its icon later. The icon here matches
        // the current flag when the menu is rebuilt.
        toggleMenuItem = menu.findItem(R.id.action_show_incomplete_evos_on_top)
        toggleMenuItem?.setIcon(
            if (showIncompleteOnTop) {
                "ic_show_incomplete_evos_on_top_off".getDrawableId()
            } else {
                "ic_show_incomplete_evos_on_top_on".getDrawableId()
            }
        )
    }

    override fun onTransitionEnd() {
        // Fades the list in and passes the spinner as `restoredAdapter`. There is nothing to do on
        // completion.
        recyclerView.fadeInLoading(
            onLeft = false,
            restoredAdapter = spinner,
            completion = {}
        )
    }

    fun refreshList() {
        // Assigns a freshly ordered list to the adapter on each call. `CompletionComparator` is
        // used when the flag is set, and `sortByIndex` otherwise.
        adapter.evolutions = (AppServices.evosHelper.getStandardSquads().run {
            if (showIncompleteOnTop) {
                sortedWith(CompletionComparator<SbcChallenge>())
            } else {
                sortByIndex()
            }
        })
    }
}
