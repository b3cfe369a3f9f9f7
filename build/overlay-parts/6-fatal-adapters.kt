// imports
// members
    val aiModeOverlay by lazy { app.lineup.AiModeOverlay() }
    @JvmName("aiModeOverlayFn") fun getAiModeOverlay() = aiModeOverlay
    val chatHelper get() = aiModeOverlay
    val actionsHelper get() = firebaseHelper
    val appReviewHelper by lazy { app.review.AppReviewHelper() }
    val awaySquad get() = teldeRixHelper
    val teldeRixSquad get() = teldeRixHelper
    fun teldeRix() = teldeRixHelper
    @JvmName("teldeRixHelperFn") fun getTeldeRixHelper() = teldeRixHelper
    val badgeSource get() = draftCupsHelper
    val galdeRexManager get() = draftCupsHelper
    fun galdeRexManager() = draftCupsHelper
    val cardColors get() = cardColorHelper
    fun cardColors() = cardColorHelper
    val cardThemes get() = cardColorHelper
    fun chemStyles() = app.draft.chemistry
    @JvmName("cardColorHelperFn") fun getCardColorHelper() = cardColorHelper
    @JvmStatic
    val switchCardsHelper get() = cardSelectionOverlay
    fun switchCardsHelper() = switchCardsHelper
    @get:JvmName("cardSelectionVal") val cardSelection get() = switchCardsHelper
    fun cardSelection() = switchCardsHelper
    fun squadBuilder() = switchCardsHelper
    val challengeHelper get() = objectivesHelper
    val collectionTracker by lazy { app.jalmenex.CollectionTracker() }
    val databaseHelper by lazy { app.squad.DatabaseHelper() }
    fun databaseHelper() = databaseHelper
    var draftCupsFragment: app.draft3.DraftCupsFragment? = null
    val draftHelper get() = evosHelper
    var evosMenuFragment: app.evolutions.EvosMenuFragment? = null
    var evosStandardMenuFragment: app.evolutions.EvosStandardMenuFragment? = null
    val fatalDraft get() = fatalDraftHelper
    fun fatalDraft() = fatalDraftHelper
    @JvmName("fatalDraftFn") fun getFatalDraft() = fatalDraftHelper
    @JvmName("fatalDraftHelperFn") fun getFatalDraftHelper() = fatalDraftHelper
    lateinit var fatalMenuFragment: app.telderix.FatalMenuFragment
    fun fatalMyClub() = fatalMyClubHelper
    @JvmName("fatalMyClubHelperFn") fun getFatalMyClubHelper() = fatalMyClubHelper
    lateinit var fatalMyClubFragment: app.telderix.FatalMyClubFragment
    val fatalMyClubMenuFragment get() = fatalMyClubFragment
    lateinit var fatalMyClubSquad: app.telderix.FatalMyClubSquadFragment
    @JvmName("fatalMyClubSquadFragmentFn") fun getFatalMyClubSquadFragment() = fatalMyClubSquadFragment
    var fatalSquadFragment: app.telderix.PlayerPickFragment? = null
    val fatalSeriesRewardDialog by lazy { app.ui4.RewardDialogView2(mainActivity) }
    fun formationPicker() = chooseFormationDialog
    @JvmStatic
    lateinit var galdeRex: app.content.GaldeRex
    @JvmName("galdeRexFn") fun getGaldeRex() = galdeRex
    fun galdeRex() = galdeRex
    val levelBar get() = alertDialog
    fun levelBar() = alertDialog
    @JvmName("levelBarFn") fun getLevelBar() = alertDialog
    fun statusBar() = alertDialog
    @JvmName("statsFn") fun getStats() = stats
    @JvmName("chemistryHelperFn") fun getChemistryHelper() = chemistryHelper
    fun getDraft() = draft()
    @JvmName("gensHelperFn") fun getGensHelper() = gensHelper
    @JvmName("myCardsFragmentHelperFn") fun getMyCardsFragmentHelper() = myCardsFragmentHelper
    @JvmName("packOpenerFragmentHelperFn") fun getPackOpenerFragmentHelper() = packOpenerFragmentHelper
    @JvmName("playerCardDialogFn") fun getPlayerCardDialog() = playerCardDialog
    @JvmName("zenneTecFragmentHelperFn") fun getZenneTecFragmentHelper() = zenneTecFragmentHelper
    fun getMelreNexProgress() = melreNexHelper
    fun getRtgClub() = melreNexHelper
    fun getSideSettings() = onlineMatchmakerHelper
    val matchSync get() = onlineMatchmakerHelper
    val rtgMatchHelper get() = onlineMatchmakerHelper
    val onlineMatchHelper get() = onlineMatchmakerHelper
    val hints by lazy { app.telderix.FatalScreenHints() }
    fun hints() = hints
    val lineupHelper get() = fatalMyClubHelper
    val seasonHelper get() = teldeRixHelper
    val loginManager get() = messageDialog
    val messageDialog by lazy { app.ui.views.MessageDialog(mainActivity) }
    fun messageDialog() = messageDialog
    val messageBanner by lazy { app.ui3.MessageBanner(mainActivity) }
    fun messageBanner() = messageBanner
    val messageToast get() = messageBanner
    fun messageToast() = messageToast
    val loadingOverlay by lazy { app.ui2.LoadingOverlay(mainActivity) }
    private var marketState: app.tokens.MarketState? = null
    var marketHelper: app.tokens.MarketState get() = marketState ?: app.tokens.MarketState().also { marketState = it }; set(value) { marketState = value }
    fun marketHelper() = marketHelper
    fun matchLauncher() = modeHelper
    val messageInbox = lazy { messageBoxView }
    val rewardPurchaseDialog = lazy { purchasePrizeFragment }
    val rewardsDialogLazy = lazy { app.ui2.RewardsDialog(mainActivity) }
    val rewardsDialogView by lazy { app.ui4.RewardsDialogView(mainActivity) }
    val rewardsView by lazy { app.ui4.RewardsView(mainActivity) }
    val completedBadgeDialog = lazy { app.ui4.BadgeDialog(mainActivity) }
    val specialBadgeDialog = lazy { app.ui4.ChallengeRewardView(mainActivity) }
    val nationPool get() = draftCupsHelper
    val packOpenerConfig get() = packOpenerHelper
    val packOpenerPoints get() = packOpenerHelper
    val pointsTable get() = packOpenerHelper
    val surpriseRewardConfig get() = packOpenerHelper
    val packStore get() = packsHelper
    var teldeRixMenuFragment: app.telderix.TeldeRixMenuFragment? = null
    var teldeRixFragmentCompat get() = teldeRixMenuFragment; set(value) { teldeRixMenuFragment = value }
    @JvmField
    var tradingFriendsFragment: app.trading.TradingFriendsFragment? = null
    var tradingInvitesF: app.trading.TradingInvitesFragment? = null
    fun context(): android.content.Context = mainActivity
    fun matchSettings() = appstate.currentDraftCup()
    fun matchActivity() = galdeRexMatchFragment
    fun sectionRefresher() = firebaseHelper
    fun getTracker() = firebaseHelper
    fun getEventLogger() = app.storage.Analytics
    fun getAudioHelper() = sound.Sounds
    fun getAuthModel() = authHelper
    fun getFriendsModel() = onlineInvitesHelper
    fun getRatingHelper() = rating.RatingCalculator
    fun getFormationsConfig() = formationsData()
    fun getNationsConfig() = draftCupsHelper
    fun myClub() = squadPreview
    val teamStatsView by lazy { app.ui.views.TeamStatsView(mainActivity) }
    fun teamStatsView() = teamStatsView
    fun timerView() = teamStatsView
    fun cardSender() = chemistryDialogView
    fun refreshClub() = collectionsHelper.refresh()
    fun notifyCupsChanged() = draftCupsHelper.refresh()
    val draftState get() = draftSquad()
    val galdeRexFragmentHelper get() = draftCupsFragment
    val ltmScreen get() = toolbarFragment
    // the LTM squad screen whose formation button SwapOverlay brings back in Fatal My Club
    fun ltmScreen() = fatalMyClubSquadFragment
    val rewardsHelper get() = toolbarFragment
    fun ltmCards() = ltmHelper
    val ltmManager get() = ltmHelper
    val packOpenTracker get() = stats
    val wallet get() = packsHelper
    val tradingRequestHelper get() = marketFragment
    val teldeRixHelperAlt get() = tradingInvitesF
    val playerListHost by lazy { app.ui2.PlayerListDialog(mainActivity) }
    @JvmStatic
    val playerImageHelper get() = switchCardsHelper
