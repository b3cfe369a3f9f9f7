/*
 * Shows saved squads on two ViewPager tabs: squads without draft points on one and squads with
 * them on the other, both narrowed by the search bar text. The root view is inflated and wired
 * once and reused on later onCreateView calls, which only refilter the lists. hasLoaded separates
 * the first display, where onTransitionEnd fades both lists in with the progress bar, from later
 * ones, where onCreateView notifies the adapters directly. Page scrolling drives the tab slider,
 * the label fading and which build button shows.
 */
package app.core.squadbuilder

import app.util.LogUtils
import app.storage.Analytics
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.draft.StartupAction
import app.state.GameMode
import app.state.AppState
import app.state.ScreenMetrics
import app.ui2.SavedSquadsAdapter
import app.ui5.KeyboardUtils
import app.ui5.ScrollIdleListener
import app.ui5.fadeInLoadingDefault
import app.ui3.getSearchBar
import app.ui5.setBottomMargin
import app.ui5.setCenterX
import app.ui5.setClickActionWithView
import app.ui5.setGone
import app.ui5.setInvisible
import app.ui5.setPressScale
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.SearchBar
import com.jaldavan.madfut.customViews.playBarAnimationWithDelay
import kotlin.math.max

class SquadsFragment : AnimatedFragment(), SearchBar.SearchDelegate {

    /**
     * Kept when the view is destroyed, so onCreateView reuses the same hierarchy; reading it
     * before the first onCreateView throws.
     */
    lateinit var rootView: View
    /**
     * Set after the first onTransitionEnd; onCreateView notifies the adapters only once it is
     * true.
     */
    private var hasLoaded: Boolean = false


    /**
     * These lazy lookups bind to the first inflated rootView, which stays valid because rootView
     * is assigned only once.
     */
    val viewPager by lazy { rootView.findViewById<ViewPager>(R.id.tabsViewPager) }
    private val tabSlider by lazy { rootView.findViewById<View>(R.id.savedSquadsTabSlider) }
    private val tabLabels by lazy {
        listOf(
            rootView.findViewById<TextView>(R.id.savedSquadsTabLabelLeft),
            rootView.findViewById<TextView>(R.id.savedSquadsTabLabelRight)
        )
    }
    private val recyclerViewSquads by lazy { rootView.findViewById<RecyclerView>(R.id.savedSquadsTabOne) }
    private val recyclerViewDrafts by lazy { rootView.findViewById<RecyclerView>(R.id.savedSquadsTabTwo) }
    private val progressBar by lazy { rootView.findViewById<ProgressBar>(R.id.savedSquadsProgressBar) }
    private val buildNewSquadButton by lazy { rootView.findViewById<View>(R.id.buildNewSquadButton) }
    private val buildNewDraftButton by lazy { rootView.findViewById<View>(R.id.buildNewDraftButton) }
    private val savedSquadsAdapter by lazy { SavedSquadsAdapter() }
    private val savedDraftsAdapter by lazy { SavedSquadsAdapter() }
    private var currentPage = 0

    /**
     * Matching is a case-insensitive substring test, and an empty value keeps every squad.
     * hasDraftPoints decides which tab a squad goes to, so each squad appears in only one list.
     * The adapters are not notified here; callers do that.
     */
    private fun filterLists(searchValue: String) {
        savedSquadsAdapter.squads = AppServices.getSavedSquadsHelper().squads.filter { (searchValue.isEmpty() || it.squadName.contains(searchValue, true)) && !it.hasDraftPoints() }
        savedDraftsAdapter.squads = AppServices.getSavedSquadsHelper().squads.filter { (searchValue.isEmpty() || it.squadName.contains(searchValue, true)) && it.hasDraftPoints() }
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        var lastPosition: Int = 0
        val viewWidth = ScreenMetrics.getViewWidth()
        override fun onPageScrollStateChanged(progress: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            lastPosition = position
            // c is scroll progress from the left tab (0) to the right tab (1). The slider centre
            // moves from 0.25 to 0.75 of the width, and at c = 0.5 it is at half the width with
            // both labels at alpha 0.65.
            val c = (position + positionOffset).coerceIn(0f, 1f)
            tabSlider.setCenterX(viewWidth * 0.5f * c + 0.25f * viewWidth)
            tabLabels[0].alpha = (1 - c) * 0.7f + 0.3f
            tabLabels[1].alpha = (c) * 0.7f + 0.3f
            // The squad button has faded out by c = 1/3, and the draft button starts only after c
            // = 0.7, reaching about 0.9 at c = 1, so neither shows in between.
            buildNewSquadButton.alpha = max(1 - c * 3, 0f)
            buildNewDraftButton.alpha = max((c - 0.7f) * 3f, 0f)
            buildNewSquadButton.setInvisible(buildNewSquadButton.alpha == 0f)
            buildNewDraftButton.setInvisible(buildNewDraftButton.alpha == 0f)
        }

        override fun onPageSelected(position: Int) {
            // lastPosition is copied to currentPage only when the first page is selected.
            if (position == 0) currentPage = lastPosition
        }

    }

    /**
     * The pages are children already inside the ViewPager. instantiateItem returns the child at
     * that index instead of creating one, and isViewFromObject matches by identity.
     */
    inner class TabPagerAdapter : PagerAdapter() {
        override fun destroyItem(pager: ViewGroup, position: Int, view: Any) {
            pager.removeView(view as View)
        }

        override fun getCount(): Int {
            return 2
        }

        override fun instantiateItem(pager: ViewGroup, position: Int): Any {
            return viewPager.getChildAt(position)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // AppState.lastValue is shared screen state that other code reads, so it is reset on every
        // creation.
        AppState.lastValue = "SavedSquads"
        val tracker = Analytics.getInstance()
        LogUtils.trackScreen(StringBuilder("fragment_"), AppState.lastValue, tracker)
        // Inflation and wiring run once; later calls skip straight to refiltering.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_saved_squads, container, false)
            setBottomMargin(getRootView())

            viewPager.adapter = TabPagerAdapter()
            // A limit of 2 keeps both pages attached. This matters because destroyItem removes a
            // child, and instantiateItem can only return children still in the pager.
            viewPager.offscreenPageLimit = 2
            viewPager.addOnPageChangeListener(PageChangeListener())
            recyclerViewSquads.layoutManager = GridLayoutManager(AppServices.getMainActivity(), 1)
            recyclerViewSquads.adapter = savedSquadsAdapter
            recyclerViewSquads.addOnScrollListener(ScrollIdleListener { KeyboardUtils.hideKeyboard(getSearchBar().editText) })
            recyclerViewDrafts.layoutManager = GridLayoutManager(AppServices.getMainActivity(), 1)
            recyclerViewDrafts.adapter = savedDraftsAdapter
            recyclerViewDrafts.addOnScrollListener(ScrollIdleListener { KeyboardUtils.hideKeyboard(getSearchBar().editText) })
            // Tapping the right label animates to page 1, and tapping the left label animates to
            // page 0.
            tabLabels.forEach { it.setClickActionWithView { viewPager.setCurrentItem(if (it == tabLabels[1]) 1 else 0, true) } }
            buildNewSquadButton.setPressScale(0.97f) { StartupAction(12)() }
            buildNewDraftButton.setPressScale(0.97f) { ClickerGuard.applyMode(GameMode.draft) }
        }
        toggleActionMode(true)
        AppServices.getAlertDialog().playBarAnimationWithDelay()
        // Refilters with an empty query. On a repeat visit the adapters are notified at once; on
        // the first visit, onTransitionEnd reveals the lists.
        filterLists("")
        if (hasLoaded)
        {
            savedSquadsAdapter.notifyDataSetChanged()
            savedDraftsAdapter.notifyDataSetChanged()
        }
        // Registered again on each creation so search input reaches this fragment's onSearchInput.
        getSearchBar().delegate = this
        return getRootView()
    }

    override fun onDestroyView() {
        val editText = getSearchBar().editText
        KeyboardUtils.hideKeyboard(editText)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        getSearchBar().reset()
    }

    override fun onSearchInput(value: String) {
        filterLists(value)

        savedSquadsAdapter.notifyDataSetChanged()
        savedDraftsAdapter.notifyDataSetChanged()
    }

    override fun onTransitionEnd() {
        getSearchBar().setGone(false)

        // On the first transition both lists fade in with the progress bar, and the banner toggle
        // is passed to the squads list's fade-in; on later transitions the banner is toggled
        // directly.
        if (!hasLoaded) {
            recyclerViewSquads.fadeInLoadingDefault(
                progressBar = progressBar,
            ) { AppState.adView?.toggleBanner() }
            recyclerViewDrafts.fadeInLoadingDefault(progressBar = progressBar)

        } else {
            AppState.adView?.toggleBanner()
        }
        hasLoaded = true
    }

    /**
     * JvmName avoids a JVM signature clash with the getRootView getter that the rootView property
     * already generates.
     */
    @JvmName("rootViewOf")
    fun getRootView(): View {
        return rootView
    }
}
