// imports
import android.view.View
import app.backup2.BackupManager
import app.backup2.CoinValues
import app.backup2.LivePlayersManager
import app.backup2.ScreenshotFooter
import app.backup2.StatTracker
import app.backup2.TradeMessages
import app.callbacks.BrowseCache
import app.callbacks.SbcGroupsFragment
import app.callbacks.SbcListFragment
import app.callbacks.SbcMenuFragment
import app.cards2.DraftPuzzleHelper
import app.challenge2.MatchSimulation
import app.evolutions.EvosFragment
import app.fragments.MainMenuFragment
import app.gens.ValetStore
import app.jalmenex.PackOpenerFragment
import app.leaderboard.LeaderboardData
import app.lineup.SeriesStore
import app.match.GaldeRexManager
import app.screens.AuthFragment
import app.screens.NationUsernameFragment
import app.stats.DataSyncer
import app.trading.TradingFriendsFragment
import app.trading.TradingMenuFragment
import app.ui2.VersusView
import app.ui4.DraftCupsMenu
import app.ui4.GiftCodeDialog
import app.ui4.VersusCountdownView
import pack.PackManager
import app.core.players.playersByPosition
import app.ui4.DatabaseDownloadView
import app.ui4.MessageBoxView
import android.widget.ImageView
import app.backup2.BackupCheckTask
import app.extensions.ChemistryPanel
import app.ui4.RenameDialogView
import app.ui5.PreferenceStore
// members
    var authFragment: AuthFragment? = null
    val pendingAuthFragment get() = authFragment
    var evosFragment: EvosFragment? = null
    var nationUsernameFragment: NationUsernameFragment? = null
    lateinit var packOpenerFragment: PackOpenerFragment
    lateinit var sbcGroupsFragment: SbcGroupsFragment
    var sbcListFragment: SbcListFragment? = null
    var sbcMenuFragment: SbcMenuFragment? = null
    var tradingFriendsF: TradingFriendsFragment? = null
    var tradingMenuF: TradingMenuFragment? = null
    var mainMenuFragment: MainMenuFragment? = null
    val mainMenu get() = mainMenuFragment
    val tradeMessages by lazy { TradeMessages() }
    val AMH get() = tradeMessages
    val LMC get() = onlineInvitesHelper
    val backupManager by lazy { BackupManager() }
    fun banner() = messageBanner
    val blockingLazy get() = tradingFragment
    val browseCache by lazy { BrowseCache() }
    val cardLinker get() = chemistryRenderer
    val drawLinksHelper get() = cardLinker
    val chemistryCalculator get() = chemistryHelper
    fun chemistryCalculator() = chemistryCalculator
    @JvmName("getChemistryCalculatorRest") fun getChemistryCalculator() = chemistryCalculator
    val linksDrawer get() = chemistryCalculator
    fun linksDrawer() = chemistryCalculator
    val formationLayout get() = formationsHelper
    @JvmName("getFormationLayoutRest") fun getFormationLayout() = formationLayout
    fun teamLayouts() = cardLinksHelper
    fun formationDrawer() = cardLinksHelper
    fun cardNamesHelper() = cardThemes
    fun cardTheme() = cardThemes
    val coinValues by lazy { CoinValues() }
    fun currentMatch() = fatalFragment
    val dailyHelper get() = dotdManager
    fun dailyHelper() = dotdManager
    val doubleRewardView get() = doubleRewardLazy.value
    fun draft() = draftFragment
    val draftCupsHelper by lazy { GaldeRexManager() }
    fun draftCupsHelper() = draftCupsHelper
    @JvmName("getDraftCupsHelperRest") fun getDraftCupsHelper() = draftCupsHelper
    val draftCupsMenu get() = draftCupsFragment
    val modeHelper by lazy { DraftCupsMenu(mainActivity) }
    @JvmName("getModeHelperRest") fun getModeHelper() = modeHelper
    val draftSquad get() = draftPickHelper
    fun draftSquad() = draftSquad
    fun duosMatch() = zalbeDorFragment
    fun events() = firebaseHelper
    fun likeStore() = firebaseHelper
    lateinit var fatalMyClubHelper: SeriesStore
    lateinit var stats: StatTracker
    fun stats() = stats
    val statTracker get() = stats
    fun fatalScreen(): View = mainActivity.frameContainer
    fun openTrading() = prepareTrading()
    fun openFatalMyClub() = prepareFatalMyClub()
    fun openMelreNex() = prepareMelreNex()
    fun openZenneTec() = prepareZenneTec()
    fun openZalbeDor() = zalbeDorSession()
    fun getAppContext() = appContext()
    @JvmName("getCollectionsHelperRest") fun getCollectionsHelper() = collectionsHelper
    @JvmName("getCurrentGaldeRexRest") fun getCurrentGaldeRex() = currentGaldeRex
    @JvmName("getDialogHostRest") fun getDialogHost() = dialogHost
    fun getImageCache() = imagesHelper
    @JvmName("getLtmHelperRest") fun getLtmHelper() = ltmHelper
    fun getMarketCatalog() = marketCatalog()
    @JvmName("getMarketHelperRest") fun getMarketHelper() = marketHelper
    fun getMatchHelper() = notificationsHelper
    fun getRewardedAds() = rewardedAds()
    @JvmName("getSavedSquadsHelperRest") fun getSavedSquadsHelper() = savedSquadsHelper
    @JvmName("getSbcFragmentRest") fun getSbcFragment() = sbcFragment
    @JvmName("getSbcHelperRest") fun getSbcHelper() = sbcHelper
    @JvmName("getUserInfoRest") fun getUserInfo() = userInfo
    @JvmName("getSettingsRest") fun getSettings() = adsHelper
    fun getSwapOverlay() = cardSelectionOverlay
    @JvmField val giftCodeDialog = lazy { GiftCodeDialog(mainActivity) }
    val lazyDraftDialog = lazy { VersusView(mainActivity) }
    val lazyRtgDialog = lazy { VersusCountdownView(mainActivity) }
    val leaderboardData by lazy { LeaderboardData() }
    val livePlayersManager by lazy { LivePlayersManager() }
    fun ltm() = ltmHelper
    fun matchSimulation() = MatchSimulation
    fun objectiveManager() = objectivesHelper
    fun lazyAdsCache() = objectivesHelper
    val onlineSession get() = duosMessageListener
    fun onlineSession() = duosMessageListener
    val packsHelper by lazy { PackManager() }
    fun packsHelper() = packsHelper
    @JvmName("getPacksHelperRest") fun getPacksHelper() = packsHelper
    val playerIndex get() = collectionStats
    private val draftPuzzleHelper by lazy { DraftPuzzleHelper() }
    fun puzzleHelper() = draftPuzzleHelper
    // the codes controller the gift code dialog reads (app.codes.RedeemCodeManager is its left-out twin)
    val redeemCodeManager get() = codesHelper
    fun sbcSquad() = sbcFragment
    val session get() = userInfo
    val shareHelper by lazy { ScreenshotFooter() }
    val squadHelper get() = messageDialog
    val tokenHelper get() = marketHelper
    private val valetStore by lazy { ValetStore() }
    fun valetHelper() = valetStore
    internal val zipHelper by lazy { DataSyncer() }
    fun getBadgeHelper() = specialBadgesHelper
    fun getGameLauncher() = GameLauncher()
    fun getPlayersByPosition() = playersByPosition()
    val downloadProgressView by lazy { DatabaseDownloadView(mainActivity) }
    val homeScreen get() = mainMenuFragment
    val messageBoxView by lazy { MessageBoxView(mainActivity) }
    val playerPicker get() = playerPickerView
    fun refreshDraft() = refreshDraftUi()
    fun refreshMarket() = updateMarket()
    val chemistryPanel by lazy { ChemistryPanel() }
    // the squad builder reaches the chemistry panel through its home: the panel is held here
    fun getHomeActivity() = this
    fun toggleChemistry(button: ImageView) = chemistryPanel.toggle(button)
    fun persistState() = PreferenceStore.prefs().edit().commit()
    fun syncFirebase() = BackupCheckTask(backupManager, 0).invoke()
    fun user() = zenneTecSummary
    val duosPack get() = zenneTecState.draft
    val puzzleSquad get() = draftPuzzlesFragment
    val selectionOverlay get() = choosePlayerDialog
    val draftBoard get() = draftFragment
    val squadsHelper get() = tradingFriendsF
    val squadNameDialog by lazy { RenameDialogView(mainActivity) }
    @JvmName("squadNameDialogFn") fun getSquadNameDialog() = squadNameDialog
    val waitHelper get() = packsHelper
    fun rtgBuilder() = melreNexHelper
    fun homeHelper() = homeFragment
    fun getPickState() = draftSquad
    fun refreshDaily() = dailyLoginHelper.refresh()
    fun refreshSbcBadges() { mainMenuFragment?.updateBadges(true) }
    val galdeRexRepository get() = draftCupsHelper
    val evoRepository get() = evosHelper
    val objectiveRepository get() = objectivesHelper
    val sbcGroupRepository get() = sbcHelper
    val menuBar get() = levelBar
    val settings get() = onlineMessagesHelper
