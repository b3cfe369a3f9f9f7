// imports
// members
    val adsHelper by lazy { app.backup2.AdManager() }

    val adManager: app.backup2.AdManager get() = adsHelper

    @JvmName("getAdsHelperFn") fun getAdsHelper() = adsHelper

    val appPreferences by lazy { app.ui.views.MessageToast(mainActivity) }

    val authHelper: app.models.UserInfo get() = userInfo

    fun authHelper() = authHelper

    @JvmName("getUserSessionFn") fun getUserSession() = userInfo

    var badgesFragment: app.fragments.BadgesFragment? = null
        set(value) { field = value; leaguesHelper = value }

    @JvmName("getBadgesFragmentFn") fun getBadgesFragment() = badgesFragment

    /** The badges screen under the name BadgeSaveAction reads as a Java field; badgesFragment's setter keeps it. */
    @JvmField var leaguesHelper: app.fragments.BadgesFragment? = null

    val cardPurchaseView by lazy { app.ui4.PlayerCardRevealView(mainActivity) }

    fun confirmPurchase(holder: app.ui2.CardQueryAdapter.CardQueryHolder) { app.ui2.IndexedFunction(holder, 7)() }

    fun cardTypeInfo() = cardColorHelper

    val codesHelper by lazy { app.online.CodeRedeemController() }

    @JvmName("getCodesHelperFn") fun getCodesHelper() = codesHelper

    fun giftCodeManager() = codesHelper

    val collectionStats by lazy { unnamed.PlayerIndex() }

    fun collectionStats() = collectionStats

    @JvmName("getCollectionStatsFn") fun getCollectionStats() = collectionStats

    fun getCollectionHelper() = collectionStats

    /** The server config (ConfigState), as the player search reads its excluded colours. */
    val config: app.bonus.ConfigState get() = firebaseHelper

    fun config() = config

    /** The LTM upgrades (starting ratings, stats per rating, costs) the ui2 card list reads as its config. */
    @JvmName("getConfigFn") fun getConfig() = ltmHelper

    /** The RTG squad a picked player joins (its players and the icon count checked against the limit). */
    val club: app.telderix.MelreNexState get() = melreNexHelper

    val customViews by lazy { com.jaldavan.madfut.customViews.LevelProgressBar(mainActivity) }

    val defaultFormation by lazy { app.ui4.BonusDialogView(mainActivity) }

    fun defaultFormation() = defaultFormation

    fun dotdProgress() = dailyHelper

    /** The ad transition (loading) screen: each caller hands it the trigger the loading ends in. */
    fun draftStateMachine(): app.ui4.AdTransitionView = adTransitionView

    val eventHandler: app.ui4.AdTransitionView get() = adTransitionView

    val interstitialOverlay: app.ui4.AdTransitionView get() = adTransitionView

    val packTimerHelper: app.ui4.AdTransitionView get() = adTransitionView

    val duosTimer get() = duosSquadTimer

    lateinit var fatalDraftFragment: app.telderix.FatalDraftFragment

    lateinit var fatalDraftHelper: app.lineup.FatalDraft

    var galdeRexFragment: app.draft3.GaldeRexFragment? = null

    /** The fatal my club series and the TeldeRix seasons, as the stats list counts their games. */
    val gensHelper: app.lineup.SeriesStore get() = fatalMyClubHelper

    val simHelper: app.lineup.TeldeRixSquad get() = teldeRixHelper

    @JvmName("getBannerManagerFn") fun getBannerManager() = bannerManager

    @JvmName("getDraftCupsFragmentFn") fun getDraftCupsFragment() = draftCupsFragment

    @JvmName("getDraftPuzzlesFragmentFn") fun getDraftPuzzlesFragment() = draftPuzzlesFragment

    /** The draft the league plays with (the draft screen), as the league button checks it. */
    fun getDraftSession() = draftFragment

    @JvmName("getEvosHelperFn") fun getEvosHelper() = evosHelper

    fun getEvoHelper() = evosHelper

    @JvmName("getFormationsHelperFn") fun getFormationsHelper() = formationsHelper

    @JvmName("setGaldeRexFn") fun setGaldeRex(cup: app.content.GaldeRex) { galdeRex = cup }

    @JvmName("getStateFn") fun getState() = galdeRex

    @JvmName("getGaldeRexMatchFragmentFn") fun getGaldeRexMatchFragment() = galdeRexMatchFragment

    val mainScreen get() = galdeRexMatchFragment

    val guessHelper get() = galdeRexMatchFragment

    @JvmName("getGaldeRexMatchHelperFn") fun getGaldeRexMatchHelper() = galdeRexMatchHelper

    fun playerStore() = galdeRexMatchHelper

    /** The one-on-one shoot dialog, whose correct-answer count and commentary the match picks set. */
    val packHelper: app.ui4.GaldeRexMatchDialog get() = galdeRexMatchDialog

    @JvmName("getJalveToFragmentFn") fun getJalveToFragment() = jalveToFragment

    lateinit var melreNexFragment: app.telderix.MelreNexFragment

    @JvmName("getMelreNexFragmentFn") fun getMelreNexFragment() = melreNexFragment

    val melreNexHelper by lazy { app.telderix.MelreNexState() }

    @JvmName("getMelreNexHelperFn") fun getMelreNexHelper() = melreNexHelper

    fun getMessenger() = onlineMessagesHelper

    @JvmName("getOnlineMessagesHelperFn") fun getOnlineMessagesHelper() = onlineMessagesHelper

    @JvmName("getMyCardsHelperFn") fun getMyCardsHelper() = myCardsHelper

    val menuHelper get() = myCardsHelper

    fun menuHelper() = menuHelper

    fun getNotificationBar() = messageBanner

    fun getNotificationsFragment() = draftMenuFragment

    fun getObjectivesState() = objectivesHelper

    @JvmName("getPackManagerFn") fun getPackManager() = packManager

    /** Pack openings from a reward query go through the pack manager. */
    fun preparePackOpening() = packManager

    fun prepareRewardPack() = packManager

    fun prepareRewardQuery() = packManager

    /** The card images helper, ready before a market card's image is looked up. */
    fun prepareImages() = imagesHelper

    @JvmName("getPackOpenerFragmentFn") fun getPackOpenerFragment() = packOpenerFragment

    val packOpenerData get() = packOpenerFragment

    fun getPackOpenerHelperNamed() = packOpenerHelper

    @JvmName("getPlayerListHostFn") fun getPlayerListHost() = playerListHost

    fun getRewardedState() = zalbeDorFragment

    val matchState get() = zalbeDorFragment

    fun getSaveManager() = tradeMessages

    fun getTradingWishlist() = tradeMessages

    @JvmName("getTradingHelperFn") fun getTradingHelper() = tradingHelper

    fun getSbcView() = sbcFragment

    @JvmName("getSearchBarFn") fun getSearchBar() = searchBar

    val mainApp get() = mainActivity

    lateinit var specialBadgesHelper: app.badge.SpecialBadgeCatalog

    @JvmName("getSpecialBadgesHelperFn") fun getSpecialBadgesHelper() = specialBadgesHelper

    val achievementsHelper: app.badge.SpecialBadgeCatalog get() = specialBadgesHelper

    @JvmName("getSquadBuilderFragmentFn") fun getSquadBuilderFragment() = squadBuilderFragment

    @JvmName("getTeldeRixFragmentFn") fun getTeldeRixFragment() = teldeRixFragment

    @JvmName("getTeldeRixSquadFragmentFn") fun getTeldeRixSquadFragment() = teldeRixSquadFragment

    @JvmName("getWishlistViewFn") fun getWishlistView() = wishlistView

    @JvmName("getZallaLinFn") fun getZallaLin() = zallaLin

    @JvmName("getZenneTecFragmentCompatFn") fun getZenneTecFragmentCompat() = zenneTecFragmentCompat

    val zenneTecHelperAlt get() = zenneTecState

    @JvmName("getZenneTecHelperAltFn") fun getZenneTecHelperAlt() = zenneTecHelperAlt

    val zenneTecMatchHelper get() = zenneTecState

    /** The year's saved vote, read again before the pack duos and settings screens open (VoteHolder.reload). */
    val playerListHelper get() = votesHelper

    val invitesModel get() = onlineInvitesHelper

    /** The trading invites (the declined one leaves the list) and the one-on-one dialog. */
    fun lazyMenuCache() = onlineInvitesHelper.invites

    val lazyMenuCache = lazy { app.ui4.GaldeRexOneOnOneDialog(mainActivity) }

    val lazyObjectCache: Lazy<app.ui4.MessageBoxView> = lazy { messageBoxView }

    val rankRewardsView = lazy { app.ui4.RankRewardsView(mainActivity) }

    val superRoundView = lazy { app.ui4.SuperRoundView(mainActivity) }

    val rewardPanelLazy = lazy { app.ui4.RewardsLayout(mainActivity) }

    fun markRated() = app.ui3.PrefsStore.put(true, app.model.StorageKey.didRateUs)

    @JvmField var marketFragment: app.fragments.MarketFragment? = null

    val marketScreen: app.fragments.MarketFragment? get() = marketFragment

    fun ownedCards(): app.tokens.MarketState = marketHelper

    /** The market's token list shows the tokens left after one was used. */
    fun updateMarket() {

        marketFragment?.tokenAdapter?.apply { tokens = marketHelper.visibleTokens; notifyDataSetChanged() }

    }

    val matchmaking get() = onlineMatchmakerHelper

    fun matchmaking() = matchmaking

    /** The online loading dialog: an invite or a room's loading starts on it. */
    val statsHelper get() = loadingDialog

    val playerStatsHelper get() = loadingDialog

    /** The online session (the invites and queue listeners of the signed-in user) starts before an invite is sent. */
    fun openLobbies() = onlineMatchmakerHelper.listenForInvites()

    /** The mode selection a game mode starts through (ClickerGuard.startMode, as getPlayerHelper). */
    val playerHelper get() = app.market.ClickerGuard

    val profile by lazy { app.ui2.UserProfile() }

    fun profile() = profile

    val promotionsHelperAlt get() = promotionsHelper

    lateinit var puzzlesFragment: app.core.puzzles.PuzzlesFragment

    val selectPlayerDialog get() = playerCardDialog

    /** The squad screen (the TeldeRix squad, as getSquadScreen), whose cards and links the formation list lays out. */
    fun squadScreen() = teldeRixSquadFragment

    val teldeRixFragmentHelper get() = voteButtonHelper

    val teldeRixSquadHelper get() = draftSummaryFragment

    @JvmField var toolbarFragment: app.ui4.ToolbarFragment? = null

    val tradingInvitesFragment get() = tradingInvitesF
