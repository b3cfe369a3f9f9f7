// imports
// members
    var draftFragmentInstance: app.draft2.LeagueTableFragment? = null
    val currentCup: app.content.GaldeRex get() = galdeRex
    fun currentCup() = currentCup
    val CURRENT_DRAFT_CUP: app.content.GaldeRex get() = galdeRex
    fun getCupSaver() = draftCupsHelper
    fun getCupsManager() = draftCupsHelper
    fun getCupsState() = draftCupsHelper
    fun draftCupsManager() = draftCupsHelper
    fun getOnlineInvitesHelperInstance() = draftCupsHelper
    fun getGaldeRexState() = galdeRexFragment!!
    var galdeRexSquadsFragment: app.draft3.GaldeRexSquadsFragment? = null
    @JvmName("setDraftCupsFragmentFn") fun setDraftCupsFragment(fragment: app.draft3.DraftCupsFragment) { draftCupsFragment = fragment }
    val SQUAD_POOL get() = formationLayout
    /** The cup's champion dialog (its rewards), as the star item of a won league shows it. */
    fun showGaldeRexStarDialog(fragment: app.draft3.GaldeRexFragment) { CurrentCardFinder(5)() }
    fun showDraftSummaryDialog() { CurrentCardFinder(5)() }
    /** The chemistry part of the user's cup team overall (a team's overall is its chemistry plus its rating). */
    fun ratingBase() = app.core.players.calculateFormationScore(galdeRex.userTeam.formation, galdeRex.userTeam.startingPlayers)
    val teamLineup by lazy { app.match.TeamLineup() }
    fun teamLineup() = teamLineup
    @JvmName("getTeamLineupFn") fun getTeamLineup() = teamLineup
    fun currentLineup() = teamLineup
    var lastMatchWon = false
    var screenChanging = false
    val handler get() = mainActivity.handler
    val bannerAd get() = app.state.AppState.adView
    val chooseView = lazy { app.ui4.GaldeRexChooseView(mainActivity) }
    val directionView = lazy { app.ui4.ChooseDirectionView(mainActivity) }
    val guessDialog = lazy { app.ui4.GaldeRexGuessDialog(mainActivity) }
    val highestStatView = lazy { app.ui4.CardRevealView(mainActivity) }
    val superSubView = lazy { app.ui4.SuperSubDialogView(mainActivity) }
    val penaltyShootoutDialog by lazy { app.ui4.PenaltyShootoutDialog(mainActivity) }
    /** The card themes (the event handler reads the outlines through them). */
    fun updateDraftView() = app.squad.CardThemes
    fun currentDraft() = draftFragment
    fun draftStore() = draftFragment
    var draftSummaryFragment: app.draft2.DraftSummaryFragment? = null
    var draftMenuFragment: app.draft2.DraftMenuFragment? = null
    val draftMenu get() = draftMenuFragment
    var draftLeaguesMenu: app.draft2.DraftLeaguesFragment? = null
    private val draftLevelStore by lazy { DraftLevelStore() }
    fun getDraftRepository() = draftLevelStore
    fun savedSquad() = savedSquadsHelper
    fun initDraft() = savedSquadsHelper.loadSquads()
    fun getLeaderboardHelper() = leaderboardData
    @JvmName("getLeaderboardDataFn") fun getLeaderboardData() = leaderboardData
    fun rankings() = leaderboardData
    @JvmName("getDraftPickHelperFn") fun getDraftPickHelper() = draftPickHelper
    @JvmName("getDailyHelperFn") fun getDailyHelper() = dailyHelper
    @JvmName("getSwitchCardsHelperFn") fun getSwitchCardsHelper() = switchCardsHelper
    fun formationController() = switchCardsHelper
    val resultDialog = lazy { app.ui4.ConfirmDialogView(mainActivity) }
    val searchBar: com.jaldavan.madfut.customViews.SearchBar get() = mainActivity.searchBar
    fun searchBar() = searchBar
    val zallaLinManager get() = zallaLinHelper
    fun zallaLinManager() = zallaLinManager
    @JvmName("getZallaLinHelperFn") fun getZallaLinHelper() = zallaLinHelper
    fun getZallaLinHelperActions() = zallaLinHelper
    fun rankManager() = zallaLinHelper
    fun draftConfig() = zallaLinHelper
    fun profileManager() = levelBar
    fun getTabBar() = levelBar
    val zenneTecRankView get() = rankRewardsView.value
    val draftBonusHelper get() = draftLeagues
    fun draftLeaguesManager() = draftLeagues
    fun draftLeagueManager() = draftLeagues
    val draftThresholds = app.draft4.DraftThresholds()
    fun syncTracker() = firebaseHelper
    /** New draft league players can complete badges: the special badges are checked again. */
    fun refreshData() = specialBadgesHelper.selectBadges()
    fun getSimController() = quickSimFragment
    fun backgroundView(): android.view.View = mainActivity.toolBar
    val fatalTopBar: com.jaldavan.madfut.customViews.FatalTopBar get() = fatalFragment.topBar
    val seasonState get() = SeasonState(fatalDraft)
    fun getSimSession() = fatalDraft
    fun getSimDraftHelper() = savedSquadsHelper
    /** The offline fatal draft keeps the screen it returns to and resets the saved squads, as the mode menu's offline pick does. */
    fun prepareForMode() { fatalDraft.screen = if (app.state.AppState.lastValue == "DraftSummary") "Draft" else app.state.AppState.lastValue; savedSquadsHelper.saveSquads() }
    val modeSelector get() = modeHelper
    fun getTradingController() = fatalMyClubHelper
    fun controller() = melreNexHelper
    fun getTeldeRixDuelScreen() = teldeRixFragment
    // The countdowns resumed on the latest level: the draft screens' hosts, none until the screen has been opened.
    fun dualTimerView(): app.market.DualOverlayHost? = galdeRexSquadsFragment
    fun timerHost(): app.market.OverlayHost? = runCatching { draftFragment }.getOrNull()
    fun zenneTecHost() = zenneTecSquad
    val duosSquadTimer by lazy { app.ui3.DuosSquadTimerView(mainActivity) }
    val zalbeDorState get() = onlineMatchmakerHelper
    // AdManager's after-match points go to the Zalbe Dor leaderboard (ZalbeDorManager.ranking), not the online queue
    fun zalbeDorState() = zalbeDor
    val duosHelper: app.zennetec.ZenneTecFragment? get() = runCatching { zenneTecFragment }.getOrNull()
    fun getEmotesHelper() = zenneTecRewards
    val multiplayerHelper get() = multiplayer()
    val loadingScreen by lazy { app.ui4.OnlineLoadingDialog(mainActivity) }
    val loadingDialog get() = loadingScreen
    @JvmName("getAppConfigFn") fun getAppConfig() = loadingScreen
    @JvmField val usernameDialog = lazy { app.ui4.UsernameDialog(mainActivity) }
    val duosDialog get() = usernameDialog.value
    val emotePanel by lazy { app.ui4.EmotePanel(mainActivity) }
    @JvmName("getChatHelperFn") fun getChatHelper() = chatHelper
    fun accountHelper() = userInfo
    // The request is queued in Firestore as the username requests are (usernamesQueue); the queue's name is ours.
    fun requestAccountDeletion() { app.state.AppState.getFirestore().collection("accountDeletionQueue").document(userInfo.authKey).set(mapOf("userId" to userInfo.userId())) }
    @JvmName("getAdManagerFn") fun getAdManager() = adManager
    @JvmName("getCustomViewsFn") fun getCustomViews() = customViews
    @JvmName("getDefaultFormationFn") fun getDefaultFormation() = defaultFormation
    val dailyStore: app.ui4.BonusDialogView get() = defaultFormation
    @JvmName("getMatchStateFn") fun getMatchState() = matchState
    @JvmName("getSquadHelperFn") fun getSquadHelper() = squadHelper
    fun getHubFragment() = homeFragment
    fun refreshHome() { mainMenuFragment?.refresh() }
    fun getOverlay() = downloadProgressView
    fun getSoundPlayer() = app.ui4.DraftSounds
    fun getSounds() = PressSounds
    val fragmentManager: app.ui3.ConfirmDialog get() = dialogHost
    val bannerManager by lazy { app.backup2.BannerManager() }
    fun bannerManager() = bannerManager
    val badgeDialog get() = completedBadgeDialog
    val choiceDialogLazy = lazy { app.ui4.ChoiceDialogView(mainActivity) }
    val codeEntryPanel = lazy { app.ui4.CodeEntryPanel(mainActivity) }
    @JvmField val ratingDialog: Lazy<app.ui4.RatingDialogView> = lazy { ratePrompt }
    val rewardPrompt get() = adTransitionView
    val playerCardDialog by lazy { app.ui4.PlayerCardDialog(mainActivity) }
    val squadPreview: app.ui2.SquadTutorialView get() = galdeRexGenericHelper
    fun squadPreview() = squadPreview
    val overlayScreen get() = loadingOverlay
    fun overlayScreen() = overlayScreen
    val urlHelper get() = app.backup2.SocialLinkOpener
    val voteView by lazy { app.ui4.VoteView2(mainActivity) }
    val votePromptView by lazy { app.ui4.VoteView(mainActivity) }
    fun prepareExternalLink() { app.state.AppState.externalLinkOpened = true }
    val backupHelper by lazy { app.squad.BackupManager() }
    fun backupService() = backupManager
