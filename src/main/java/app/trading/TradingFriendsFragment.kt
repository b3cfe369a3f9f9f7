/*
 * Shows recent and favorite friends on two ViewPager pages, and sends a trade invite to the friend
 * the user picks. The view is inflated and wired once, then reused each time onCreateView runs.
 * The first onTransitionEnd fills both adapters and sets dataLoaded; after that, every
 * onCreateView reassigns both friend lists and notifies the adapters. PageChangeListener moves the
 * tab slider and cross-fades the tab labels while the pages scroll, and onPageSelected snaps the
 * labels through updateTabAlphas. One selection (selectedPosition plus lastListView) is shared by
 * both lists, so at most one row across the two pages is selected at a time.
 */
package app.trading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.draft.AppServices
import app.market.AnimatedFragment
import app.bonus.OpponentInfo
import app.online2.FriendsStore
import app.state.AppState
import app.state.ScreenMetrics
import app.adapters.TradingFriendsAdapter
import app.ui5.clamp
import app.ui5.fadeAlpha
import app.ui5.getChildViewAt
import app.ui5.overshootScale
import app.ui5.setActionMode
import app.ui5.setBottomMargin
import app.ui5.setCenterX
import app.ui5.setClickAction
import app.ui5.setInvisible
import app.ui5.setOnIdleScrollListener
import app.ui5.setPressScale
import app.ui3.setTitle
import app.ui5.showAfterRefresh
import app.ui5.toggleBanner
import app.ui5.trackImpression
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

class TradingFriendsFragment : AnimatedFragment() {

    /**
     * Row position inside lastListView, or null when nothing is selected. While it is non-null, a
     * tap on any row clears the selection instead of moving it.
     */
    var selectedPosition: Int? = null
    lateinit var rootView: View
    fun requireRootView(): View = rootView
    /**
     * Guards the label cross-fade in onPageScrolled. In the code here it is only ever set to true.
     */
    private var tabFadeEnabled = true
    /**
     * Index of the last page reported by onPageSelected. updateTabAlphas uses it to index
     * tabLabels, so it must stay 0 or 1.
     */
    var currentPage = 0
    val viewPager: ViewPager          by lazy { rootView.findViewById<ViewPager>(R.id.viewPager) }
    private val tabSlider                     by lazy { rootView.findViewById<View>(R.id.tabSlider) }
    /**
     * Label order matches page order, because a label's click uses its indexOf as the page to
     * scroll to.
     */
    private val tabLabels: List<TextView>     by lazy { arrayListOf(rootView.findViewById<TextView>(R.id.tabLabel1), rootView.findViewById<TextView>(R.id.tabLabel2)) }
    val recentListView                by lazy { rootView.findViewById<ListView>(R.id.recentListView) }
    val favoritesListView             by lazy { rootView.findViewById<ListView>(R.id.favoritesListView) }
    private val inviteButton                  by lazy { rootView.findViewById<View>(R.id.inviteButton) }
    /**
     * False until the first onTransitionEnd. It decides whether onCreateView re-reads the friend
     * lists.
     */
    var dataLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        AppState.lastValue = "TradingFriends"
        FirebaseCrashlytics.getInstance().log("fragment_" + AppState.lastValue)

        // Adapters, listeners and the pager are set up only on first creation. Later calls keep
        // the same rootView, so the wiring is not repeated.
        if(!this::rootView.isInitialized) {
            AppServices.tradingFriendsF = this
            AppServices.tradingFriendsFragment = this
            rootView = inflater.inflate(R.layout.fragment_trading_friends, container, false)
            rootView.trackImpression("TradingFriends Fragment")
            setBottomMargin(rootView)
            inviteButton.setPressScale(0.97f) {
                // The row is looked up in lastListView, so the invite targets whichever page the
                // selection came from. Nothing is sent when there is no selection or the item is
                // not an OpponentInfo.
                selectedPosition?.let { position -> (lastListView?.getItemAtPosition(position) as? OpponentInfo)?.let { FriendsStore.sendInvite2(it.username) } } }

            viewPager.adapter = TradingPagerAdapter()
            // A limit of 2 keeps both pages attached, so neither list is rebuilt while swiping.
            viewPager.offscreenPageLimit = 2
            viewPager.addOnPageChangeListener(PageChangeListener())
            tabLabels.forEach{ it.setClickAction { viewPager.setCurrentItem(tabLabels.indexOf(it), true) } }

            recentListView.adapter = recentAdapter
            // Switching to another row takes two taps: the first clears the current selection and
            // the second selects the new row.
            recentListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                if(selectedPosition == null) selectItem(parent as ListView, position) else clearSelection(true) }
            recentListView.setOnIdleScrollListener { clearSelection(true) }

            favoritesListView.adapter = favoritesAdapter
            favoritesListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                if(selectedPosition == null) selectItem(parent as ListView, position) else clearSelection(true) }
            favoritesListView.setOnIdleScrollListener { clearSelection(true) }
        }

        setActionMode(true)
        setTitle(listTitle = "Trading")
        LevelBarView.playBarAnimationWithDelay(AppServices.alertDialog)
        AppState.adView?.toggleBanner()
        // Runs only on later shows. The first data load happens in onTransitionEnd instead.
        if(dataLoaded) {
            recentAdapter.friends = AppServices.LMC.recentFriends
            favoritesAdapter.friends = AppServices.LMC.favoriteFriends
            recentAdapter.notifyDataSetChanged()
            favoritesAdapter.notifyDataSetChanged()
        }
        // The button starts hidden on every show. onDestroyView has already cleared any selection.
        inviteButton.setInvisible(true)

        return rootView
    }

    override fun onDestroyView() {
        clearSelection(true)
        super.onDestroyView()
    }

    inner class PageChangeListener: ViewPager.OnPageChangeListener {
        /**
         * The width is read once, when the listener is constructed.
         */
        val tabWidth = ScreenMetrics.viewWidth
        var scrollPosition = 0
        var lastPosition = 0f

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            scrollPosition = position
            // currentPosition runs from 0 to 1 across the two pages, so the slider center moves
            // from 0.22 to 0.78 of the width. With a width of 1000 and currentPosition 0.5, the
            // center is 280 + 220 = 500.
            val currentPosition = position + positionOffset
            // moves the tab indicator between the two tab centers
            tabSlider.setCenterX(tabWidth * currentPosition * 0.55999994f + tabWidth * 0.22f)
            // lastPosition is updated only while progress is strictly between 0 and 1, so the
            // direction is judged against the last in-between scroll value.
            val rightSwipe = currentPosition > lastPosition

            // progress is toward the destination tab, fromTab the tab being left, and toTab the
            // destination, clamped to 0..1 for two tabs. Swiping right from 0 at offset 0.25 gives
            // fromTab=0, toTab=1, progress=0.25. Swiping left at position 0, offset 0.75 gives
            // fromTab=1, toTab=0, progress=0.25.
            val progress = if(rightSwipe) positionOffset else 1 - positionOffset
            val fromTab = if(rightSwipe) position else position + 1
            val toTab = clamp(if(rightSwipe) fromTab + 1 else fromTab - 1, 0, 1)

            // At exact page boundaries the labels are left unchanged, and onPageSelected sets the
            // final alphas.
            if (progress != 0f && progress != 1f) {
                lastPosition = currentPosition
                if (tabFadeEnabled) {
                    // Alpha spans 0.3..1. With progress=0.25 the destination tab is at 0.475 and the
                    // tab being left is at 0.825.
                    tabLabels[toTab].alpha = progress * 0.7f + 0.3f
                    tabLabels[fromTab].alpha = (1f - progress) * 0.7f + 0.3f
                }
            }
        }

        /**
         * Selecting any page snaps the alphas, using the page that was selected.
         */
        override fun onPageSelected(position: Int) {
            currentPage = position
            updateTabAlphas()
            tabFadeEnabled = true
        }
        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    inner class TradingPagerAdapter : PagerAdapter() {
        /**
         * The pages are the pager's own child views, so the page count equals its child count and
         * instantiateItem returns the existing child rather than creating one.
         */
        override fun getCount() = viewPager.childCount
        override fun isViewFromObject(view: View, o: Any) = view == o
        override fun instantiateItem(container: ViewGroup, position: Int): Any = viewPager.getChildAt(position)
        override fun destroyItem(container: ViewGroup, position: Int, o: Any) = container.removeView(o as View)
    }

    /**
     * First data load after the enter transition. The lists are revealed through showAfterRefresh
     * once their adapters have data.
     */
    override fun onTransitionEnd() {
        if(!dataLoaded) {
            dataLoaded = true
            recentAdapter.friends = AppServices.LMC.recentFriends
            favoritesAdapter.friends = AppServices.LMC.favoriteFriends
            recentListView.showAfterRefresh()
            favoritesListView.showAfterRefresh()
        }
    }

    /**
     * Each list starts with the friends known when it is first read; later shows refresh them.
     */
    val recentAdapter: TradingFriendsAdapter by lazy { TradingFriendsAdapter().apply { friends = AppServices.LMC.recentFriends } }
    val favoritesAdapter: TradingFriendsAdapter by lazy { TradingFriendsAdapter().apply { friends = AppServices.LMC.favoriteFriends } }

    /**
     * getChildViewAt maps the position to a row view. If that yields null, only the state changes
     * and no shadow is shown, but the invite button still scales in.
     */
    fun selectItem(listView: ListView, position: Int) {
        val item = listView.getChildViewAt(position)
        selectedPosition = position
        lastListView = listView
        item?.findViewById<View?>(R.id.selectedShadow)?.setInvisible(false)
        inviteButton.overshootScale(0.5f, 200)
    }

    /**
     * Dims both labels to 0.3, then raises the current one. With currentPage 1, label 0 ends at
     * 0.3 and label 1 at 1.
     */
    fun updateTabAlphas() {
        tabLabels.forEach{ it.alpha = 0.3f }
        tabLabels[currentPage].alpha = 1f
    }

    /**
     * The list that holds the selection. It is not reset when the selection is cleared.
     */
    var lastListView: ListView? = null
    /**
     * Does nothing when no row is selected, so repeated calls from idle scrolls, second taps and
     * onDestroyView are harmless. The invite button fades only when animate is true.
     */
    fun clearSelection(animate: Boolean) {
        selectedPosition?.let{
            val item = lastListView?.getChildViewAt(it)
            item?.findViewById<View?>(R.id.selectedShadow)?.setInvisible(true)
            if(animate) inviteButton.fadeAlpha(200)
            selectedPosition = null
        }
    }
}
