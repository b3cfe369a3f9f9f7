package com.jaldavan.madfut

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import app.backup2.AdManager
import app.backup2.CardSync
import app.backup2.CoinValues
import app.backup2.StatTracker.StatType
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.RewardTrigger
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.google.android.gms.ads.AdRequest
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.SearchBar
import com.jaldavan.madfut.realm.Player


/**
 * The app's single activity. Every screen is a fragment that FragmentNavigator puts into
 * R.id.fragment_container; the bars and containers around it are shared by all screens.
 */
class MainActivity : AppCompatActivity() {
    val handler = Handler(Looper.getMainLooper())

    lateinit var rootLayout: ConstraintLayout
    lateinit var frameContainer: FrameLayout
    lateinit var toolBar: View
    lateinit var titleView: View
    lateinit var titleLabel: TextView
    lateinit var titleIcon: ImageView
    lateinit var bannerAdContainer: FrameLayout
    lateinit var topFrame: FrameLayout
    lateinit var overlayContainer: FrameLayout

    /** Set by FragmentNavigator.navigate: whether the next back press returns to the main menu. */
    var backNavigation = false
    var animationEnabled = false
    var animationRunning = false

    /** A navigate request made before the activity was ready, run once it is. */
    var pendingTag: String? = null
    var pendingBackNavigation = false
    var pendingAnimationEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppServices.mainActivity = this
        setContentView(R.layout.activity_main)
        rootLayout = findViewById<ConstraintLayout>(R.id.root_layout)
        frameContainer = findViewById<FrameLayout>(R.id.fragment_container)
        toolBar = findViewById<View>(R.id.tool_bar)
        titleView = findViewById<View>(R.id.title_view)
        titleLabel = findViewById<TextView>(R.id.title_label)
        titleIcon = findViewById<ImageView>(R.id.title_icon)
        bannerAdContainer = findViewById<FrameLayout>(R.id.banner_ad_container)
        topFrame = findViewById<FrameLayout>(R.id.top_frame)
        overlayContainer = findViewById<FrameLayout>(R.id.overlay_container)
        isReady = true
        // Each start is counted: new content is announced from the second launch on.
        app.ui5.PreferenceStore.increment(1, app.state.StorageKey.launchTimes)
        // The player database of the current year is loaded first (once per process); then the app
        // opens on the main menu, which FragmentNavigator builds from its tag.
        app.backup2.CardSync()
        if (savedInstanceState == null) FragmentNavigator.showFragment(0, "MainMenu")
    }

    override fun onDestroy() {
        isReady = false
        super.onDestroy()
    }

    // ---- core-services ----
    /** Covers the screen until the main menu has loaded, then fades away. */
    val splashScreenCover: View by lazy { findViewById<View>(R.id.splash_screen_cover) }
    /** A black cover the market fades in over the screen. */
    val marketBlackCover: View by lazy { findViewById<View>(R.id.market_black_cover) }
    val navBar: View get() = toolBar
    val container: ViewGroup get() = rootLayout
    val contentView: ViewGroup get() = rootLayout
    val contentLayout: ViewGroup get() = rootLayout
    val mainLayout: ViewGroup get() = rootLayout
    val mainContainer: ViewGroup get() = rootLayout
    val rootView: View get() = rootLayout
    val contentFrame: View get() = frameContainer
    var isPlusMode = false
    /** Cleared while a screen animates in, so that touches are dropped until it ends. */
    private var touchEnabled = true

    fun rootLayout() = rootLayout
    @JvmName("rootLayoutFn") fun getRootLayout() = rootLayout
    fun rootContainer() = rootLayout
    fun rootView() = rootLayout
    fun contentView() = rootLayout
    @JvmName("contentViewFn") fun getContentView() = rootLayout
    @JvmName("contentLayoutFn") fun getContentLayout() = rootLayout
    @JvmName("mainLayoutFn") fun getMainLayout() = rootLayout
    fun overlayContainer() = overlayContainer
    fun overlayLayout() = overlayContainer
    @JvmName("overlayContainerFn") fun getOverlayContainer() = overlayContainer
    fun getGaldeRexGenericHelper() = overlayContainer
    fun bannerContainer() = bannerAdContainer
    fun anchorView() = toolBar
    @JvmName("toolBarFn") fun getToolBar() = toolBar
    fun fragmentManager() = supportFragmentManager
    fun isWideLayout() = resources.configuration.screenWidthDp >= 600
    fun setTouchEnabled(enabled: Boolean) { touchEnabled = enabled }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = touchEnabled && super.dispatchTouchEvent(ev)

    override fun onStart() {
        super.onStart()
        launched = true
        started = true
    }

    override fun onResume() {
        super.onResume()
        active = true
    }

    override fun onPause() {
        active = false
        super.onPause()
    }

    override fun onStop() {
        started = false
        super.onStop()
    }
    // ---- end core-services ----

    // ---- core-names ----

    // ---- end core-names ----

    // ---- stubs ----

    // ---- end stubs ----

    // ---- menu ----

    // ---- end menu ----

    // ---- packs ----

    // ---- end packs ----

    // ---- cards ----

    // ---- end cards ----

    // ---- draft ----

    // ---- end draft ----

    // ---- duos ----

    // ---- end duos ----

    // ---- sbc ----

    // ---- end sbc ----

    // ---- squads ----

    // ---- end squads ----

    // ---- fatal ----

    // ---- end fatal ----

    // ---- online ----

    // ---- end online ----

    // ---- rest ----

    // ---- end rest ----

    companion object {
        /** True between the activity's creation and its destruction. */
        @JvmStatic
        var isReady = false

        // ---- core-services ----
        const val EXTRA_TEAM_TYPE = "com.jaldavan.madfut.EXTRA_TEAM_TYPE"
        /** True while the activity is in the foreground (between onResume and onPause). */
        @JvmField var active = false
        /** True once the activity has first started. */
        @JvmField var launched = false
        /** True while the activity is visible (between onStart and onStop). */
        @JvmField var started = false
        // ---- end core-services ----
    }
    // ---- part mainactivity ----
    var navBarMenuItem: MenuItem? = null
    val dotdView get() = (FragmentNavigator.fragmentCache["Draft"] as? app.draft2.DraftFragment)?.pastDotdScreen
    val searchBar: SearchBar by lazy { SearchBar(this, null) }
    fun getSearchView() = searchBar
    @JvmName("searchBarFn") fun getSearchBar() = searchBar
    fun getContentRoot() = rootLayout
    val loadingOverlay get() = AppServices.loadingOverlay
    fun switchFragment(tag: String) = FragmentNavigator.showFragment(6, tag)
    fun returnToMenu() = FragmentNavigator.navigate("MainMenu", true, true)
    fun updateBadges() { AppServices.mainMenuFragment?.updateBadges(false) }
    fun updateMenu() { AppServices.mainMenuFragment?.updateMenu() }
    fun canShowInterstitial() = AppServices.adsHelper.canShowAds() && AppServices.adsHelper.isInterstitialLoaded()
    fun isRewardedAdReady() = AppServices.adsHelper.isRewardedLoaded()
    fun showRewardedAd(trigger: RewardTrigger) = AppServices.adsHelper.showRewardedAd(trigger)
    fun rewardedUnavailableMessage() = AdManager.getAdLoadErrorMessage()
    fun loadBannerAd() { if (AppServices.adsHelper.canShowAds()) AppState.adView?.loadAd(AdRequest.Builder().build()) }
    fun openFormationPicker() = AppServices.formationPicker().show()
    fun openTeldeRixDraft() = ClickerGuard.startMode(GameMode.teldeRix)
    fun startTeldeRixMatch() = FragmentNavigator.showFragment(6, "TeldeRix")
    fun quickSell(player: Player, cell: RecyclerView.ViewHolder?) {
        CoinValues.decrementUsage(listOf(player))
        CardSync.saveMyIds()
        LevelProgressBar.addCoins(AppServices.customViews, AppServices.coinValues.getPlayerValue(player))
        AppServices.stats.increment(StatType.quickSellCards, 1, player.rating != 82)
        if (player.rating == 82) AppServices.stats.increment(StatType.quickSell82Rated)
        cell?.bindingAdapter?.notifyItemChanged(cell.bindingAdapterPosition)
    }
    fun onPlayAgainClicked() = AppServices.zenneTecRewards.run { setPlayingAgain(true); dismissDialog() }
    fun onRequestsClicked() = AppServices.zenneTecRewards.dismissDialog()
    fun onCreateSentGameClicked() = AppServices.zenneTecRewards.startPlayWithSearch()
    fun onAiNoThanksClicked() = AppServices.zenneTecRewards.dismissDialog()
    fun onExitClicked() = returnToMenu()
    fun onOptionsListDismissed() = AppServices.zenneTecRewards.buttons.forEach { it.setInteractive(false) }
    fun onOptionsListDisplayed() = AppServices.zenneTecRewards.buttons.forEach { it.setInteractive(true) }
}
