/*
 * Hosts a three-page store for today's packs, saved packs and coin packs shown as tokens. Each
 * page is a grid RecyclerView inside a ViewPager, and the pager uses its own layout children as
 * those pages. The root view is inflated and wired once, and every onCreateView call reloads the
 * player stats and market helpers, fills the three adapters and hides the lists behind a spinner
 * until onExitFinished passes them to animateLoading. StorePageListener moves the tab slider and
 * fades the labels as the pager scrolls, records the settled page in currentPage, and works with
 * onPause to toggle highlight state on both adapters' static holders.
 */
package app.mainmenu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.draft.AppServices
import app.adapters.PurchasableAdapter
import app.adapters.TokenAdapter
import app.market.AnimatedFragment
import app.state.AppState
import app.state.ScreenMetrics
import app.model.StorageKey
import app.storage.Analytics
import app.ui3.PrefsStore
import app.ui3.addSpacing
import app.ui3.animateLoading
import app.ui3.centerX
import app.ui3.setBottomMargin
import app.ui3.setClickCallback
import app.ui3.setClickHandler
import app.ui3.setInvisible
import app.ui3.setTitle
import app.ui3.toggleSearch
import app.ui3.trackView
import com.google.protobuf.n0_2
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import kotlin.math.max
import kotlin.math.min

class StoreFragment : AnimatedFragment() {

    /**
     * Null until the first onCreateView; every lazy view below dereferences it, so none of them
     * may be read earlier.
     */
    private var rootView: View? = null
    private val sliderIcon by lazy { rootView!!.findViewById<ImageView>(R.id.icon_slider) }
    private val tabPager by lazy { rootView!!.findViewById<ViewPager>(R.id.tab_pager) }
    private val tabSlider by lazy { rootView!!.findViewById<View>(R.id.tab_slider) }
    /**
     * Every child of tab_labels is cast to TextView, and the page listener reads indices 0 to 2,
     * so the layout needs at least three text labels in page order.
     */
    private val tabLabels by lazy { rootView!!.findViewById<ViewGroup>(R.id.tab_labels).children.map { it as TextView }.toList() }
    private val spinner by lazy { rootView!!.findViewById<ProgressBar>(R.id.spinner) }
    private val recyclerViewToday by lazy { rootView!!.findViewById<RecyclerView>(R.id.recycler_view_store_today) }
    private val todayAdapter by lazy { PurchasableAdapter() }
    private val recyclerViewSaved by lazy { rootView!!.findViewById<RecyclerView>(R.id.recycler_view_store_saved) }
    private val savedAdapter by lazy { PurchasableAdapter() }
    private val recyclerViewTokens by lazy { rootView!!.findViewById<RecyclerView>(R.id.recycler_view_tokens) }
    /**
     * Public because PackSpanSizeLookup reads its tokens to give rewarded entries both grid
     * columns.
     */
    val tokensAdapter by lazy { TokenAdapter() }

    var packsListener: PurchasableAdapter.PackOpenerState? = null

    /**
     * Index of the last page the pager settled on; it is updated only when scrolling goes idle.
     */
    var currentPage = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? {

        AppState.lastValue = "Store"
        Analytics.getInstance().log("fragment_${AppState.lastValue}")

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_store, container, false)
            // Registers this fragment with AppServices as myCardsHelperCompat, once, at first
            // inflation.
            AppServices.myCardsHelperCompat = this
            rootView!!.trackView("Store Fragment")
            setBottomMargin(rootView!!)

            tabPager.adapter = StorePagerAdapter()
            // A limit of 3 covers all three pages, so none of them is dropped from the pager while
            // the user switches tabs.
            tabPager.offscreenPageLimit = 3
            tabPager.addOnPageChangeListener(StorePageListener())

            recyclerViewToday.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
            recyclerViewToday.adapter = todayAdapter
            recyclerViewToday.addSpacing(10)
            recyclerViewToday.setClickCallback { }

            recyclerViewSaved.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
            recyclerViewSaved.adapter = savedAdapter
            recyclerViewSaved.addSpacing(10)
            recyclerViewSaved.setClickCallback { }

            // Uses two columns: ordinary tokens take one and rewarded tokens take both, through
            // the lookup set just below.
            recyclerViewTokens.layoutManager = GridLayoutManager(AppServices.mainActivity, 2)
            recyclerViewTokens.adapter = tokensAdapter
            recyclerViewTokens.addSpacing(10)
            (recyclerViewTokens.layoutManager as GridLayoutManager).spanSizeLookup = PackSpanSizeLookup(this)
            recyclerViewTokens.setClickCallback { }

            // Tapping a label moves the pager to that label's index; for example, the third label
            // selects page 2.
            tabLabels.forEach { it.setClickHandler { view -> tabPager.currentItem = tabLabels.indexOfFirst { label -> label == view } } }
        }

        toggleSearch(true)
        setTitle(title = "Store")

        LevelProgressBar.update(AppServices.levelProgress)

        // The refresh runs before the loads, and the adapters are filled only after both helpers
        // have loaded, so they receive the helpers' current lists.
        AppServices.playerStatsHelper.refresh()
        AppServices.playerStatsHelper.load()
        AppServices.marketHelper.load()
        todayAdapter.items = AppServices.playerStatsHelper.todayPacks
        savedAdapter.items = AppServices.playerStatsHelper.tokens
        tokensAdapter.tokens = AppServices.marketHelper.coinPacks

        // The Instagram header is shown until its coins have been received
        val instagramShown = AppState.instagramRewardEnabled && !PrefsStore.getBoolean(StorageKey.didReceiveInstagramCoins)
        savedAdapter.headerCount = if (instagramShown) 1 else 0

        // On every entry the lists start invisible with the spinner showing; onExitFinished later
        // passes them to animateLoading.
        recyclerViewToday.alpha = 0F
        recyclerViewSaved.alpha = 0F
        recyclerViewTokens.alpha = 0F
        spinner.alpha = 1F
        spinner.setInvisible(false)

        // Opening the store clears the isNewPacks flag.
        PrefsStore.put(false, StorageKey.isNewPacks)

        return rootView!!
    }

    /**
     * Turns off the opening and pending highlights that the drag handler turns on, so they are not
     * left on while the fragment is paused.
     */
    override fun onPause() {
        PurchasableAdapter.openingHolder?.setColorFilter(openAll = false)
        TokenAdapter.pendingHolder?.setHighlighting(flag = false)
        super.onPause()
    }

    override fun onExitFinished() {
        recyclerViewToday.animateLoading(false, spinner) { }
        recyclerViewSaved.animateLoading(false)
        recyclerViewTokens.animateLoading(false)
    }

    inner class StorePageListener : ViewPager.OnPageChangeListener {

        val density = ScreenMetrics.density()
        var page = 0

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Worked example: halfway between the first two pages, with scrollValue 0.5, the
            // slider centers at 0.325 × density, labels 0 and 1 get alpha 0.65, label 2 stays at
            // 0.3 and the slider icon is at 0. At scrollValue 2 the slider reaches 0.85 × density,
            // label 2 is fully opaque, label 1 drops to 0.3 and the icon is fully shown.
            val scrollValue = n0_2.d(position + positionOffset, 0F, 2F)
            // position is the left-hand page of the current scroll, which is the settled page once
            // scrolling stops.
            page = position

            tabSlider.centerX(0.15F * density + 0.35F * density * scrollValue)
            tabLabels[0].alpha = 0.3F + 0.7F * max(1F - scrollValue, 0F)
            tabLabels[2].alpha = 0.3F + 0.7F * max(scrollValue - 1F, 0F)
            if (scrollValue <= 1F) tabLabels[1].alpha = 0.3F + 0.7F * scrollValue
            else tabLabels[1].alpha = 0.3F + 0.7F * min(1F, 2F - scrollValue)
            sliderIcon.alpha = max(scrollValue - 1F, 0F)
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
            // currentPage takes the last position seen only at idle, so intermediate scroll
            // positions never reach it.
            if (state == ViewPager.SCROLL_STATE_IDLE) currentPage = page

            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // When a drag starts, each adapter's static holder, if one is present, gets its
                // highlight turned on; onPause turns both off again.
                PurchasableAdapter.openingHolder?.setColorFilter(openAll = true)
                TokenAdapter.pendingHolder?.setHighlighting(flag = true)
            }
        }
    }

    /**
     * Pages are never created here: instantiateItem returns the pager's existing child at that
     * position, so the layout must declare at least as many children as getCount reports.
     */
    inner class StorePagerAdapter() : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return tabPager.getChildAt(position)
        }
        override fun getCount(): Int {
            return 3
        }
        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view == item
        }
        /**
         * Detaches the page view from the container.
         */
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
