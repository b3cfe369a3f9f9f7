/*
 * Shows a two-page market screen, with a token grid and a card-query list held in a ViewPager
 * whose page views already exist as the pager's children in the inflated layout. onCreateView does
 * the one-time wiring of the pager, recycler views and tab labels only while rootView is unset. On
 * every call it refreshes the expiry text and hands the market store's data to both adapters, with
 * the lists transparent and the spinner showing. onTransitionEnd later fades the lists in.
 * PageChangeListener drives the tab slider and label alphas during swipes and commits the page
 * index to currentPage once scrolling settles.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.PagerAdapter
import app.draft.AttackTextLambda
import app.draft.AppServices
import app.draft.MenuLambda as CompletionAction
import app.draft.DraftFlowFactory
import app.draft.DraftMenuActions
import app.draft.ScreenDispatcher
import app.market.AnimatedFragment
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.state.StorageKey
import app.storage.Analytics
import app.ui2.ActionCallback
import app.ui2.CardQueryAdapter
import app.ui2.TokenAdapter
import app.ui2.toTimeString
import app.ui4.DeferredViewAction
import app.ui4.DispatchAction
import app.ui4.ViewBinderAction
import app.ui4.ViewBindingAction
import app.ui4.ViewLookupAction
import app.ui4.ViewLookupFunction2
import app.ui4.ViewLookupFunction3
import app.ui5.PreferenceStore
import app.ui5.ScrollIdleListener
import app.ui5.fadeInLoading
import app.ui5.fadeInLoadingDefault
import app.ui5.setBottomMargin
import app.ui5.centerX
import app.ui5.setClickActionWithView
import app.ui5.setInvisible
import app.ui5.showLoadingText
import app.ui5.toggleActionMode
import app.ui5.trackImpression
import app.util.LogUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import java.util.Locale

/**
 * The market fragment, showing tokens and card queries on two pages.
 */
class MarketFragment : AnimatedFragment() {

    /**
     * The image view of the fragment.
     */
    val imageView by lazy { ViewBindingAction(this, 29)() as ImageView }

    /**
     * The [ViewPager] holding the token and card lists.
     */
    private val pager by lazy { ViewBinderAction(this, 25)() as ViewPager }

    /**
     * The slider used for panning between lists.
     */
    private val tabSlider by lazy { rootView.findViewById<View>(R.id.tabSlider_090c) }

    /**
     * The list labels.
     */
    @Suppress("UNCHECKED_CAST")
    private val tabTextViews by lazy { ViewFinder(this, 0)() as List<TextView> }

    /**
     * The text showing the time of the first card query.
     */
    private val balanceText by lazy { DispatchAction(this, 28)() as TextView }

    /**
     * The recycler view displaying tokens.
     */
    val recyclerViewTokens by lazy { ViewLookupFunction3(this, 2)() as RecyclerView }

    /**
     * The recycler view displaying cards.
     */
    val recyclerViewCards by lazy { ViewLookupAction(this, 2)() as RecyclerView }

    /**
     * The spinner that appears while loading.
     */
    private val spinner by lazy { DeferredViewAction(this, 28)() as ProgressBar }

    /**
     * The card cover.
     */
    private val cardCover by lazy { ViewLookupFunction2(this, 5)() }

    /**
     * The adapter to use for tokens.
     */
    val tokenAdapter by lazy { AttackTextLambda(7)() as TokenAdapter }
    /**
     * The adapter to use for cards.
     */
    val cardAdapter by lazy { DraftFlowFactory(8)() as CardQueryAdapter }
    /**
     * The root view for the fragment.
     */
    lateinit var rootView: View

    /**
     * The index of the currently displayed page.
     */
    var currentPage: Int = 0
    /** The page shown, under the names the tab labels' tap action (ActionCallback) uses. */
    var selectedTab: Int
        get() = currentPage
        set(value) { currentPage = value }
    /**
     * Read-only access to the private lazy pager; the first read triggers its lookup.
     */
    val viewPager: ViewPager get() = pager

    /**
     * The page change listener.
     */
    inner class PageChangeListener : ViewPager.OnPageChangeListener {

        /**
         * The index of the current page.
         */
        var currentPage: Int = 0

        /**
         * The view width.
         */
        private val tabFactor = ScreenMetrics.getViewWidth()

        /**
         * Nothing happens on selection; the page index is taken from onPageScrolled and committed
         * only when scrolling goes idle.
         */
        override fun onPageSelected(position: Int) {}

        /**
         * ViewPager passes (position, positionOffset, positionOffsetPixels), so
         * positionOffsetPixels here holds the page index and sliderPosition the fractional offset.
         * Their sum, clamped to 0..1, is the swipe progress from the first page to the second, and
         * all three updates below use it.
         */
        override fun onPageScrolled(positionOffsetPixels: Int, sliderPosition: Float, pixels: Int) {
            currentPage = positionOffsetPixels
            // The slider centre runs from a quarter to three quarters of the view width. With a
            // width of 1000, progress 0 gives 250, 0.5 gives 500 and 1 gives 750.
            tabSlider.centerX = tabFactor * 0.5f * sliderPosition.plus(positionOffsetPixels).coerceIn(0f, 1f) + 0.25f * tabFactor
            // The label alphas move between 0.3 and 1 in opposite directions. At progress 0.25 the
            // first label gets 0.3 + 0.7 × 0.75 = 0.825 and the second gets 0.475.
            tabTextViews[0].alpha = 0.3f + 0.7f * (1f - sliderPosition.plus(positionOffsetPixels).coerceIn(0f, 1f))
            tabTextViews[1].alpha = 0.3f + 0.7f * sliderPosition.plus(positionOffsetPixels).coerceIn(0f, 1f)
        }

        /**
         * State 0 is idle and 1 is dragging. On idle, the last scrolled index is copied to the
         * fragment's currentPage, which needs the qualified this because this class's own
         * currentPage shadows it. When a drag starts, the static token and card holders, if any,
         * get their calls with true.
         */
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                0 -> this@MarketFragment.currentPage = currentPage
                1 -> {
                    TokenAdapter.activeHolder?.revealCard(true)
                    CardQueryAdapter.pendingHolder?.animateSelection(true)
                }
            }
        }
    }

    /**
     * The adapter for the two pages.
     */
    inner class TokenPagerAdapter : PagerAdapter() {

        /**
         * Fixed at two pages, matching the two recycler views.
         */
        override fun getCount(): Int {
            return 2
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * Removes the page view from the container. Because instantiateItem only looks up existing
         * pager children, a removed page is not rebuilt.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Nothing is inflated here; the page is the pager's existing child at this index, so the
         * layout must hold the two page views in page order. isViewFromObject can use plain
         * equality because this returned object is the view itself.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return pager.getChildAt(position)
        }
    }

    /**
     * Undoes the drag-start calls by passing false to the same static holders before the view is
     * torn down.
     */
    override fun onDestroyView() {
        TokenAdapter.activeHolder?.revealCard(false)
        CardQueryAdapter.pendingHolder?.animateSelection(false)
        super.onDestroyView()
    }

    /**
     * The root view outlives view recreation. The guarded block wires views only once per fragment
     * instance, while the code after it refreshes state and data on every call.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The screen name is stored first so the analytics call on the next lines logs it under
        // the "fragment_" prefix.
        AppState.lastValue = "Market"
        val tracker = Analytics.getInstance()
        LogUtils.logAppended(StringBuilder("fragment_"), AppState.lastValue, tracker)
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_market, container, false)
            AppServices.mainFragment = this
            rootView.trackImpression("Market Fragment")
            setBottomMargin(rootView)
            //Set up the pager.
            pager.adapter = TokenPagerAdapter()
            // A limit of 2 keeps both pages within the offscreen range, so ViewPager keeps both
            // alive rather than destroying one.
            pager.setOffscreenPageLimit(2)
            pager.addOnPageChangeListener(PageChangeListener())
            // The token grid has two columns. GridSpanSizeLookup, set below on this same manager,
            // gives rewarded tokens both columns and every other position one.
            var manager = GridLayoutManager(AppServices.mainActivity(), 2)
            recyclerViewTokens.layoutManager = manager
            recyclerViewTokens.adapter = tokenAdapter
            recyclerViewTokens.showLoadingText(10)
            (recyclerViewTokens.layoutManager as GridLayoutManager).spanSizeLookup = GridSpanSizeLookup(this)
            recyclerViewTokens.addOnScrollListener(ScrollIdleListener(DraftMenuActions(8)))
            // The card list uses a one-column grid, so each query fills a full row.
            manager = GridLayoutManager(AppServices.mainActivity(), 1)
            recyclerViewCards.layoutManager = manager
            recyclerViewCards.adapter = cardAdapter
            recyclerViewCards.showLoadingText(10)
            recyclerViewCards.addOnScrollListener(ScrollIdleListener(ScreenDispatcher(7)))
            // Every tab label gets an ActionCallback bound to this fragment.
            tabTextViews.forEach { it.setClickActionWithView(ActionCallback(this, 3)) }
        }
        toggleActionMode(true)
        LevelBarView.playBarAnimationWithDelay(AppServices.levelBar())
        AppState.mode = GameMode.market
        // Read before the reload below, so the expiry text reflects the store's cards as they were
        // before reloading. With no queries, the time falls back to 0.
        val currentQuery = AppServices.marketStore().cards.firstOrNull()
        // Uppercasing with Locale.ROOT keeps the result independent of the device's locale case
        // rules.
        balanceText.text = (currentQuery?.expireTime ?: 0).toTimeString().uppercase(Locale.ROOT)
        AppServices.marketStore().reload()
        // The adapters get the lists as they stand after the reload.
        tokenAdapter.tokens = AppServices.marketStore().visibleTokens
        cardAdapter.queries = AppServices.marketStore().cards
        // The lists stay transparent behind the visible spinner until onTransitionEnd fades them
        // in.
        recyclerViewTokens.alpha = 0f
        recyclerViewCards.alpha = 0f
        spinner.alpha = 1f
        spinner.setInvisible(false)
        return rootView
    }

    /**
     * Runs once the enter transition finishes. The token list fades in together with the spinner
     * and CompletionAction(6), while the card list uses the default fade. Afterwards marketIsNew
     * is stored as false.
     */
    override fun onTransitionEnd() {
        recyclerViewTokens.fadeInLoading(false, spinner, CompletionAction(6))
        recyclerViewCards.fadeInLoadingDefault(false)
        PreferenceStore.put(false, StorageKey.marketIsNew)
    }
}
