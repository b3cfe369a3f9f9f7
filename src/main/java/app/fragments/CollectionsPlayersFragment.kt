/*
 * Shows the player cards for the key held in AppState.text, with a menu toggle that narrows the
 * grid. onCreateView builds the view and adapter once, then sets the themed title and the
 * owned/total counter. It also hides the grid behind the spinner and calls onTransitionEnd, which
 * picks the player list for AppState.text and hands it to the adapter. Toggling the menu flips
 * onlyOwned, swaps the icon, fades the grid out and reloads through onTransitionEnd after the
 * fade. onlyOwned is a field of the fragment, so its value stays the same across later
 * onCreateView calls on the same instance.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.MenuProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.squad.CardThemes
import app.core.players.sortByRatingDescending
import app.market.AnimatedFragment
import app.market.FragmentNavigator.postDelayed
import app.market.FragmentNavigator.postToHandler
import app.state.AppState
import app.ui2.PlayerCardAdapter2
import app.draft.AppServices
import app.ui5.ResourceUtils
import app.ui5.fadeInLoading
import app.ui5.fadeOut
import app.ui5.formatWithCommas
import app.ui5.refreshMenuProvider
import app.ui5.setBottomMargin
import app.ui5.setInvisible
import app.ui5.setTitleContent
import app.ui5.showLoadingText
import app.ui5.toggleActionMode
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay

class CollectionsPlayersFragment : AnimatedFragment(), MenuProvider {
    lateinit var rootView: View
    val recyclerView: RecyclerView by lazy { rootView.findViewById(R.id.recyclerView) }
    private val spinner: ProgressBar by lazy { rootView.findViewById(R.id.spinner) }

    private val emptyView: View by lazy { rootView.findViewById(R.id.emptyView) }
    private val counterView: TextView by lazy { rootView.findViewById(R.id.counter) }
    val playersAdapter: PlayerCardAdapter2 by lazy { PlayerCardAdapter2() }

    /**
     * When true, onTransitionEnd shows only the players whose isUncached() returns true.
     */
    var onlyOwned = false
    private var cardsToggleItem: MenuItem? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        AppState.lastValue = "CollectionsPlayers"
        FirebaseCrashlytics.getInstance().log("fragment_${AppState.lastValue}")

        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_collections_players, container, false)
            setBottomMargin(rootView)

            recyclerView.layoutManager =
                    GridLayoutManager(AppServices.mainActivity, playersAdapter.columns)
            recyclerView.setItemViewCacheSize(20)
            recyclerView.isDrawingCacheEnabled = true
            recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
            recyclerView.adapter = playersAdapter
            recyclerView.showLoadingText(10)
        }

        toggleActionMode(true)
        AppServices.alertDialog.playBarAnimationWithDelay()
        setTitleContent(
            CardThemes.getMicroBitmap(AppState.text),
            AppServices.cardColorHelper.getDisplayName(AppState.text),
            0.525f
        )
        refreshMenuProvider()

        // This runs only when AppState.text is in playersMap. The list for that key at the current
        // level gets sortByRatingDescending, which is skipped when that entry is null, and the
        // key's entry is removed from levelData. A level missing from levelMap or levelData throws
        // on !!.
        if (AppServices.playerStats.playersMap.contains(AppState.text)) {
            AppServices.playerStats.levelMap[AppState.level]!![AppState.text]?.sortByRatingDescending()
            AppServices.playerStats.levelData[AppState.level]!!.remove(AppState.text)
        }

        recyclerView.alpha = 0f
        spinner.alpha = 1f
        spinner.setInvisible(false)
        // A key absent from either count map shows as 0 on that side.
        counterView.text =
            (AppServices.playerStats.ownedCounts[AppState.text] ?: 0).formatWithCommas() +
                    " / " +
                    (AppServices.playerStats.totalCounts[AppState.text] ?: 0).formatWithCommas()

        postToHandler { onTransitionEnd() }

        return rootView
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_collections, menu)
        // The toggle item is kept so onMenuItemSelected can change its icon, and the icon set here
        // follows onlyOwned, so a rebuilt menu matches the current filter.
        cardsToggleItem = menu.findItem(R.id.action_toggle)
        cardsToggleItem?.setIcon(
            ResourceUtils.drawableByName(
                if (onlyOwned) "ic_concept_cards_hide"
                else "ic_concept_cards_show"
            )
        )
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_toggle -> {
                onlyOwned = !onlyOwned

                cardsToggleItem?.setIcon(
                    ResourceUtils.drawableByName(
                        if (onlyOwned) "ic_concept_cards_hide"
                        else "ic_concept_cards_show"
                    )
                )
                // Scrolling is stopped before the fade so the grid is not moving while its data is
                // replaced.
                recyclerView.stopScroll()
                recyclerView.fadeOut(150)

                // The delay of 170 ms is 20 ms past the 150 passed to fadeOut, so the new list is
                // set after the fade-out has run.
                postDelayed(170) { onTransitionEnd() }

                true
            }
            else -> false
        }
    }

    override fun onTransitionEnd() {
        playersAdapter.players =
            if (onlyOwned) AppServices.playerStats.playerLists[AppState.text]!!.filter { it.isUncached() }
            else AppServices.playerStats.playerLists[AppState.text]!!

        recyclerView.fadeInLoading(false, spinner) {}
    }
}
