/*
 * Shows the players stored in galdeRex for lastKey in a grid, with a menu toggle that hides some
 * of them. onCreateView builds the view once and reuses it. On each call it sets the title and the
 * unlocked/total label, sorts a list whose key is pending, and shows the spinner over a
 * transparent list. It then posts onExitFinished to the main thread. onExitFinished fills the
 * adapter, filtered when hideCards is set, and hands the spinner to updateRecycler. The toggle
 * flips hideCards and refills the list after a delay. lastKey must be present in galdeRex's maps,
 * or the !! reads throw.
 */
package app.mainmenu

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.PlayerAdapter
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.player.utils.sortInPlace
import app.squad.CardThemes
import app.storage.Analytics
import app.ui3.fadeAlphaTo
import app.ui5.getDrawableId
import app.ui3.observeLifecycle
import app.ui3.setBottomMargin
import app.ui5.setGone
import app.ui3.setSpacing
import app.ui3.setTitle
import app.ui3.toggleSearch
import app.ui3.updateRecycler
import app.view.BackPressListener
import com.jaldavan.madfut.customViews.LevelProgressBar

class CollectionsFragment2 : AnimatedFragment(), BackPressListener {

    /**
     * These lazy views read the lateinit view, so accessing any of them before onCreateView
     * assigns it throws.
     */
    private val recyclerView: RecyclerView by lazy { view.findViewById(R.id.rvCardsList) }
    private lateinit var view: View
    private val header: TextView by lazy { view.findViewById(R.id.header) }
    private val spinner: ProgressBar by lazy { view.findViewById(R.id.progress) }
    private val countLabel: TextView by lazy { view.findViewById(R.id.label) }

    private val adapter: PlayerAdapter by lazy { DraftPlayerAdapter(fatalDraftHelper) }
    /**
     * When true, only players whose isNotInMap() returns true are shown. The value lives on the
     * fragment instance, so it persists across onCreateView calls.
     */
    private var hideCards: Boolean = false
    private var toggleItem: MenuItem? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        lastMessage = "CollectionsPlayers"
        Analytics.getInstance().log("fragment_$lastMessage")

        // The inflated view is kept for the fragment's life, so layout manager, cache, adapter and
        // spacing setup run once; later calls only refresh the state below.
        if (!::view.isInitialized) {

            view = inflater.inflate(R.layout.fragment_list_collections2, container, false)

            setBottomMargin(view)
            recyclerView.layoutManager = GridLayoutManager(mainActivity, adapter.columns)

            recyclerView.setItemViewCacheSize(20)
            recyclerView.isDrawingCacheEnabled = true
            recyclerView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH

            recyclerView.adapter = adapter

            recyclerView.setSpacing(10)
        }

        toggleSearch(true)
        LevelProgressBar.animateXpAndCards(customViews)

        setTitle(
            CardThemes.getMicroBitmap(lastKey),
            cardColorHelper.getLabel(lastKey),
            0.525f
        )

        observeLifecycle()

        // A key in pendingKeys marks its list as needing a sort. Sorting once and removing the key
        // avoids a re-sort on later visits. The key is removed even when no list exists for it.
        if (galdeRex.pendingKeys.contains(lastKey)) {
            galdeRex.playersByKey[lastKey]?.sortInPlace()
            galdeRex.pendingKeys.remove(lastKey)

        }

        // The list starts fully transparent with the spinner shown; onExitFinished later passes
        // the spinner to updateRecycler after swapping in data.
        recyclerView.alpha = 0f

        spinner.alpha = 1f
        spinner.setGone(false)

        // Shows text such as "12 / 40" when 12 of 40 are unlocked; both maps must hold lastKey or
        // !! throws NullPointerException.
        countLabel.text = galdeRex.unlockedCounts[lastKey]!!.toString()  + " / " + galdeRex.totalCounts[lastKey]!!.toString()

        // Posting defers filling the adapter until after this method has returned the view.
        FragmentNavigator.postOnMain { onExitFinished() }

        return view
    }

    override fun onExitFinished() {
        // The filtered branch builds a new list, while the unfiltered branch passes galdeRex's own
        // list instance to the adapter.
        val players = if (hideCards) {
            galdeRex.playersByKey[lastKey]!!.filter { it.isNotInMap() }
        } else {
            galdeRex.playersByKey[lastKey]!!
        }
        adapter.swap(players)
        recyclerView.updateRecycler(false, spinner, {}, 1)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.action_toggle_rushed_stats) {
            hideCards = !hideCards
            toggleItem?.setIcon(getDrawableId(if (hideCards) "ic_concept_cards_hide" else "ic_concept_cards_show"))

            recyclerView.j0()
            // onExitFinished is delayed by 170, past the 150 given to fadeAlphaTo, and the list is
            // then made visible again.
            recyclerView.fadeAlphaTo(150)
            FragmentNavigator.postDelayedOnMain(170) {
                onExitFinished()
                recyclerView.visibility = View.VISIBLE
            }
            // Returning true consumes the toggle; any other item returns false so it is left
            // unhandled here.
            return true
        }
        return false
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_parallel_cards, menu)
        toggleItem = menu.findItem(R.id.action_toggle_rushed_stats)
        // The icon is set from hideCards here as well, so a recreated menu matches the current
        // toggle state.
        toggleItem?.setIcon(getDrawableId(if (hideCards) "ic_concept_cards_hide" else "ic_concept_cards_show"))
    }


}
