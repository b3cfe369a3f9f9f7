// imports
import android.view.View
import app.backup2.SwapOverlay
import app.cards2.PuzzleTeams
import app.chat.overlay.ChatOverlays
import app.chat.zennetec.ZenneTecState
import app.dalmetra.ZalbeDorManager
import app.duos.DuosMessageListener
import app.duos.PickFeedback
import app.jalveto.JalveToConfig
import app.jalveto.JalveToFragment
import app.jalveto.JalveToFragment2
import app.market.ClickerGuard
import app.online2.FriendsStore
import app.online2.OnlineQueue
import app.players.PlayerStore
import app.squad.FormationRenderer
import app.squad.SquadFormations
import app.squad.TradingEmoteOverlay
import app.storage.Analytics
import app.ui2.RedeemCodeView
import app.ui2.SquadTutorialView
import app.ui4.BingoPanelHolder
import app.ui4.ChemistryDialogView
import app.ui4.JalveToResultView
import app.ui4.PlayerPickerView
import app.ui4.PreMatchDialogView
import app.ui4.TeamComparisonView
import app.ui4.TradeDialog
import app.ui4.ZalbeDorRewardsView
import app.ui4.ZenneTecRewardsView
import app.zalbedor.BenchSorter
import app.zalbedor.ZalbeDorFragment
import app.zennetec.ZenneTecBonusInfo
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
// members
    val onlineMatchmakerHelper by lazy { OnlineQueue() }
    @JvmStatic @JvmName("onlineMatchmakerHelperFn")
    fun getOnlineMatchmakerHelper() = onlineMatchmakerHelper
    fun match() = onlineMatchmakerHelper
    fun zenneTecMatch() = onlineMatchmakerHelper
    fun leaveMatch() = onlineMatchmakerHelper.leaveRoom()
    val onlineInvitesHelper by lazy { FriendsStore() }
    val onlineMessagesHelper by lazy { DuosMessageListener() }
    fun onlineMessagesHelper() = onlineMessagesHelper
    fun messageListener() = onlineMessagesHelper
    fun tracker() = onlineMessagesHelper
    val duplicatesHelper get() = coinValues
    fun ads() = adsHelper
    @JvmStatic @JvmName("adsFn")
    fun getAds() = adsHelper
    val adsManager get() = adsHelper
    fun adsManager() = adsHelper
    fun rewards() = adsHelper
    val analytics get() = Analytics
    fun analytics() = Analytics
    @JvmStatic @JvmName("authHelperFn")
    fun getAuthHelper() = authHelper
    val onlineMenu get() = authHelper
    val packsMenu get() = ClickerGuard
    val squadMenu get() = ClickerGuard
    val loadingView get() = loadingDialog
    val redeemCodeView = lazy { RedeemCodeView(mainActivity) }
    val aiOverlay get() = aiModeOverlay
    fun aiOverlay() = aiModeOverlay
    fun fatalDraftView() = fatalDraft
    val galdeRexMatchFragmentHelper get() = connectingOverlay
    val preMatchDialogLazy = lazy { PreMatchDialogView(mainActivity) }
    val preMatchDialog by preMatchDialogLazy
    fun preMatchState() = preMatchDialog
    val matchTimerHelper get() = preMatchDialog
    val draftSettings get() = preMatchDialog
    val countdownBanner get() = lazyRtgDialog.value
    val currentActivity get() = dialogHost
    fun currentActivity() = dialogHost
    fun hostActivity() = dialogHost
    @JvmStatic @JvmName("bingoConditionsFn")
    fun getBingoConditions() = dialogHost
    @JvmStatic @JvmName("toastFn")
    fun getToast() = loginDialog
    val packOpenerResult by lazy { TradeDialog(mainActivity) }
    fun tradeDialog() = packOpenerResult
    fun tradingScreen() = tradingFragment
    val tradeEmotes by lazy { TradingEmoteOverlay() }
    fun tradeEmotes() = tradeEmotes
    fun prepareTrading() = packOpenerResult
    fun prepareZenneTec() = zenneTecState
    fun prepareFatalMyClub() = fatalMyClub()
    fun prepareMelreNex() = melreNexHelper
    val chatOverlays by lazy { ChatOverlays() }
    fun chatOverlays() = chatOverlays
    fun pickFeedback() = PickFeedback
    val zalbeDor by lazy { ZalbeDorManager() }
    fun zalbeDor() = zalbeDor
    fun zalbeDorSession() = zalbeDor
    lateinit var zalbeDorFragment: ZalbeDorFragment
    fun zalbeDorPicker() = choosePlayerDialog
    val playerSelect get() = choosePlayerDialog
    @JvmStatic @JvmName("choosePlayerDialogFn")
    fun getChoosePlayerDialog() = choosePlayerDialog
    fun zalbeDorRewarded() = matchStatusBar
    fun topBar() = matchStatusBar
    @JvmStatic @JvmName("statusBarFn")
    fun getStatusBar() = matchStatusBar
    @JvmStatic @JvmName("matchScreenFn")
    fun getMatchScreen() = matchStatusBar
    val zalbeDorRewards by lazy { ZalbeDorRewardsView(mainActivity) }
    fun zalbeDorRewards() = zalbeDorRewards
    val zalbeDorSummary by lazy { TeamComparisonView(mainActivity) }
    fun zalbeDorSummary() = zalbeDorSummary
    val benchSorter by lazy { BenchSorter() }
    fun benchSorter() = benchSorter
    val cardSelectionOverlay by lazy { SwapOverlay() }
    @JvmStatic @JvmName("cardSelectionFn")
    fun getCardSelection() = cardSelectionOverlay
    fun dimmingView() = cardSelectionOverlay
    val cardPicker get() = cardSelectionOverlay
    fun cardPreviewView() = playerCardDialog
    fun countdown() = duosSquadTimer
    @JvmStatic @JvmName("duosSquadTimerFn")
    fun getDuosSquadTimer() = duosSquadTimer
    val squadToolbar get() = duosSquadTimer
    fun glowContainer() = levelBar
    val ltmMenu get() = levelBar
    fun formationsData() = chemistryHelper
    fun chemistryDisplay() = chemistryHelper
    val chemistryLinks get() = chemistryHelper
    @JvmStatic @JvmName("formationsFn")
    fun getFormations() = chemistryHelper
    val formationConfig get() = chemistryHelper
    val squadLinks get() = chemistryHelper
    val cardLinksHelper by lazy { PuzzleTeams() }
    val formationHelper get() = formationLayout
    fun formationHelper() = formationLayout
    val formationPositions by lazy { SquadFormations() }
    val chemistryRenderer by lazy { FormationRenderer() }
    @JvmStatic @JvmName("chemistryLinksFn")
    fun getChemistryLinks() = chemistryRenderer
    val chemistryDialogView by lazy { ChemistryDialogView(mainActivity) }
    val packSlotHelper get() = chemistryDialogView
    val chemistryPopup get() = chemistryDialogView
    val zenneTecBonusInfo by lazy { ZenneTecBonusInfo() }
    @JvmStatic @JvmName("bonusInfoFn")
    fun getBonusInfo() = zenneTecBonusInfo
    val galdeRexGenericHelper by lazy { SquadTutorialView(mainActivity) }
    val zenneTecState by lazy { ZenneTecState() }
    fun zenneTecState() = zenneTecState
    @JvmStatic @JvmName("zenneTecStateFn")
    fun getZenneTecState() = zenneTecState
    val zenneTec get() = zenneTecState
    fun zenneTec() = zenneTecState
    @JvmStatic @JvmName("zenneTecFragmentFn")
    fun getZenneTecFragment() = zenneTecFragment
    fun zenneTecScreen() = zenneTecFragment
    val zenneTecFragmentHelper get() = zenneTecFragment
    fun account() = zenneTecFragment
    var zenneTecSquad: ZenneTecSquadFragment? = null
    val squadFragment get() = zenneTecSquad
    lateinit var zenneTecMenuFragment: ZenneTecMenuFragment
    val zenneTecRewards by lazy { ZenneTecRewardsView(mainActivity) }
    fun zenneTecRewards() = zenneTecRewards
    val zenneTecSummary by lazy { BingoPanelHolder(mainActivity) }
    fun zenneTecSummary() = zenneTecSummary
    @JvmStatic @JvmName("zenneTecSummaryFn")
    fun getZenneTecSummary() = zenneTecSummary
    @JvmStatic @JvmName("homeScreenFn")
    fun getHomeScreen() = mainMenuFragment
    @JvmStatic @JvmName("topBarFn")
    fun getTopBar() = matchStatusBar
    fun navigationBar() = emotePanel
    @JvmStatic @JvmName("navigationBarFn")
    fun getNavigationBar() = navigationBar()
    fun tabBar() = loadingOverlay
    fun matchPopup() = messageDialog
    fun overlayView(): View = mainActivity.overlayContainer
    val jalveToHelper by lazy { JalveToConfig() }
    lateinit var jalveToMenuFragment: JalveToFragment2
    @JvmStatic @JvmName("setJalveToFragmentFn")
    fun setJalveToFragment(fragment: JalveToFragment) { jalveToFragment = fragment }
    val jalveToResultView by lazy { JalveToResultView(mainActivity) }
    fun jalveToResultView() = jalveToResultView
    val playerPickerView by lazy { PlayerPickerView(mainActivity) }
    fun playerPickerView() = playerPickerView
    @JvmStatic @JvmName("draftPuzzlesFn")
    fun getDraftPuzzles() = draftPuzzlesFragment
    @JvmStatic @JvmName("draftStateFn")
    fun getDraftState() = draftSquad
    fun prepareImageCache() = imagesHelper
    fun packRepository() = PlayerStore.pools()
    @JvmStatic @JvmName("squadStoreFn")
    fun getSquadStore() = savedSquadsHelper
    /** The object itself, as the Java callers reach its fields. */
    fun getInstance() = this
