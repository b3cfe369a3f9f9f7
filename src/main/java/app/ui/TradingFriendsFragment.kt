/*
 * Builds a two-tab trading screen once and reuses the inflated root on later onCreateView calls,
 * so listeners and adapters are attached only on the first pass. A ViewPager whose pages are its
 * own child views switches between the two friend lists, while a slider and the tab labels follow
 * the drag. Tab taps go through ActionLambda kind 0, which sets currentPage and pauses the
 * drag-driven label fading until scrolling stops. Friend data is first attached in onExitFinished;
 * later onCreateView calls re-attach it and refresh both adapters. highlightItem and
 * clearHighlight share the stored position and list, and onPause clears any highlight.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.draft.AppServices
import app.adapters.TradingFriendsAdapter
import app.market.AnimatedFragment
import app.logging.EventLog
import app.sbc.DispatchLambda
import app.sbc.SbcMenuAction
import app.sbc.ScreenSupplier
import app.state.AppState
import app.state.ScreenMetrics
import app.state.Side
import app.ui3.AnimationsKt
import app.ui3.BannerHelper
import app.ui3.animateItemsIn
import app.ui3.getChildAtPosition
import app.ui3.setBottomMargin
import app.ui5.setCenterX
import app.ui3.setDebugLabel
import app.ui3.setOnClick
import app.ui3.setOnEmptyAreaClick
import app.ui3.setPressScaleClickListener
import app.ui3.setVisible
import app.ui3.setupBottomNavigation
import app.ui3.setupHeader
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.NavigationBarHelper

// Friend trading list screen with two tabs (recent and favorites), swipe navigation
// and a friend invite button.
class TradingFriendsFragment : AnimatedFragment() {

    lateinit var rootView: View
    /**
     * Index of the selected tab, written by ActionLambda and the page listener; updateTabAlphas
     * indexes tabLabels with it, so it must stay within the label count.
     */
    var currentPage = 0
    /**
     * While false, onPageScrolled leaves label alphas alone; a tab tap sets it false and the idle
     * scroll state sets it back to true.
     */
    var tabAlphaEnabled = true
    /**
     * Set once in onExitFinished, so the first data attach and item animation happen once;
     * onCreateView reads it to decide whether to re-attach data.
     */
    private var listsLoaded = false

    /**
     * Each view and adapter is produced by a helper callable on first access and cached, so the
     * first use fixes the instance for the fragment's lifetime.
     */
    val viewPager: ViewPager by lazy { PagerViewLookup(this, 0).invoke() as ViewPager }
    private val tabSlider: View by lazy { PagerViewLookup(this, 1).invoke() as View }
    private val tabLabels: List<TextView> by lazy { LazyActionCallable(this, 0).invoke() as List<TextView> }
    val recentListView: ListView by lazy { TradingActions(this, 1).invoke() as ListView }
    val favoritesListView: ListView by lazy { DispatchLambda(this, 1).invoke() as ListView }
    private val inviteButton: View by lazy { ToggleLookup(this, 1).invoke() as View }
    val recentAdapter: TradingFriendsAdapter by lazy { SbcMenuAction(1).invoke() as TradingFriendsAdapter }
    val favoritesAdapter: TradingFriendsAdapter by lazy { ScreenSupplier(2).invoke() as TradingFriendsAdapter }
    /**
     * A null position means nothing is highlighted; clearHighlight resets only the position.
     */
    private var highlightedPosition: Int? = null
    private var highlightedList: ListView? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        AppState.lastValue = "TradingFriends"
        EventLog.getInstance().log("fragment_${AppState.lastValue}")

        // rootView outlives view recreation, so inflation and listener setup run only the first
        // time, and later calls reuse the same views and adapters.
        if (!::rootView.isInitialized) {
            AppServices.tradingFriendsFragment = this
            rootView = inflater.inflate(R.layout.duel_screen_show_recent, parent, false)
            rootView.setDebugLabel("TradingFriends Fragment")
            setBottomMargin(rootView)

            inviteButton.setPressScaleClickListener(0.97f, onClick = TradingActions(this, 2))

            viewPager.adapter = TabPagerAdapter()
            viewPager.offscreenPageLimit = 2
            viewPager.addOnPageChangeListener(TabPageChangeListener())

            // All labels share ActionLambda kind 0, which reads each label's tag as its page
            // index.
            tabLabels.forEach { label -> label.setOnClick(ActionLambda(this, 0)) }

            recentListView.adapter = recentAdapter
            recentListView.setOnItemClickListener(TradeItemClickListener(this, 0))
            recentListView.setOnEmptyAreaClick(TradingActions(this, 0))

            favoritesListView.adapter = favoritesAdapter
            favoritesListView.setOnItemClickListener(ItemClickDispatcher(this, 0))
            favoritesListView.setOnEmptyAreaClick(ToggleLookup(this, 0))
        }

        setupBottomNavigation(true)
        setupHeader(title = "Trading")

        NavigationBarHelper.refresh(AppServices.getNavigationBar())

        // Any banner animation held in AppState is cancelled whenever the screen is shown.
        val friends2Fragment = AppState.activeAnimation
        if (friends2Fragment != null) {
            BannerHelper.cancel(friends2Fragment)
        }

        // If lists already loaded, re-attach data and force redraw
        if (listsLoaded) {
            recentAdapter.friends = AppServices.getFriendsStore().recentFriends
            favoritesAdapter.friends = AppServices.getFriendsStore().favoriteFriends
            recentAdapter.notifyDataSetChanged()
            favoritesAdapter.notifyDataSetChanged()
        }

        // Reset invite button state
        inviteButton.setVisible(true)

        return rootView
    }

    override fun onPause() {
        // The highlight is cleared with the pop-out animation before pausing, so the row's
        // indicator is shown again.
        clearHighlight(animate = true)
        super.onPause()
    }

    override fun onExitFinished() {
        if (!listsLoaded) {
            // The first call attaches both friend lists and animates their items in; later calls
            // do nothing, and onCreateView handles re-attaching from then on.
            listsLoaded = true
            recentAdapter.friends = AppServices.getFriendsStore().recentFriends
            favoritesAdapter.friends = AppServices.getFriendsStore().favoriteFriends
            recentListView.animateItemsIn()
            favoritesListView.animateItemsIn()
        }
    }

    /** Keeps the item highlighted until clearHighlight is called */
    fun highlightItem(list: ListView, position: Int) {
        // Position and list are stored even when no child is returned for the position, and the
        // invite button still pops in.
        val child = list.getChildAtPosition(position)
        highlightedPosition = position
        highlightedList = list
        if (child != null) {
            val inviteView = child.findViewById<View?>(R.id.FocusIndicator)
            if (inviteView != null) {
                inviteView.setVisible(false)
            }
        }
        AnimationsKt.popIn(inviteButton, 0.5f, 200)
    }

    fun updateTabAlphas() {
        for (label in tabLabels) {
            label.alpha = 0.3f
        }
        // All labels dim to 0.3 and the selected one returns to full opacity.
        tabLabels[currentPage].alpha = 1.0f
    }

    fun clearHighlight(animate: Boolean) {
        val position = highlightedPosition
        if (position != null) {
            val list = highlightedList
            // A missing list or child only skips showing the indicator again; the position is
            // still cleared.
            val child = if (list != null) {
                list.getChildAtPosition(position)
            } else {
                null
            }
            if (child != null) {
                val inviteView = child.findViewById<View?>(R.id.FocusIndicator)
                if (inviteView != null) {
                    inviteView.setVisible(true)
                }
            }
            // onPause passes true; with false the invite button is left as it is.
            if (animate) {
                AnimationsKt.popOut(inviteButton, 200)
            }
            // highlightedList keeps its last value but is ignored until a new highlight sets the
            // position.
            highlightedPosition = null
        }
    }

    private inner class TabPageChangeListener : ViewPager.OnPageChangeListener {
        private var lastPosition = 0f
        private var pendingPage = 0
        /**
         * The screen width is read once when the listener is created.
         */
        private val sliderScale = ScreenMetrics.getScreenWidth()

        override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
            pendingPage = position
            // position plus offset gives a continuous page coordinate, e.g. page 0 with offset 0.5
            // gives 0.5, which puts the slider center at 0.22 + 0.5 × 0.56 = 0.50 of the width.
            val dragPosition = position + offset
            // Slider moves between 22% and 78% of the screen width
            tabSlider.setCenterX(sliderScale * dragPosition * 0.55999994f + sliderScale * 0.22f)

            // Direction comes from comparing against the last recorded drag position. Moving right
            // takes position as the current page and offset as progress toward the next; moving
            // left takes position + 1 as current and 1 − offset as progress back. E.g. position 0,
            // offset 0.3 moving left gives current 1 and adjacent 0 at 0.7, so label 0 gets 0.3 +
            // 0.7 × 0.7 = 0.79 and label 1 gets 0.3 + 0.3 × 0.7 = 0.51.
            val dragDirection = if (dragPosition > lastPosition) Side.right else Side.left
            val currentPage = if (dragDirection == Side.right) position else position + 1
            val adjacentOffset = if (dragDirection == Side.right) offset else 1 - offset
            // The adjacent index is clamped to 0..1, the two tab label indexes.
            val adjacentPage = (if (dragDirection == Side.right) currentPage + 1 else currentPage - 1).coerceIn(0, 1)

            // Offsets of exactly 0 or 1 leave lastPosition and the label alphas unchanged.
            if (adjacentOffset != 0.0f && adjacentOffset != 1.0f) {
                lastPosition = dragPosition
                if (tabAlphaEnabled) {
                    tabLabels[adjacentPage].alpha = 0.3f + adjacentOffset * 0.7f
                    tabLabels[currentPage].alpha = 0.3f + (1.0f - adjacentOffset) * 0.7f
                }
            }
        }

        override fun onPageSelected(position: Int) {}

        override fun onPageScrollStateChanged(state: Int) {
            // State 0 is ViewPager's idle state. The page last reported by onPageScrolled becomes
            // current, the labels snap to their final alphas and drag fading resumes.
            if (state == 0) {
                currentPage = pendingPage
                updateTabAlphas()
                tabAlphaEnabled = true
            }
        }
    }

    // Pages are the pager's own child views
    private inner class TabPagerAdapter : PagerAdapter() {
        /**
         * The count is the pager's child count, and instantiateItem returns the existing child
         * instead of creating a view.
         */
        override fun getCount(): Int = viewPager.childCount
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            viewPager.getChildAt(position)

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removing the child from the container also lowers the count that getCount reports.
            container.removeView(`object` as View)
        }
    }
}
