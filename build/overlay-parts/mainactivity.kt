// imports
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import app.backup2.AdManager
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
// members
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
    fun onOptionsListDismissed() = AppServices.zenneTecRewards.setInvisible(true)
    fun onOptionsListDisplayed() = AppServices.zenneTecRewards.buttons.forEach { it.setInteractive(true) }
