/*
 * Shows saved squads and drafts as two ViewPager pages, each a RecyclerView with its own
 * SavedSquadsAdapter, with a sliding tab indicator and a build-new button for each page. Views and
 * adapters are lazy and are wired only on the first onCreateView, because rootView is kept when
 * the view is recreated. Each onCreateView filters both lists again with an empty query. Search
 * input goes through onInputChanged into filterSquads, which splits the savedSquadsHelper items by
 * isDraft. The first onExitFinished reveals the lists through showWhenLoaded and sets dataLoaded,
 * and PageChangeListener turns scroll progress into indicator position, tab and button alpha, and
 * currentPage.
 */
package app.squad2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.draft.AppServices
import app.adapters.SavedSquadsAdapter
import app.market.AnimatedFragment
import app.draft.LazyViewProvider
import app.lists.ListFactory
import app.puzzles.LtmCardsAction
import app.puzzles.LtmMarketAction
import app.state.AppState
import app.state.ScreenMetrics
import app.squad.DispatchingCallback
import app.storage.Analytics
import app.ui3.centerX
import app.ui3.doOnScroll
import app.ui3.getSearchBar
import app.ui3.hideKeyboard
import app.ui3.resumeAnimation
import app.ui3.setBottomMargin
import app.ui3.setClickHandler
import app.ui3.setHidden
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.showWhenLoaded
import app.ui3.toggleSearch
import com.google.protobuf.n0_2
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.SearchBar

class SavedSquadsFragment : AnimatedFragment(), SearchBar.SearchListener {
    private lateinit var rootView: View
    /**
     * Index of the page the pager last settled on: 0 for squads, 1 for drafts. Only
     * PageChangeListener writes it, when scrolling goes idle.
     */
    var currentPage: Int = 0
    /**
     * Set by onExitFinished. While false, the lists still need their first reveal; once true,
     * onCreateView refreshes the adapters directly.
     */
    var dataLoaded: Boolean = false
    /**
     * Each lazy finds its view or builds its adapter on first access, so the view lookups must not
     * be read before onCreateView inflates rootView.
     */
    private val viewPager: Lazy<Any?> = lazy(PagerViewsLazy(this, 0))
    private val tabSlider: Lazy<Any?> = lazy(FragmentViewLazy(this, 1))
    private val tabLabels: Lazy<Any?> = lazy(TabViewsLazy(this, 0))
    private val recyclerViewSquads: Lazy<Any?> = lazy(LazyViewProvider(this, 16))
    private val recyclerViewDrafts: Lazy<Any?> = lazy(PagerViewsLazy(this, 1))
    private val progressBar: Lazy<Any?> = lazy(SquadsViewLazy(this, 1))
    private val buildNewSquadButton: Lazy<Any?> = lazy(FragmentViewLazy(this, 2))
    private val buildNewDraftButton: Lazy<Any?> = lazy(TabViewsLazy(this, 1))
    private val squadsAdapter: Lazy<Any?> = lazy(ListFactory(8))
    private val draftsAdapter: Lazy<Any?> = lazy(LtmCardsAction(2))

    /**
     * Gives the selector helpers access to rootView; reading it before the first onCreateView
     * throws, because rootView is lateinit.
     */
    val requireRootView: View
        get() = rootView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "SavedSquads"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        // Inflation and wiring happen only once; on later entries the same view tree is reused, so
        // listeners and adapters are not added twice.
        if (!this::rootView.isInitialized) {
            rootView = inflater.inflate(2131493107, container, false)
            setBottomMargin(this, requireRootView)
            val viewPager: ViewPager = this.viewPager.value as ViewPager
            viewPager.adapter = SquadsPagerAdapter()
            // With only two pages, a limit of 2 keeps both page views attached, which
            // instantiateItem needs because it returns existing pager children instead of creating
            // views.
            viewPager.offscreenPageLimit = 2
            viewPager.addOnPageChangeListener(PageChangeListener())
            var recyclerView: RecyclerView = recyclerViewSquads.value as RecyclerView
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
            recyclerView = recyclerViewSquads.value as RecyclerView
            recyclerView.adapter = squadsAdapter.value as SavedSquadsAdapter
            recyclerView = recyclerViewSquads.value as RecyclerView
            // Scrolling either list hides the search keyboard; SquadsViewLazy 0 here and
            // FragmentViewLazy 0 below both do this.
            recyclerView.doOnScroll(SquadsViewLazy(this, 0))
            recyclerView = recyclerViewDrafts.value as RecyclerView
            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
            recyclerView = recyclerViewDrafts.value as RecyclerView
            recyclerView.adapter = draftsAdapter.value as SavedSquadsAdapter
            recyclerView = recyclerViewDrafts.value as RecyclerView
            recyclerView.doOnScroll(FragmentViewLazy(this, 0))
            (tabLabels.value as List<TextView>).iterator().forEach { it: TextView ->
                it.setClickHandler(DispatchingCallback(this@SavedSquadsFragment, 17))
            }
            (buildNewSquadButton.value as View).setPressScaleAndAlpha(0.97F, null, null, ListFactory(7))
            (buildNewDraftButton.value as View).setPressScaleAndAlpha(0.97F, null, null, LtmCardsAction(1))
        }
        toggleSearch(this, true)
        LevelProgressBar.animateXpAndCards(AppServices.customViews)
        // Every entry filters again with an empty query, since onPause clears the search input.
        filterSquads("")
        // On later entries the lists are already visible, so the adapters only need to be told
        // about the new filter results.
        if (dataLoaded) {
            (squadsAdapter.value as SavedSquadsAdapter).notifyDataSetChanged()
            (draftsAdapter.value as SavedSquadsAdapter).notifyDataSetChanged()
        }
        // The delegate is set on every entry so that onInputChanged receives search input while
        // this screen is shown.
        getSearchBar(this).setDelegate(this)
        return requireRootView
    }

    override fun onDestroyView() {
        getSearchBar(this).editText.hideKeyboard()
        C = true
    }

    override fun onPause() {
        C = true
        getSearchBar(this).clearInput()
    }

    override fun onExitFinished() {
        getSearchBar(this).setHidden(false)
        // On the first completion, showWhenLoaded reveals both lists with the shared progress bar,
        // and only the squads list passes a completion action; on later completions
        // AppState.adView resumes its animation if it exists.
        if (!dataLoaded) {
            (recyclerViewSquads.value as RecyclerView).showWhenLoaded(false, progressBar.value as ProgressBar, LtmMarketAction(1))
            (recyclerViewDrafts.value as RecyclerView).showWhenLoaded(false, progressBar.value as ProgressBar, null)
        } else {
            val flow = AppState.adView
            if (flow != null) {
                flow.resumeAnimation()
            }
        }
        dataLoaded = true
    }

    /**
     * Keeps items whose name contains q ignoring case, or all items when q is empty, non-drafts
     * going to the squads adapter and drafts to the drafts adapter; for example, q "fc" keeps "FC
     * United". Callers must notify the adapters themselves.
     */
    fun filterSquads(q: String) {
        (squadsAdapter.value as SavedSquadsAdapter).squads = AppServices.savedSquadsHelper.items.filter { (q.isEmpty() || it.name.contains(q, true)) && !it.isDraft() }
        (draftsAdapter.value as SavedSquadsAdapter).squads = AppServices.savedSquadsHelper.items.filter { (q.isEmpty() || it.name.contains(q, true)) && it.isDraft() }
    }

    override fun onInputChanged(query: String) {
        filterSquads(query)
        (squadsAdapter.value as SavedSquadsAdapter).notifyDataSetChanged()
        (draftsAdapter.value as SavedSquadsAdapter).notifyDataSetChanged()
    }

    /**
     * The two fixed pages are the ViewPager's own inflated children; the adapter only returns them
     * by position and matches them by identity.
     */
    inner class SquadsPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return 2
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return (viewPager.value as ViewPager).getChildAt(position)
        }
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * Screen width is read once, when the listener is created, and serves as the indicator's
         * travel span.
         */
        val sliderWidth: Float = ScreenMetrics.screenWidth()
        var position: Int = 0

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this.position = position
            // Position plus fraction measures progress from page 0 toward page 1, and the
            // indicator centre moves from 0.25 to 0.75 of sliderWidth as offset goes from 0 to 1;
            // for example, offset 0.5 on a 1080 px width gives 0.5*1080*0.5+270 = 540.
            val offset: Float = n0_2.d(position + positionOffset, 0.0F, 1.0F)
            (tabSlider.value as View).centerX(this.sliderWidth * 0.5F * offset + 0.25F * this.sliderWidth)
            (tabLabels.value as List<TextView>).let {
                // The active tab label is at alpha 1.0 and the other at 0.3; at offset 0.5 both
                // are 0.65.
                it.get(0).alpha = (1.0F - offset) * 0.7F + 0.3F
                // The squad button fades out over the first third (offset 0.2 gives 0.4) and the
                // draft button fades in over the last 0.3 (offset 0.9 gives 0.6); each is set
                // invisible once its alpha reaches 0.
                it.get(1).alpha = offset * 0.7F + 0.3F
            }
            (buildNewSquadButton.value as View).alpha = Math.max(1 - offset * 3, 0.0F)
            (buildNewDraftButton.value as View).alpha = Math.max((offset - 0.7F) * 3, 0.0F)
            (buildNewSquadButton.value as View).setInvisible((buildNewSquadButton.value as View).alpha == 0.0F)
            (buildNewDraftButton.value as View).setInvisible((buildNewDraftButton.value as View).alpha == 0.0F)
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
            // 0 is the idle state: the pager has settled on a page
            if (state == 0) {
                // Only the settled page is stored, using the last position that onPageScrolled
                // reported.
                this@SavedSquadsFragment.currentPage = this.position
            }
        }
    }
}
