// imports
import app.ui4.AdTransitionView
import app.ui4.ConnectingOverlay
import app.ui4.TeamComparisonView
import app.ui5.setInteractive
import app.ui5.slideIn
import app.duos.DuosMessageListener
import com.jaldavan.madfut.customViews.LevelBarView
// members
    // ---- views the program builds (ui4 slice) ----
    val adTransitionView by lazy { AdTransitionView(mainActivity) }
    fun adTransitionView() = adTransitionView
    val alertDialog by lazy { LevelBarView(mainActivity) }
    fun alertDialog() = alertDialog
    @JvmName("getAlertDialogFn") fun getAlertDialog() = alertDialog
    fun userProfile() = alertDialog
    val backButtonHandler by lazy { app.ui4.BackButtonHandler(mainActivity) }
    val connectingOverlay by lazy { ConnectingOverlay(mainActivity) }
    fun connectingOverlay() = connectingOverlay
    val dialogHost by lazy { app.ui3.ConfirmDialog(mainActivity) }
    fun dialogHost() = dialogHost
    val galdeRexMatchDialog by lazy { app.ui4.GaldeRexMatchDialog(mainActivity) }
    val groupDialog: app.ui4.HeaderView get() = newGroupDialog.value
    val rewardsPanel by lazy { app.ui4.RewardsDialogView2(mainActivity) }
    val introDialogLazy = lazy { app.ui4.IntroDialog(mainActivity) }
    val jalmenexSettingsLazy = lazy { app.ui4.JalmenexSettingsView(mainActivity) }
    val melreNexUpgradeDialog = lazy { app.ui4.PlayMatchView(mainActivity) }
    val matchStatusBar by lazy { app.ui3.MatchStatusBar(mainActivity) }
    @JvmName("getMatchStatusBarFn") fun getMatchStatusBar() = matchStatusBar
    fun resultsView(): TeamComparisonView = zalbeDorSummary
    fun getLtm(): TeamComparisonView = zalbeDorSummary
    fun ltmState(): app.ui4.BingoPanelHolder = zenneTecSummary
    val notificationBarState by lazy { app.ui3.NotificationBarState() }
    // ---- helpers and state the program creates ----
    val duosListener: DuosMessageListener get() = onlineMessagesHelper
    @JvmName("getDuosListenerFn") fun getDuosListener() = duosListener
    val duosMessenger: DuosMessageListener get() = duosListener
    @JvmName("getDuosMessengerFn") fun getDuosMessenger() = duosListener
    val duosSession: DuosMessageListener get() = duosListener
    fun duosSession() = duosListener
    @JvmName("getDuosSessionFn") fun getDuosSession() = duosListener
    fun getCountdownHelper() = duosListener
    val chatTexts: DuosMessageListener get() = duosListener
    val userInfo by lazy { app.models.UserInfo() }
    val modeSwitcher: app.models.UserInfo get() = userInfo
    fun appState() = app.state.AppState
    val tradingHelper by lazy { app.squad.TradingState() }
    fun tradingHelper() = tradingHelper
    val zallaLinHelper by lazy { app.zallalin.ZallaLinManager() }
    fun zallaLinHelper() = zallaLinHelper
    fun getRanksHelper() = zallaLinHelper
    val packOpenerHelper by lazy { app.backup2.PackOpenerConfig() }
    fun packOpenerHelper() = packOpenerHelper
    fun bonusConditions() = bonusRules()
    val emotes: app.squad.TradingEmoteOverlay get() = tradeEmotes
    val continueHandler by lazy { app.ui4.ContinueHandler() }
    @JvmName("continueHandlerFn") fun getContinueHandler() = continueHandler
    var isTaskInProgress = false
    // ---- the same helpers and screens under the names these callers use ----
    val colorsHelper: app.squad.CardThemes get() = cardColorHelper
    /** The ads consent state is kept by AdManager's companion (hasAdConsent). */
    fun consentInfo() = app.backup2.AdManager.Companion
    fun playerState(): app.backup2.AdManager = adsHelper
    @JvmName("getAdsManagerFn") fun getAdsManager(): app.backup2.AdManager = adsHelper
    val voteButtonHelper: app.vote.VoteHolder get() = votesHelper
    val likesHelper: app.vote.VoteHolder get() = votesHelper
    val likesStore: app.bonus.ConfigState get() = firebaseHelper
    fun giftCodeState(): app.online.CodeRedeemController = codesHelper
    val adsPrefs: app.challenge2.ObjectiveManager get() = objectivesHelper
    fun chemistry() = chemistryHelper
    fun choosePlayerPanel() = choosePlayerDialog
    val draftLeaguesHelper: app.telderix.MelreNexFragment get() = melreNexFragment
    fun getRtgFragment(): app.telderix.MelreNexFragment = melreNexFragment
    val draftLeaguesHelperInstance: app.telderix.MelreNexState get() = melreNexHelper
    fun draftLeaguesHelperInstance() = melreNexHelper
    val duosState: app.online2.OnlineQueue get() = onlineMatchmakerHelper
    fun duosState() = duosState
    fun getConnection(): app.online2.OnlineQueue = onlineMatchmakerHelper
    fun batchState(): app.online2.FriendsStore = onlineInvitesHelper
    fun getDuosInvites(): app.online2.FriendsStore = onlineInvitesHelper
    fun getDuosRequests(): app.online2.FriendsStore = onlineInvitesHelper
    fun emoteDisplay() = tradeEmotes
    lateinit var galdeRexMatchFragment: app.draft3.GaldeRexMatchFragment
    val galdeRexMatchHelper: app.match.TeamLineup get() = teamLineup
    // gameState names two things: the draft duos screen's ready/bonus state (property) and the cup match's two ratings (call)
    val gameState: app.zalbedor.ZalbeDorFragment get() = zalbeDorFragment
    fun gameState() = app.ui4.CupMatchRatings(galdeRex)
    val gensFragment: app.cards2.DraftPuzzlesFragment get() = draftPuzzlesFragment
    @JvmName("getDraftSummaryFragmentFn") fun getDraftSummaryFragment() = draftSummaryFragment
    fun getDraftView(): app.zalbedor.ZalbeDorFragment = zalbeDorFragment
    fun getRewardsState(): app.zalbedor.ZalbeDorFragment = zalbeDorFragment
    fun getDuosSquadTimerView() = duosSquadTimer
    @JvmName("getFatalDraftFragmentFn") fun getFatalDraftFragment() = fatalDraftFragment
    fun getFatalSession(): app.lineup.AiModeOverlay = aiModeOverlay
    fun getZalbeDorSession(): app.dalmetra.ZalbeDorManager = zalbeDor
    @JvmName("getZalbeDorFn") fun getZalbeDor(): app.dalmetra.ZalbeDorManager = zalbeDor
    fun getLeaderboards(): app.dalmetra.ZalbeDorManager = zalbeDor
    val zalbeDorManager: app.dalmetra.ZalbeDorManager get() = zalbeDor
    @JvmName("getZalbeDorStateFn") fun getZalbeDorState() = zalbeDorState
    @JvmName("getZenneTecFn") fun getZenneTec() = zenneTec
    @JvmName("getZenneTecControllerFn") fun getZenneTecController() = zenneTecController
    val zenneTecHelper: app.ui4.DailyLoginView get() = dailyLoginView
    val valueHelpers get() = zenneTecState
    fun getFormationStore() = formationsData()
    fun getJalveToState(): app.jalveto.JalveToFragment = jalveToFragment
    fun userData(): app.jalveto.JalveToFragment = jalveToFragment
    val lazyPlayersResult: app.telderix.TeldeRixFragment get() = teldeRixFragment
    fun teldeRixScreen(): app.telderix.TeldeRixFragment = teldeRixFragment
    @JvmName("getLoginDialogFn") fun getLoginDialog() = loginDialog
    val loginDialog: app.ui3.MessageBanner get() = messageBanner
    @JvmName("getMessageBannerFn") fun getMessageBanner() = messageBanner
    fun getMatchmakerHelper(): app.ui.views.MessageDialog = messageDialog
    fun getMyClubFragment() = fatalMyClubSquadFragment
    @JvmName("getOnlineHelperFn") fun getOnlineHelper() = onlineHelper
    @JvmName("getSquadScreenFn") fun getSquadScreen(): app.telderix.TeldeRixSquadFragment = teldeRixSquadFragment
    fun getStore() = zenneTecState
    @JvmName("getTradingFragmentFn") fun getTradingFragment() = tradingFragment
    val tradingMenuFragment: app.trading.TradingMenuFragment get() = tradingMenuF!!
    @JvmName("getUrlHelperFn") fun getUrlHelper() = urlHelper
    fun getUserStats() = zenneTecState
    fun getEventConfig() = zenneTecSummary
    fun getLeagues() = zenneTecState
    val menuClickListener: app.fragments.MainMenuFragment? get() = mainMenuFragment
    val squadState: app.tokens.MarketState get() = marketHelper
    fun squadView() = squadBuilderFragment
    val giftRedeemDialog: app.ui4.GiftCodeDialog get() = giftCodeDialog.value
    val toastHelper: app.ui3.MessageBanner get() = messageBanner
    /** The duos weekly leaderboard a game's points are submitted to (as LeaderboardManager submits them). */
    fun leaderboardState() = app.dalmetra.LeaderboardSubmitListener(0, zalbeDor.leaderboard)
    fun wishlist() = tradeMessages
    // the property is the fatal match's pick state; the call (YearChanger) reloads the draft duos points helper
    val zalbeDorHelper: app.telderix.FatalMatchFragment get() = fatalFragment
    fun zalbeDorHelper() = zalbeDor
    // ---- steps the callers run ----
    /** The account (UserInfo) is loaded before its name and badge are read. */
    fun ensureLoaded() = userInfo
    /** Set by the fatal error handler when a fatal is recorded (a Java field read through getInstance()). */
    @JvmField var fatalRecorded = false
    /** The level's player database is opened before a picked or opened player is posted or a pack opens. */
    fun refresh() = refreshRealm()
    fun clearPendingState() = refresh()
    fun onCardPicked() = refresh()
    fun resetRound() = refresh()
    fun openPack() = refresh()
    fun showPacks() = refresh()
    fun showMarketScreen() = refresh()
    /** The vote counts are read once the user's own votes are loaded. */
    fun prepareVotes() = votesHelper
    fun prepareVoteQuery() = votesHelper
    /** Before a match's rewards are added, the level bar shows the current level and coins. */
    fun onMatchRewards() = alertDialog.refresh()
    /** The inactive draft duos match ends: the online room is left. */
    fun endMatch() = leaveMatch()
    /** The chat button slides the duos chat panel in over the board. */
    fun openChat(board: Any) {
        val panel = emotePanel
        app.state.AppState.popupShown = false
        panel.background.setInteractive(true)
        slideIn(panel, panel.dialog, panel.background)
    }
    /** After a swap on the fatal sim squad, its chemistry is recomputed and its top area shows it. */
    fun updateChemistry() {
        val screen = getSquadScreen()
        chemistryCalculator.updateChemistry(screen.cards, screen.linksArea, screen.formation, null)
        screen.topArea.updateChemistry()
    }
