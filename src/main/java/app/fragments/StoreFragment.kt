/*
 * Shows a store with three pager pages: today's packs, saved packs and tokens. onCreateView
 * inflates the layout and wires the pager, lists and adapters only once, because the root view is
 * kept for later calls. On every call it refreshes the pack and market data into the adapters and
 * hides the lists behind a spinner. onTransitionEnd then fades the lists in. TabPageListener turns
 * the scroll position into the slider position and the label alphas. Views and adapters are
 * resolved lazily on first use, which must come after rootView is assigned.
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
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui2.PurchasableAdapter
import app.ui2.TokenAdapter
import app.market.AnimatedFragment
import app.storage.Analytics
import app.util.LogUtils
import app.draft.AppServices
import app.services.AppearCallback
import app.draft.AttackTextLambda
import app.draft.InjuryDispatcher
import app.draft.MarketLambda
import app.draft.StartupActions
import app.draft.SubstitutionDispatcher
import app.state.AppState
import app.state.StorageKey
import app.state.ScreenMetrics
import app.ui5.Prefs
import app.ui5.ScrollIdleListener
import app.ui5.fadeInLoading
import app.ui5.fadeInLoadingDefault
import app.ui5.setClickActionWithView
import app.ui5.setTitleContent
import app.ui5.setInvisible
import app.ui5.centerX
import app.ui5.setBottomMargin
import app.ui5.showLoadingText
import app.ui5.toggleActionMode
import app.ui5.trackImpression
import app.ui4.MultiActionCallback
import app.ui4.ViewFinder
import app.views.ViewLookup
import app.ui4.ViewLookupTask
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

class StoreFragment : AnimatedFragment() {
  /**
   * Inflated once and reused, and the isInitialized check in onCreateView depends on this.
   */
  lateinit var rootView: View

  /**
   * Set only when scrolling goes idle, using the last position onPageScrolled reported.
   */
  var currentPage: Int = 0

  var selectedHolder: PurchasableAdapter.PurchasableHolder? = null

  inner class TabPageListener : ViewPager.OnPageChangeListener {
    /**
     * Kept from onPageScrolled so that onPageScrollStateChanged can read it when scrolling goes
     * idle.
     */
    var position: Int = 0

    /**
     * Read once, when the listener is created.
     */
    val screenWidth: Float = ScreenMetrics.getViewWidth().toFloat()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      this.position = position
      // Progress runs smoothly from 0 to 2 across the three pages. For example, page 1 scrolled
      // halfway towards page 2 gives 1.5.
      val progress = (position + positionOffset).coerceIn(0.0f, 2.0f)
      // The slider centre moves from 0.15 to 0.85 of the screen width. At progress 1.5 it sits at
      // 0.35*1.5+0.15, which is 0.675 of the width.
      tabSlider.centerX = screenWidth * 0.35f * progress + 0.15f * screenWidth
      // Each tab label fades between 0.3 and 1.0 depending on how close its page is
      tabLabels[0].alpha = Math.max(1.0f - progress, 0.0f) * 0.7f + 0.3f
      // At progress 1.5, label 2 gets 0.5*0.7+0.3, which is 0.65, and label 0 stays at 0.3.
      tabLabels[2].alpha = Math.max(progress - 1.0f, 0.0f) * 0.7f + 0.3f

      // The middle label peaks at 1.0 when progress is 1. At 0.5 or 1.5 it is 0.65.
      if (progress <= 1.0f) tabLabels[1].alpha = progress * 0.7f + 0.3f
      else tabLabels[1].alpha = Math.min(1.0f, 2.0f - progress) * 0.7f + 0.3f
      // Fully hidden on the first two pages and fading in only while moving onto the tokens page.
      tokensIcon.alpha = Math.max(progress - 1.0f, 0.0f)
    }

    /**
     * State 0 is idle and 1 is dragging. When a drag starts, the current opening purchasable
     * holder and the active token holder each get true. onDestroyView sends them false.
     */
    override fun onPageScrollStateChanged(state: Int) {
      when (state) {
        0 -> currentPage = position
        1 -> {
          PurchasableAdapter.openingHolder?.setSelectedState(true)
          TokenAdapter.activeHolder?.revealCard(true)
        }
      }
    }

    override fun onPageSelected(position: Int) {}
  }

  inner class TabPagerAdapter : PagerAdapter() {
    /**
     * Pages are the pager's own children, so destroying a page removes that child view.
     */
    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
      container.removeView(o as View)
    }

    /**
     * Fixed at three pages, which matches the 0 to 2 clamp in TabPageListener.
     */
    override fun getCount(): Int = 3

    // The pages are the pager's own child views
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        viewPager.getChildAt(position)

    /**
     * instantiateItem returns the view itself, so a plain equality check matches a page to its
     * view.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean = view == o
  }

  override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?):
      View {
    // Set before logging, since the logged name is the "fragment_" prefix plus this value.
    AppState.lastValue = "Store"
    val tracker = Analytics.getInstance()
    LogUtils.appendAndLog(StringBuilder("fragment_"), AppState.lastValue, tracker)
    // Wiring runs only on the first call, so later calls do not stack another page listener,
    // scroll listeners or label click handlers.
    if (!::rootView.isInitialized) {
      rootView = inflater.inflate(R.layout.fragment_store, viewGroup, false)
      AppServices.storeFragment = this
      rootView.trackImpression("Store Fragment")
      setBottomMargin(rootView)
      with (viewPager) {
        adapter = TabPagerAdapter()
        // A limit of 3 with three pages keeps every page alive while swiping.
        offscreenPageLimit = 3
        addOnPageChangeListener(TabPageListener())
      }
      // The two pack lists use one column. The token list uses two columns with a custom span
      // lookup.
      recyclerViewToday.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
      recyclerViewToday.adapter = todayAdapter
      recyclerViewToday.showLoadingText(10)
      recyclerViewToday.addOnScrollListener(ScrollIdleListener(MarketLambda(8)))
      recyclerViewSaved.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
      recyclerViewSaved.adapter = savedAdapter
      recyclerViewSaved.showLoadingText(10)
      recyclerViewSaved.addOnScrollListener(ScrollIdleListener(MarketLambda(8)))
      recyclerViewTokens.layoutManager = GridLayoutManager(AppServices.mainActivity, 2)
      recyclerViewTokens.adapter = tokensAdapter
      recyclerViewTokens.showLoadingText(10)
      (recyclerViewTokens.layoutManager as GridLayoutManager).spanSizeLookup = TokenSpanSizeLookup(this)
      recyclerViewTokens.addOnScrollListener(ScrollIdleListener(StartupActions(6)))
      // Every label gets the same handler, which receives the clicked label view.
      for (label in tabLabels) label.setClickActionWithView { MultiActionCallback(this, 1)(it) }
    }
    // Everything from here runs on each call, including when rootView is reused.
    toggleActionMode(true)
    setTitleContent(text = "Store")
    LevelBarView.playBarAnimationWithDelay(AppServices.getAlertDialog())
    // Packs and the market are refreshed and cleaned up before the adapters read them, so the
    // adapters get current lists.
    AppServices.packsHelper.refreshTodayPacks()
    AppServices.packsHelper.cleanupSavedPacks()
    AppServices.marketHelper.reload()
    todayAdapter.purchasables = AppServices.packsHelper.getActivePacks()
    savedAdapter.purchasables = AppServices.packsHelper.getSavedPacks()
    tokensAdapter.tokens = AppServices.marketHelper.visibleTokens
    // 1 while the Instagram coins offer is enabled and not yet received, else 0
    savedAdapter.headerCount =
        if (AppState.isLatestLevel() && AppState.instagramEnabled && !Prefs.getBoolean(StorageKey.didReceiveInstagramCoins)) 1 else 0
    // Lists start hidden behind a visible spinner; onTransitionEnd animates them in.
    recyclerViewToday.alpha = 0.0f
    recyclerViewSaved.alpha = 0.0f
    recyclerViewTokens.alpha = 0.0f
    spinner.alpha = 1.0f
    spinner.setInvisible(false)
    // Opening the store clears the new-packs flag every time.
    Prefs.put(false, StorageKey.isNewPacks)
    return rootView
  }

  override fun onDestroyView() {
    // Sends false to the same holders that a drag start sent true.
    PurchasableAdapter.openingHolder?.setSelectedState(false)
    TokenAdapter.activeHolder?.revealCard(false)
    super.onDestroyView()
  }

  override fun onTransitionEnd() {
    // Only the today list is tied to the spinner and gets an end callback. The other two use the
    // default fade.
    recyclerViewToday.fadeInLoading(false, spinner, AppearCallback(7))
    recyclerViewSaved.fadeInLoadingDefault(false)
    recyclerViewTokens.fadeInLoadingDefault(false)
  }

  /**
   * Each lazy view is resolved on first access. The first such access, viewPager during the first
   * onCreateView, comes after rootView is inflated.
   */
  val tokensIcon: ImageView by lazy { ViewLookupTask(this, 24).invoke() as ImageView }

  val viewPager: ViewPager by lazy { ViewLookupAction(this, 0).invoke() as ViewPager }

  /**
   * findViewById runs against rootView here, so the first read must follow inflation.
   */
  val tabSlider: View by lazy { rootView.findViewById(R.id.tab_slider) }

  /**
   * The unchecked cast assumes a list of TextViews. TabPageListener indexes labels 0 to 2, so it
   * needs at least three.
   */
  @Suppress("UNCHECKED_CAST")
  val tabLabels: List<TextView> by lazy { ViewListLookup(this, 2).invoke() as List<TextView> }

  val recyclerViewToday: RecyclerView by lazy { ViewFinder(this, 3).invoke() as RecyclerView }

  val recyclerViewSaved: RecyclerView by lazy { ViewLookup2(this, 0).invoke() as RecyclerView }

  val recyclerViewTokens: RecyclerView by lazy { ViewFinder2<RecyclerView>(this, 2).invoke() as RecyclerView }

  val spinner: ProgressBar by lazy { ViewLookup(this, 6).invoke() as ProgressBar }

  /**
   * Each adapter is made once per fragment, and later onCreateView calls only replace its data.
   */
  val todayAdapter: PurchasableAdapter by lazy { InjuryDispatcher(4).invoke() as PurchasableAdapter }

  val savedAdapter: PurchasableAdapter by lazy { SubstitutionDispatcher(3).invoke() as PurchasableAdapter }

  val tokensAdapter: TokenAdapter by lazy { AttackTextLambda(7).invoke() as TokenAdapter }
}
