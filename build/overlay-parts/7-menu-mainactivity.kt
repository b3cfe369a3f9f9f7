// imports
import android.content.Context
import app.backup2.DailyLoginController
import app.backup2.LatestCards
import app.cards2.DraftPuzzlesFragment
import app.chat.zennetec.ZenneTecRanks
import app.content.GaldeRex
import app.fragments.MainMenuFragment
import app.fragments.PlayerPickFragment
import app.gens.YearChanger
import app.jalveto.JalveToFragment2
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.promotions.PromotionManager
import app.squad.CardThemes
import app.squad.PlayerCache
import app.squad.SectionViewController
import app.telderix.BannerHolder
import app.telderix.FatalMatchFragment
import app.telderix.TeldeRixFragment
import app.trading.TradingFragment
import app.ui2.ChoosePlayerDialog
import app.ui2.PromotionsDialogView
import app.ui4.HeaderView
import app.ui4.PurchaseDialogView
import app.ui4.SettingsDialogView
import app.ui4.WishlistView
import app.vote.VoteHolder
import app.zalbedor.ZalbeDorMenuFragment
import app.zallalin.RankPointsStore
import app.zennetec.ZenneTecFragment
// members
    @JvmStatic lateinit var tradingFragment: TradingFragment
    fun tradingFragment() = tradingFragment
    lateinit var fatalFragment: FatalMatchFragment
    @JvmName("fatalFragmentFn") fun getFatalFragment() = fatalFragment
    fun fatalMatch() = fatalFragment
    fun current() = fatalFragment
    lateinit var teldeRixFragment: TeldeRixFragment
    fun teldeRixFragment() = teldeRixFragment
    // getters renamed: 5-online-duos declares getZenneTecFragment()/getChoosePlayerDialog() as functions
    @JvmStatic @get:JvmName("zenneTecFragmentValue") @set:JvmName("zenneTecFragmentSet") lateinit var zenneTecFragment: ZenneTecFragment
    fun zenneTecFragment() = zenneTecFragment
    @JvmStatic lateinit var draftPuzzlesFragment: DraftPuzzlesFragment
    var formationsFragment: PlayerPickFragment? = null
    var currentGaldeRex: GaldeRex? = null
    val fatalFragmentCompat get() = FragmentNavigator.fragmentCache["MelreNexMenu"] as? BannerHolder
    @JvmField var zalbeDorScreen: ZalbeDorMenuFragment? = null
    @JvmField var jalveToScreen: JalveToFragment2? = null
    @JvmField var zenneTecScreen: app.zennetec.ZenneTecMenuFragment? = null
    val appActivity: MainMenuFragment? get() = mainMenuFragment
    val cardColorHelper by lazy { CardThemes() }
    @JvmName("colorPaletteFn") fun getColorPalette() = cardColorHelper
    val firebaseHelper by lazy { app.bonus.ConfigState() }
    fun firebaseHelper() = firebaseHelper
    @JvmName("firebaseStateFn") fun getFirebaseState() = firebaseHelper
    @JvmStatic val dailyLoginHelper by lazy { DailyLoginController() }
    fun dailyLoginRewards() = dailyLoginHelper
    val notificationsHelper by lazy { SectionViewController() }
    val promotionsHelper by lazy { PromotionManager() }
    @JvmName("promotionsHelperFn") fun getPromotionsHelper() = promotionsHelper
    val votesHelper by lazy { VoteHolder() }
    @JvmName("votesHelperFn") fun getVotesHelper() = votesHelper
    val zenneTecManager by lazy { ZenneTecRanks() }
    val zenneTecRanksManager get() = zenneTecManager
    private val draftBonusPoints by lazy { RankPointsStore() }
    fun bonusRules() = draftBonusPoints
    // mode 0: the changer only switches years; the daily generation (mode 1) is not rerun by it
    val yearChanger by lazy { YearChanger(0) }
    @JvmName("yearChangerFn") fun getYearChanger() = yearChanger
    @JvmName("playerCacheFn") fun getPlayerCache() = PlayerCache
    @JvmName("playerHelperFn") fun getPlayerHelper() = ClickerGuard
    @JvmStatic @get:JvmName("choosePlayerDialogValue") val choosePlayerDialog by lazy { ChoosePlayerDialog(mainActivity) }
    val wishlistView by lazy { WishlistView(mainActivity) }
    val purchasePrizeFragment by lazy { PurchaseDialogView(mainActivity) }
    val promotionsDialog by lazy { PromotionsDialogView(mainActivity) }
    val newGroupDialog = lazy { HeaderView(mainActivity) }
    val settingsDialog = lazy { SettingsDialogView(mainActivity) }
    @JvmStatic val featureGate get() = adsHelper
    fun rewardedAds() = adsHelper
    @JvmStatic val onlineHelper get() = userInfo
    fun appContext(): Context = mainActivity
    @JvmName("currentContextFn") fun getCurrentContext() = dialogHost()
    @JvmName("appPreferencesFn") fun getAppPreferences() = appPreferences
    @JvmName("overlayViewFn") fun getOverlayView() = overlayView()
    @JvmName("packHelperFn") fun getPackHelper() = packsHelper
    fun saveState() = packsHelper.save()
    @JvmName("objectivesHelperFn") fun getObjectivesHelper() = objectivesHelper
    @JvmStatic val objectives get() = objectivesHelper
    fun objectives() = objectivesHelper
    fun sbcRepository() = sbcHelper
    fun images() = imagesHelper
    fun dotd() = dotdManager
    fun evos() = evosHelper
    fun liveUpdates() = livePlayersManager
    fun marketCatalog() = marketHelper
    fun marketStore() = marketHelper
    fun ltmMarket() = ltmHelper
    fun packOpener() = packOpenerConfig
    val zallaLin get() = zallaLinManager
    fun zallaLin() = zallaLinManager
    val zenneTecController get() = zenneTecState
    @JvmName("zenneTecHelperFn") fun getZenneTecHelper() = zenneTecState
    val draftCups get() = galdeRexManager
    fun draftCups() = galdeRexManager
    @JvmName("galdeRexManagerFn") fun getGaldeRexManager() = galdeRexManager
    @JvmName("draftLeagueStoreFn") fun getDraftLeagueStore() = draftLeagues
    val playerStats get() = collectionStats
    val levelProgressBar get() = customViews
    fun levelProgressBar() = customViews
    fun tutorialGuide() = customViews
    val sideBonuses get() = aiOverlay()
    @JvmName("fatalHelperFn") fun getFatalHelper() = aiOverlay()
    fun fatalResultScreen() = rewardsView
    fun melreNexResult() = melreNexResultView()
    fun rtgProgress() = getMelreNexProgress()
    @JvmName("jalveToGameFn") fun getJalveToGame() = jalveToFragment
    val duosMessageListener get() = duosListener
    fun duosMessageListener() = duosListener
    val duosTraffic get() = duosListener
    fun multiplayer() = duosListener
    fun zalbeDorBonus() = zalbeDor
    @JvmName("ranksStoreFn") fun getRanksStore() = zalbeDor
    fun squadCards() = zalbeDorFragment
    fun zalbeDorTopBar() = matchStatusBar
    val transitionView get() = adTransitionView()
    fun draftScreen() = draftFragment
    fun squad() = draftFragment
    fun squadSummary() = draftFragment
    fun draftSlots() = draftSquad
    val filterHelper get() = myCardsFragment
    val myCardsFragmentHelper get() = myCardsFragment
    fun saveSquads() = savedSquadsHelper.saveSquads()
    fun refreshDraftUi() = draftFragment.updateUi()
    fun ensureInitialized() = check(MainActivity.isReady || MainActivity.launched) { "AppServices used before MainActivity.onCreate" }
    fun refreshLatestCards() = LatestCards.refresh()
    // Realm Kotlin reads are live, so a refresh only needs the level's player database to be open
    fun refreshRealm() { PlayerCache.realm() }
