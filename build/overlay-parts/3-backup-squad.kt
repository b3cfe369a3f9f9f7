// imports
import H2.FormationLayout
import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.backup2.BannerManager
import app.backup2.DailyLoginController
import app.backup2.FormationSetup
import app.backup2.MatchSession
import app.backup2.RewardedAdObserver
import app.callbacks.SbcFragment
import app.challenge2.ObjectiveManager
import app.core.ads.ChemistryCalculator
import app.core.puzzles.PuzzlesFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.dalmetra.ZalbeDorManager
import app.dotd.DotdManager
import app.draft2.DraftFragment
import app.draft2.SimulationFragment
import app.draft2.ZallaLinFragment
import app.draft3.GaldeRexFragment
import app.draft4.DraftLeagueStore
import app.evolutions.EvosStandardMenuFragment
import app.fragments.MainMenuFragment
import app.fragments.MarketFragment
import app.fragments.MyCardsFragment
import app.fragments.StoreFragment
import app.jalmenex.PackOpenerFragment
import app.jalveto.JalveToFragment
import app.lineup.TeldeRixSquad
import app.ltm.LtmRepository
import app.models.UserInfo
import app.sbc.SbcRepository
import app.squad.LtmMenuPoints
import app.squad.PlayerRepository
import app.squad.SquadRepository
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexState
import app.telderix.TeldeRixSquadFragment
import app.trading.TradingFragment
import app.ui.views.TeamStatsView
import app.ui2.ChoosePlayerDialog
import app.ui2.PurchasableAdapter
import app.ui2.RewardPromptView
import app.ui4.BonusDialogView
import app.ui4.ChemistryDialogView
import app.ui4.ChooseFormationDialog
import app.ui4.DailyLoginView
import app.ui4.JalveToResultView
import app.ui4.OnlineLoadingDialog
import app.ui4.PlayerCardDialog
import app.ui4.RewardDialogView3
import app.ui4.RewardPickView
import app.ui4.RewardedCardView
import app.ui4.RewardsView
import app.ui4.SuperRoundView
import app.ui4.TeldeRixResultView
import app.ui4.ZalbeDorRewardsView
import app.ui4.ZenneTecRewardsView
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.zennetec.ZenneTecFragment
import app.bonus.ConfigState
import card.images.CardImageCache
import challenge.SquadEvoManager
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import unnamed.PlayerIndex
// members
    @JvmField var backupFragment: BackupFragment? = null
    @JvmField var confirmFragment: BackupConfirmFragment? = null
    @JvmStatic val backupConfirmFragment: BackupConfirmFragment? get() = confirmFragment
    @JvmStatic lateinit var draftFragment: DraftFragment
    @JvmStatic fun draftFragment() = draftFragment
    @JvmStatic @JvmName("draftFragmentFn") fun getDraftFragment() = draftFragment
    @JvmStatic val hudFragment: DraftFragment get() = draftFragment
    @JvmStatic lateinit var jalveToFragment: JalveToFragment
    @JvmStatic fun jalveToView() = jalveToFragment
    @JvmStatic var mainFragment: MarketFragment? = null
    @JvmStatic lateinit var myCardsFragment: MyCardsFragment
    @JvmStatic fun myCardsFragment() = myCardsFragment
    @JvmStatic val myCardsHelper: MyCardsFragment get() = myCardsFragment
    @JvmStatic lateinit var quickSimFragment: SimulationFragment
    @JvmStatic lateinit var sbcFragment: SbcFragment
    @JvmStatic lateinit var squadBuilderFragment: SquadBuilderFragment
    @JvmStatic fun squadBuilderFragmentHelper() = squadBuilderFragment
    @JvmStatic var storeFragment: StoreFragment? = null
    @JvmStatic lateinit var teldeRixSquadFragment: TeldeRixSquadFragment
    @JvmStatic fun simScreen() = teldeRixSquadFragment
    @JvmStatic val arenaHost get() = ArenaHost(teldeRixSquadFragment)
    @JvmField var zalbeDorMenuFragment: ZalbeDorMenuFragment? = null
    @JvmStatic val settingsFragment: app.zennetec.ZenneTecSquadFragment? get() = zenneTecSquad
    @JvmStatic var rewardedAdObserver: RewardedAdObserver? = null
    @JvmStatic val zallaLinFragment get() = app.market.FragmentNavigator.fragmentCache["ZallaLinMenu"] as? ZallaLinFragment
    @JvmStatic val zallaLinInfoFragment get() = zallaLinFragment
    @JvmStatic val mainHost: com.jaldavan.madfut.MainActivity get() = mainActivity
    @JvmStatic fun cardState(): PuzzlesFragment = puzzlesFragment
    @JvmStatic @JvmName("puzzlesFragmentFn") fun getPuzzlesFragment(): PuzzlesFragment = puzzlesFragment
    @JvmStatic val currentScreen: MainMenuFragment? get() = mainMenuFragment
    @JvmStatic val homeFragment: MainMenuFragment get() = mainMenuFragment!!
    @JvmStatic fun duosScreen(): ZalbeDorFragment = zalbeDorFragment
    @JvmStatic val evosStandardFragment: EvosStandardMenuFragment? get() = evosStandardMenuFragment
    @JvmStatic val fatalMyClubSquadFragment: FatalMyClubSquadFragment get() = fatalMyClubSquad
    @JvmStatic @JvmName("getFatalMyClubFragmentFn") fun getFatalMyClubFragment(): FatalMyClubSquadFragment = fatalMyClubSquad
    // The Java fatal-match timers' view (top bar, AI take-over); the backup's series data is fatalMyClubHelper.
    @JvmStatic val fatalHelper get() = FatalHelper(fatalFragment.topBar)
    @JvmStatic val galdeRexNavHelper: GaldeRexFragment? get() = galdeRexFragment
    @JvmStatic fun loader(): TradingFragment = tradingFragment
    @JvmStatic fun matchSession() = MatchSession
    @JvmStatic fun melreNexStageState(): MelreNexState = melreNexHelper
    @JvmStatic fun melreNexView(): RewardsView = rewardsView
    @JvmStatic val myCardsHelperCompat: PurchasableAdapter.Companion? get() = PurchasableAdapter
    @JvmStatic val packOpenerFragmentHelper: PackOpenerFragment get() = packOpenerFragment
    @JvmStatic fun packOpenerView(): PackOpenerFragment = packOpenerFragment
    @JvmStatic val packOpenerHelperAlt: JalveToResultView get() = jalveToResultView
    @JvmStatic fun zenneTecMatchView(): ZenneTecFragment = zenneTecFragment
    @JvmStatic fun zalbeDorMatchView(): ZalbeDorManager = zalbeDorManager
    @JvmStatic val positionHelper: app.squad.TradingEmoteOverlay get() = tradeEmotes
    @JvmStatic val loadingHelper: OnlineLoadingDialog get() = loadingScreen
    @JvmStatic fun loadingHelper() = loadingHelper
    // The signed-in user (the backup's uid and login check, the config refresh).
    @JvmStatic val appConfig: UserInfo get() = UserInfo.current()
    @JvmStatic fun appConfig() = appConfig
    @JvmStatic fun coinsView(): LevelProgressBar = customViews
    @JvmStatic val xpLevels: LevelProgressBar get() = customViews
    @JvmStatic val imagesHelper by lazy { CardImageCache() }
    @JvmStatic fun getCardImages() = imagesHelper
    @JvmStatic fun refreshCaches() { imagesHelper }
    @JvmStatic fun getCardPreview(): PlayerCardDialog = playerCardDialog
    @JvmStatic @JvmName("dailyStoreFn") fun getDailyStore(): BonusDialogView = defaultFormation
    @JvmStatic fun lazyCachedFlags(): ChemistryDialogView = chemistryDialogView
    @JvmStatic val packSplashHelper: ChoosePlayerDialog get() = choosePlayerDialog
    @JvmStatic val sbcRefreshHelper: BannerManager get() = bannerManager
    @JvmStatic val webViewHelper: TeamStatsView get() = teamStatsView()
    @JvmStatic val galdeRexFragmentCompat get() = LtmMenuPoints.of("DraftPuzzlesMenu", R.id.DraftPuzzlesMenu_pointsText)
    @JvmStatic val teldeRixHelperCompat get() = LtmMenuPoints.of("TeldeRixLTMMenu", R.id.ltmPointsLabel)
    @JvmStatic val zenneTecFragmentCompat get() = LtmMenuPoints.of("ZenneTecMenu", R.id.ltmPointsLabel)
    @JvmStatic val chemistryHelper by lazy { ChemistryCalculator() }
    @JvmStatic fun chemistryHelper() = chemistryHelper
    @JvmStatic fun getLinkDrawer() = chemistryHelper
    @JvmStatic val collectionsHelper: PlayerIndex get() = collectionStats
    @JvmStatic fun collectionsHelper() = collectionsHelper
    @JvmStatic fun playerCollection() = collectionsHelper
    @JvmStatic val dailyLoginController: DailyLoginController get() = dailyLoginHelper
    @JvmStatic fun dailyLoginController() = dailyLoginController
    @JvmStatic fun dailyLoginState() = dailyLoginController
    @JvmStatic val dotdManager by lazy { DotdManager() }
    @JvmStatic fun dotdManager() = dotdManager
    @JvmStatic val draftLeagues by lazy { DraftLeagueStore() }
    @JvmStatic fun leagues() = draftLeagues
    @JvmStatic val draftPickHelper by lazy { app.zallalin.DraftSquad() }
    @JvmStatic fun packPool() = draftPickHelper
    @JvmStatic fun pickTypeSplitter() = draftPickHelper
    @JvmStatic val evosHelper by lazy { SquadEvoManager() }
    @JvmStatic fun evosHelper() = evosHelper
    @JvmStatic fun challengeManager() = evosHelper
    @JvmStatic fun squadBattles() = evosHelper
    @JvmStatic val formationsHelper by lazy { FormationLayout() }
    @JvmStatic val formations get() = chemistryHelper.formationPositions.keys.toList() to chemistryHelper.formationPositions
    @JvmStatic val ltmHelper by lazy { LtmRepository() }
    @JvmStatic fun ltmHelper() = ltmHelper
    // CardSync's names for the stores DatabaseHelper reads: LTM players, evo squads and missing players, SBC groups.
    @JvmStatic fun mySquad() = ltmHelper
    @JvmStatic val objectivesHelper by lazy { ObjectiveManager() }
    @JvmStatic fun objectivesHelper() = objectivesHelper
    @JvmStatic val packManager: pack.PackManager get() = packsHelper
    @JvmStatic fun packManager() = packManager
    @JvmStatic val playerRepository by lazy { PlayerRepository() }
    @JvmStatic fun playerRepository() = playerRepository
    @JvmStatic val positionsHelper by lazy { FormationSetup() }
    @JvmStatic fun positionsHelper() = positionsHelper
    @JvmStatic val savedSquadsHelper by lazy { SquadRepository() }
    @JvmStatic fun savedSquadsHelper() = savedSquadsHelper
    @JvmStatic val sbcHelper by lazy { SbcRepository() }
    @JvmStatic fun sbcHelper() = sbcHelper
    @JvmStatic fun sbcs() = sbcHelper
    @JvmStatic lateinit var teldeRixHelper: TeldeRixSquad
    @JvmStatic fun teldeRixHelper() = teldeRixHelper
    @JvmStatic fun updateTracker(): ConfigState = firebaseHelper
    @JvmStatic fun invalidateCards() = collectionsHelper.refresh()
    @JvmStatic val chooseFormationDialog by lazy { ChooseFormationDialog(mainActivity) }
    @JvmStatic fun chooseFormationDialog() = chooseFormationDialog
    @JvmStatic val dailyLoginView by lazy { DailyLoginView(mainActivity) }
    @JvmStatic fun dailyLoginView() = dailyLoginView
    @JvmStatic val doubleRewardLazy = lazy { RewardDialogView3(mainActivity) }
    @JvmStatic val jalveToLazy = lazy { RewardPickView(mainActivity) }
    @JvmStatic val superRoundLazy: Lazy<SuperRoundView> get() = superRoundView
    @JvmStatic val packHolder by lazy { RewardPromptView(mainActivity) }
    @JvmStatic fun melreNexResultView() = packHolder
    @JvmStatic val rewardDialogLazy = lazy { RewardPromptView(mainActivity) }
    @JvmStatic val melreNexStageView = lazy { RewardedCardView(mainActivity) }
    @JvmStatic val rewardedButtonLazy get() = melreNexStageView
    @JvmStatic val teldeRixResultView = lazy { TeldeRixResultView(mainActivity) }
    @JvmStatic val zalbeDorResultView: ZalbeDorRewardsView get() = zalbeDorRewards
    @JvmStatic fun zalbeDorResultView() = zalbeDorResultView
    @JvmStatic val playerLinksHelper: ZalbeDorRewardsView get() = zalbeDorResultView
    @JvmStatic val zenneTecResultView: ZenneTecRewardsView get() = zenneTecRewards
    @JvmStatic fun zenneTecResultView() = zenneTecResultView
    @JvmStatic val mostRecentMatch: app.draft3.GaldeRexSquadsFragment? get() = galdeRexSquadsFragment
    @JvmStatic val ratePrompt by lazy { app.ui4.RatingDialogView(mainActivity) }
    @JvmStatic val popupManager get() = notificationsHelper
    @JvmStatic val notificationBadges get() = notificationsHelper
    @JvmStatic val playerCacheHelper: app.ui4.AdTransitionView get() = adTransitionView
