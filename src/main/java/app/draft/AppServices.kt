/*
 * Holds the running activity, the helpers and views the app creates, and the screens that register
 * themselves, and hands each of them out under several names to Kotlin and Java callers. Views
 * built by `by lazy` take mainActivity as their context, so mainActivity must be assigned before
 * any of them is first read; each is then created once and reused. lateinit screen slots throw
 * until a screen assigns them, nullable slots read as null, and MadeOnFirstUse slots create their
 * helper on first read and can be replaced. Most members are getters or functions that forward to
 * one backing member, so every alias of a member returns the same instance. A few functions near
 * the middle run steps of their own: updateMarket, openChat, updateChemistry, prepareForMode and
 * requestAccountDeletion.
 */
package app.draft

import app.sbc.TeamNames
import com.jaldavan.madfut.MainActivity
import app.ui4.AdTransitionView
import app.ui4.ConnectingOverlay
import app.ui4.TeamComparisonView
import app.ui5.setInteractive
import app.ui5.slideIn
import app.duos.DuosMessageListener
import com.jaldavan.madfut.customViews.LevelBarView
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
import android.view.View
import app.backup2.SwapOverlay
import app.cards2.PuzzleTeams
import app.chat.overlay.ChatOverlays
import app.chat.zennetec.ZenneTecState
import app.duos.PickFeedback
import app.jalveto.JalveToConfig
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
import app.ui4.PlayerPickerView
import app.ui4.PreMatchDialogView
import app.ui4.TradeDialog
import app.zalbedor.BenchSorter
import app.zennetec.ZenneTecBonusInfo
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import android.content.Context
import app.backup2.LatestCards
import app.cards2.DraftPuzzlesFragment
import app.chat.zennetec.ZenneTecRanks
import app.content.GaldeRex
import app.fragments.PlayerPickFragment
import app.gens.YearChanger
import app.market.FragmentNavigator
import app.promotions.PromotionManager
import app.squad.CardThemes
import app.squad.PlayerCache
import app.squad.SectionViewController
import app.telderix.BannerHolder
import app.telderix.FatalMatchFragment
import app.telderix.TeldeRixFragment
import app.ui2.PromotionsDialogView
import app.ui4.HeaderView
import app.ui4.PurchaseDialogView
import app.ui4.SettingsDialogView
import app.ui4.WishlistView
import app.vote.VoteHolder
import app.zallalin.RankPointsStore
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
import app.gens.ValetStore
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


/**
 * The app's service locator: the running activity, the helpers that each part of the game uses
 * (created by the program itself, on first use) and the screens that register themselves.
 */
object AppServices {
    /**
     * Code outside this object must assign this before anything here reads the activity. Reading
     * it earlier throws UninitializedPropertyAccessException, and so does the first read of every
     * lazy view below, because each one is constructed with this activity. A view created once
     * keeps the activity it was given; assigning a new activity later does not rebuild it.
     */
    @JvmStatic
    lateinit var mainActivity: MainActivity

    // ---- core-services ----
    @JvmName("mainActivityFn") fun getMainActivity() = mainActivity
    /**
     * The getMainActivity just above has the JVM name mainActivityFn because the property's own
     * generated getter already takes getMainActivity. mainActivity(), activity, activity(),
     * mainView and mainApp all read the same lateinit field, so they throw in the same way before
     * it is set.
     */
    fun mainActivity() = mainActivity
    val activity: MainActivity get() = mainActivity
    /**
     * Same rename as mainActivityFn: the activity property's generated getter already uses the JVM
     * name getActivity.
     */
    @JvmName("activityFn") fun getActivity() = activity
    fun activity() = mainActivity
    val mainView: MainActivity get() = mainActivity
    /**
     * Returns the TeamNames object itself on every read; nothing is created here.
     */
    val teamNames get() = TeamNames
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
    // ---- part 1-ui2 ----
    @JvmStatic val adsHelper by lazy { app.backup2.AdManager() }

    /**
     * adManager, ads(), getAds(), adsManager, rewards(), featureGate, playerState() and
     * getSettings() all return adsHelper. The single AdManager is created on the first read of any
     * of these names and then shared.
     */
    @JvmStatic val adManager: app.backup2.AdManager get() = adsHelper

    /**
     * Renamed getAdsHelperFn for the JVM, because the adsHelper property's getter already compiles
     * to getAdsHelper.
     */
    @JvmName("getAdsHelperFn") fun getAdsHelper() = adsHelper

    /**
     * Despite its name, this holds a MessageToast built on mainActivity the first time it is read.
     * getAppPreferences() returns this same instance.
     */
    @JvmStatic val appPreferences by lazy { app.ui.views.MessageToast(mainActivity) }

    /**
     * A getter over the userInfo lazy, so the first read of authHelper creates the UserInfo.
     * onlineMenu, getAuthModel(), session, onlineHelper and accountHelper() return that same
     * object.
     */
    @JvmStatic val authHelper: app.models.UserInfo get() = userInfo

    @JvmStatic fun authHelper() = authHelper

    @JvmName("getUserSessionFn") fun getUserSession() = userInfo

    /**
     * The setter stores the value and then copies it into leaguesHelper, so both names always hold
     * the same screen when it is set through here, and assigning null clears both. Assigning
     * leaguesHelper directly does not change badgesFragment.
     */
    @JvmStatic var badgesFragment: app.fragments.BadgesFragment? = null
        set(value) { field = value; leaguesHelper = value }

    @JvmName("getBadgesFragmentFn") fun getBadgesFragment() = badgesFragment

    /** The badges screen under the name BadgeSaveAction reads as a Java field; badgesFragment's setter keeps it. */
    @JvmField var leaguesHelper: app.fragments.BadgesFragment? = null

    /**
     * A PlayerCardRevealView built on first read with mainActivity and reused afterwards.
     */
    @JvmStatic val cardPurchaseView by lazy { app.ui4.PlayerCardRevealView(mainActivity) }

    /**
     * Each call builds a new IndexedFunction for the holder with index 7, runs it at once and
     * discards the result; nothing is kept between calls.
     */
    @JvmStatic fun confirmPurchase(holder: app.ui2.CardQueryAdapter.CardQueryHolder) { app.ui2.IndexedFunction(holder, 7)() }

    /**
     * Returns cardColorHelper, the single CardThemes, which cardColors, cardThemes, colorsHelper
     * and getColorPalette() also return.
     */
    @JvmStatic fun cardTypeInfo() = cardColorHelper

    /**
     * One CodeRedeemController, created on first read. getCodesHelper(), giftCodeManager(),
     * giftCodeState() and redeemCodeManager return it.
     */
    @JvmStatic val codesHelper by lazy { app.online.CodeRedeemController() }

    @JvmName("getCodesHelperFn") fun getCodesHelper() = codesHelper

    @JvmStatic fun giftCodeManager() = codesHelper

    /**
     * A single PlayerIndex. collectionsHelper, playerStats and playerIndex return it too, so
     * invalidateCards() and refreshClub() both refresh this same index.
     */
    @JvmStatic val collectionStats by lazy { unnamed.PlayerIndex() }

    @JvmStatic fun collectionStats() = collectionStats

    /**
     * Kotlin allows a property and a function to share the name collectionStats, but the
     * property's getter takes the JVM name getCollectionStats, so this function is renamed
     * getCollectionStatsFn.
     */
    @JvmName("getCollectionStatsFn") fun getCollectionStats() = collectionStats

    @JvmStatic fun getCollectionHelper() = collectionStats

    /** The server config (ConfigState), as the player search reads its excluded colours. */
    @JvmStatic val config: app.bonus.ConfigState get() = firebaseHelper

    /**
     * config() and the config property return the ConfigState (firebaseHelper). The getConfig()
     * just below returns ltmHelper instead, so a Kotlin call of getConfig() does not read config;
     * its JVM name is getConfigFn so that it does not clash with config's getter.
     */
    @JvmStatic fun config() = config

    /** The LTM upgrades (starting ratings, stats per rating, costs) the ui2 card list reads as its config. */
    @JvmName("getConfigFn") fun getConfig() = ltmHelper

    /** The RTG squad a picked player joins (its players and the icon count checked against the limit). */
    @JvmStatic val club: app.telderix.MelreNexState get() = melreNexHelper

    /**
     * A LevelProgressBar built on mainActivity. coinsView(), xpLevels, levelProgressBar and
     * tutorialGuide() return the same bar.
     */
    @JvmStatic val customViews by lazy { com.jaldavan.madfut.customViews.LevelProgressBar(mainActivity) }

    /**
     * Despite the name, this holds a BonusDialogView. getDailyStore() and dailyStore return the
     * same dialog.
     */
    @JvmStatic val defaultFormation by lazy { app.ui4.BonusDialogView(mainActivity) }

    @JvmStatic fun defaultFormation() = defaultFormation

    /**
     * dailyHelper is a getter over dotdManager, so this returns the DotdManager and creates it on
     * first use.
     */
    @JvmStatic fun dotdProgress() = dailyHelper

    /** The ad transition (loading) screen: each caller hands it the trigger the loading ends in. */
    @JvmStatic fun draftStateMachine(): app.ui4.AdTransitionView = adTransitionView

    /**
     * eventHandler, interstitialOverlay, packTimerHelper, rewardPrompt, playerCacheHelper and
     * transitionView are all getters over the one adTransitionView.
     */
    @JvmStatic val eventHandler: app.ui4.AdTransitionView get() = adTransitionView

    @JvmStatic val interstitialOverlay: app.ui4.AdTransitionView get() = adTransitionView

    @JvmStatic val packTimerHelper: app.ui4.AdTransitionView get() = adTransitionView

    /**
     * Returns the DuosSquadTimerView, which is created with mainActivity the first time any of its
     * names is read.
     */
    @JvmStatic val duosTimer get() = duosSquadTimer

    /**
     * Must be assigned before getFatalDraftFragment() is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic lateinit var fatalDraftFragment: app.telderix.FatalDraftFragment

    /**
     * The first read runs FatalDraft() and caches the result. Every later read returns that cached
     * value until something assigns a new one, and after that the assigned value is returned.
     * fatalDraft, fatalDraft(), getFatalDraft() and the other fatal draft names all go through
     * this slot, so they see a replacement at once.
     */
    @JvmStatic var fatalDraftHelper: app.lineup.FatalDraft by MadeOnFirstUse { app.lineup.FatalDraft() }

    /**
     * Nullable and null until the cups screen assigns it. getGaldeRexState() applies !! to it and
     * throws NullPointerException while it is unset, whereas galdeRexNavHelper returns the null.
     */
    @JvmStatic var galdeRexFragment: app.draft3.GaldeRexFragment? = null

    /** The fatal my club series and the TeldeRix seasons, as the stats list counts their games. */
    @JvmStatic val gensHelper: app.lineup.SeriesStore get() = fatalMyClubHelper

    /**
     * Reads the MadeOnFirstUse slot teldeRixHelper, so it returns whatever TeldeRixSquad that slot
     * holds at this moment.
     */
    @JvmStatic val simHelper: app.lineup.TeldeRixSquad get() = teldeRixHelper

    @JvmName("getBannerManagerFn") fun getBannerManager() = bannerManager

    @JvmName("getDraftCupsFragmentFn") fun getDraftCupsFragment() = draftCupsFragment

    @JvmName("getDraftPuzzlesFragmentFn") fun getDraftPuzzlesFragment() = draftPuzzlesFragment

    /** The draft the league plays with (the draft screen), as the league button checks it. */
    @JvmStatic fun getDraftSession() = draftFragment

    @JvmName("getEvosHelperFn") fun getEvosHelper() = evosHelper

    @JvmStatic fun getEvoHelper() = evosHelper

    @JvmName("getFormationsHelperFn") fun getFormationsHelper() = formationsHelper

    /**
     * Assigns the lateinit galdeRex. currentCup, getState(), ratingBase() and gameState() throw
     * until this setter or currentGaldeRex's setter has run once.
     */
    @JvmName("setGaldeRexFn") fun setGaldeRex(cup: app.content.GaldeRex) { galdeRex = cup }

    /**
     * Returns galdeRex and throws UninitializedPropertyAccessException while no cup has been set.
     */
    @JvmName("getStateFn") fun getState() = galdeRex

    @JvmName("getGaldeRexMatchFragmentFn") fun getGaldeRexMatchFragment() = galdeRexMatchFragment

    /**
     * mainScreen and guessHelper both read the lateinit galdeRexMatchFragment, so they throw until
     * that fragment has been assigned.
     */
    @JvmStatic val mainScreen get() = galdeRexMatchFragment

    @JvmStatic val guessHelper get() = galdeRexMatchFragment

    /**
     * Returns the TeamLineup through galdeRexMatchHelper; playerStore(), teamLineup() and
     * currentLineup() return the same instance.
     */
    @JvmName("getGaldeRexMatchHelperFn") fun getGaldeRexMatchHelper() = galdeRexMatchHelper

    @JvmStatic fun playerStore() = galdeRexMatchHelper

    /** The one-on-one shoot dialog, whose correct-answer count and commentary the match picks set. */
    @JvmStatic val packHelper: app.ui4.GaldeRexMatchDialog get() = galdeRexMatchDialog

    @JvmName("getJalveToFragmentFn") fun getJalveToFragment() = jalveToFragment

    /**
     * melreNexFragment must be assigned before draftLeaguesHelper, getRtgFragment() or
     * getMelreNexFragment() are read.
     */
    @JvmStatic lateinit var melreNexFragment: app.telderix.MelreNexFragment

    @JvmName("getMelreNexFragmentFn") fun getMelreNexFragment() = melreNexFragment

    /**
     * A single MelreNexState. club, controller(), rtgBuilder(), getRtgClub(),
     * getMelreNexProgress() and melreNexStageState() all return it, so every caller changes the
     * same club.
     */
    @JvmStatic val melreNexHelper by lazy { app.telderix.MelreNexState() }

    @JvmName("getMelreNexHelperFn") fun getMelreNexHelper() = melreNexHelper

    @JvmStatic fun getMessenger() = onlineMessagesHelper

    @JvmName("getOnlineMessagesHelperFn") fun getOnlineMessagesHelper() = onlineMessagesHelper

    @JvmName("getMyCardsHelperFn") fun getMyCardsHelper() = myCardsHelper

    /**
     * A getter over myCardsHelper, which reads the lateinit myCardsFragment; it throws until My
     * Cards has been assigned.
     */
    @JvmStatic val menuHelper get() = myCardsHelper

    @JvmStatic fun menuHelper() = menuHelper

    @JvmStatic fun getNotificationBar() = messageBanner

    /**
     * Returns the nullable draftMenuFragment, so callers get null until the draft menu has
     * registered itself.
     */
    @JvmStatic fun getNotificationsFragment() = draftMenuFragment

    @JvmStatic fun getObjectivesState() = objectivesHelper

    @JvmName("getPackManagerFn") fun getPackManager() = packManager

    /** Pack openings from a reward query go through the pack manager. */
    @JvmStatic fun preparePackOpening() = packManager

    /**
     * prepareRewardPack() and prepareRewardQuery() only return packManager, which is packsHelper.
     * Their single effect is to create the PackManager on first use.
     */
    @JvmStatic fun prepareRewardPack() = packManager

    @JvmStatic fun prepareRewardQuery() = packManager

    /** The card images helper, ready before a market card's image is looked up. */
    @JvmStatic fun prepareImages() = imagesHelper

    @JvmName("getPackOpenerFragmentFn") fun getPackOpenerFragment() = packOpenerFragment

    /**
     * packOpenerData and packOpenerView() read the lateinit packOpenerFragment and throw until it
     * has been set.
     */
    @JvmStatic val packOpenerData get() = packOpenerFragment

    @JvmStatic fun getPackOpenerHelperNamed() = packOpenerHelper

    @JvmName("getPlayerListHostFn") fun getPlayerListHost() = playerListHost

    /**
     * getRewardedState(), matchState, gameState, getDraftView() and squadCards() all return the
     * lateinit zalbeDorFragment.
     */
    @JvmStatic fun getRewardedState() = zalbeDorFragment

    @JvmStatic val matchState get() = zalbeDorFragment

    /**
     * getSaveManager(), getTradingWishlist(), wishlist() and AMH all return the one TradeMessages.
     */
    @JvmStatic fun getSaveManager() = tradeMessages

    @JvmStatic fun getTradingWishlist() = tradeMessages

    @JvmName("getTradingHelperFn") fun getTradingHelper() = tradingHelper

    @JvmStatic fun getSbcView() = sbcFragment

    /**
     * Reads mainActivity.searchBar on each call, so it follows the current activity instead of
     * caching a bar.
     */
    @JvmName("getSearchBarFn") fun getSearchBar() = searchBar

    @JvmStatic val mainApp get() = mainActivity

    /**
     * A MadeOnFirstUse slot: the first read builds a SpecialBadgeCatalog, and refreshData() calls
     * selectBadges on whichever catalog the slot holds at that moment.
     */
    @JvmStatic var specialBadgesHelper: app.badge.SpecialBadgeCatalog by MadeOnFirstUse { app.badge.SpecialBadgeCatalog() }

    @JvmName("getSpecialBadgesHelperFn") fun getSpecialBadgesHelper() = specialBadgesHelper

    @JvmStatic val achievementsHelper: app.badge.SpecialBadgeCatalog get() = specialBadgesHelper

    @JvmName("getSquadBuilderFragmentFn") fun getSquadBuilderFragment() = squadBuilderFragment

    @JvmName("getTeldeRixFragmentFn") fun getTeldeRixFragment() = teldeRixFragment

    @JvmName("getTeldeRixSquadFragmentFn") fun getTeldeRixSquadFragment() = teldeRixSquadFragment

    @JvmName("getWishlistViewFn") fun getWishlistView() = wishlistView

    @JvmName("getZallaLinFn") fun getZallaLin() = zallaLin

    /**
     * zenneTecFragmentCompat is a getter, so every call runs LtmMenuPoints.of again instead of
     * returning a stored value.
     */
    @JvmName("getZenneTecFragmentCompatFn") fun getZenneTecFragmentCompat() = zenneTecFragmentCompat

    /**
     * zenneTecHelperAlt, zenneTecMatchHelper, valueHelpers, getStore(), getUserStats() and
     * getLeagues() all return the same ZenneTecState.
     */
    @JvmStatic val zenneTecHelperAlt get() = zenneTecState

    @JvmName("getZenneTecHelperAltFn") fun getZenneTecHelperAlt() = zenneTecHelperAlt

    @JvmStatic val zenneTecMatchHelper get() = zenneTecState

    /** The year's saved vote, read again before the pack duos and settings screens open (VoteHolder.reload). */
    @JvmStatic val playerListHelper get() = votesHelper

    /**
     * invitesModel returns the FriendsStore. The lazyMenuCache() function just below reads that
     * store's invites on each call.
     */
    @JvmStatic val invitesModel get() = onlineInvitesHelper

    /** The trading invites (the declined one leaves the list) and the one-on-one dialog. */
    @JvmStatic fun lazyMenuCache() = onlineInvitesHelper.invites

    /**
     * This property and the lazyMenuCache() function above share a name but return different
     * things. The property is a Lazy holding a GaldeRexOneOnOneDialog; the function returns the
     * invites list. The dialog is built only when the Lazy's value is first read.
     */
    @JvmStatic val lazyMenuCache = lazy { app.ui4.GaldeRexOneOnOneDialog(mainActivity) }

    /**
     * A Lazy of its own whose value is messageBoxView, so its value is the same MessageBoxView
     * that messageInbox and messageBoxView give.
     */
    @JvmStatic val lazyObjectCache: Lazy<app.ui4.MessageBoxView> = lazy { messageBoxView }

    /**
     * Exposed as a Lazy instead of through a delegate, so callers read .value, as zenneTecRankView
     * does, or check isInitialized without creating the view.
     */
    @JvmStatic val rankRewardsView = lazy { app.ui4.RankRewardsView(mainActivity) }

    /**
     * superRoundLazy returns this same Lazy object, so a view built through either name serves
     * both.
     */
    @JvmStatic val superRoundView = lazy { app.ui4.SuperRoundView(mainActivity) }

    @JvmStatic val rewardPanelLazy = lazy { app.ui4.RewardPanel(mainActivity) }

    /**
     * Stores true under StorageKey.didRateUs through PrefsStore.
     */
    @JvmStatic fun markRated() = app.ui3.PrefsStore.put(true, app.model.StorageKey.didRateUs)

    /**
     * A plain Java field with no accessors, so Java code reads and writes it directly.
     * marketScreen and tradingRequestHelper read the same field.
     */
    @JvmField var marketFragment: app.fragments.MarketFragment? = null

    @JvmStatic val marketScreen: app.fragments.MarketFragment? get() = marketFragment

    /**
     * Returns marketHelper, the MadeOnFirstUse slot, so the MarketState it returns is the one
     * updateMarket reads its visible tokens from.
     */
    @JvmStatic fun ownedCards(): app.tokens.MarketState = marketHelper

    /** The market's token list shows the tokens left after one was used. */
    @JvmStatic fun updateMarket() {

        // Does nothing when marketFragment or its tokenAdapter is null. Otherwise it replaces the
        // adapter's tokens with marketHelper.visibleTokens and then calls notifyDataSetChanged, so
        // the list redraws with the new tokens; the two steps must stay in this order.
        marketFragment?.tokenAdapter?.apply { tokens = marketHelper.visibleTokens; notifyDataSetChanged() }

    }

    /**
     * matchmaking, match(), zenneTecMatch(), duosState, getConnection(), matchSync and the other
     * online names all return the one OnlineQueue.
     */
    @JvmStatic val matchmaking get() = onlineMatchmakerHelper

    @JvmStatic fun matchmaking() = matchmaking

    /** The online loading dialog: an invite or a room's loading starts on it. */
    @JvmStatic val statsHelper get() = loadingDialog

    /**
     * statsHelper and playerStatsHelper both resolve to loadingDialog, which is a getter over
     * loadingScreen, so all of them return the same OnlineLoadingDialog.
     */
    @JvmStatic val playerStatsHelper get() = loadingDialog

    /** The online session (the invites and queue listeners of the signed-in user) starts before an invite is sent. */
    @JvmStatic fun openLobbies() = onlineMatchmakerHelper.listenForInvites()

    /** The mode selection a game mode starts through (ClickerGuard.startMode, as getPlayerHelper). */
    @JvmStatic val playerHelper get() = app.market.ClickerGuard

    /**
     * A single UserProfile created on first read; profile() returns it.
     */
    @JvmStatic val profile by lazy { app.ui2.UserProfile() }

    @JvmStatic fun profile() = profile

    @JvmStatic val promotionsHelperAlt get() = promotionsHelper

    /**
     * cardState() falls back to this fragment for every mode it does not list, so it must be
     * assigned before a card is tapped in any such mode.
     */
    @JvmStatic lateinit var puzzlesFragment: app.core.puzzles.PuzzlesFragment

    @JvmStatic val selectPlayerDialog get() = playerCardDialog

    /** The squad screen (the TeldeRix squad, as getSquadScreen), whose cards and links the formation list lays out. */
    @JvmStatic fun squadScreen() = teldeRixSquadFragment

    /**
     * Resolves to voteButtonHelper and from there to votesHelper, so this returns the VoteHolder.
     */
    @JvmStatic val teldeRixFragmentHelper get() = voteButtonHelper

    /**
     * Returns the nullable draftSummaryFragment and is null until the summary screen assigns it.
     */
    @JvmStatic val teldeRixSquadHelper get() = draftSummaryFragment

    /**
     * A Java field. ltmScreen (the property) and rewardsHelper return it, and both are null until
     * a toolbar is assigned.
     */
    @JvmField var toolbarFragment: app.ui4.ToolbarFragment? = null

    @JvmStatic val tradingInvitesFragment get() = tradingInvitesF
    // ---- part 2-ui4 ----
    // ---- views the program builds (ui4 slice) ----
    @JvmStatic val adTransitionView by lazy { AdTransitionView(mainActivity) }
    /**
     * adTransitionView() and draftStateMachine() return the same AdTransitionView as the property.
     */
    @JvmStatic fun adTransitionView() = adTransitionView
    /**
     * Despite the name, this holds a LevelBarView. levelBar, statusBar(), userProfile(),
     * profileManager(), getTabBar(), glowContainer(), ltmMenu and menuBar all return it, and
     * onMatchRewards() calls refresh on it.
     */
    @JvmStatic val alertDialog by lazy { LevelBarView(mainActivity) }
    @JvmStatic fun alertDialog() = alertDialog
    @JvmName("getAlertDialogFn") fun getAlertDialog() = alertDialog
    @JvmStatic fun userProfile() = alertDialog
    @JvmStatic val backButtonHandler by lazy { app.ui4.BackButtonHandler(mainActivity) }
    @JvmStatic val connectingOverlay by lazy { ConnectingOverlay(mainActivity) }
    @JvmStatic fun connectingOverlay() = connectingOverlay
    /**
     * The one ConfirmDialog. fragmentManager, currentActivity, hostActivity(),
     * getBingoConditions() and getCurrentContext() return it even though their names suggest other
     * types.
     */
    @JvmStatic val dialogHost by lazy { app.ui3.ConfirmDialog(mainActivity) }
    @JvmStatic fun dialogHost() = dialogHost
    @JvmStatic val galdeRexMatchDialog by lazy { app.ui4.GaldeRexMatchDialog(mainActivity) }
    /**
     * Reads newGroupDialog.value, so the HeaderView is built the first time this getter runs.
     */
    @JvmStatic val groupDialog: app.ui4.HeaderView get() = newGroupDialog.value
    /**
     * The RewardsDialogView2 built on mainActivity; it is the type ActionThunk casts its target to
     * in its else branch.
     */
    @JvmStatic val rewardsPanel by lazy { app.ui4.RewardsDialogView2(mainActivity) }
    @JvmStatic val introDialogLazy = lazy { app.ui4.IntroDialog(mainActivity) }
    @JvmStatic val jalmenexSettingsLazy = lazy { app.ui4.JalmenexSettingsView(mainActivity) }
    @JvmStatic val melreNexUpgradeDialog = lazy { app.ui4.PlayMatchView(mainActivity) }
    /**
     * The MatchStatusBar; topBar(), getStatusBar(), getMatchScreen(), getTopBar(),
     * zalbeDorRewarded() and zalbeDorTopBar() all return this instance.
     */
    @JvmStatic val matchStatusBar by lazy { app.ui3.MatchStatusBar(mainActivity) }
    @JvmName("getMatchStatusBarFn") fun getMatchStatusBar() = matchStatusBar
    /**
     * resultsView() and getLtm() both return zalbeDorSummary, the TeamComparisonView.
     */
    @JvmStatic fun resultsView(): TeamComparisonView = zalbeDorSummary
    @JvmStatic fun getLtm(): TeamComparisonView = zalbeDorSummary
    /**
     * Returns zenneTecSummary, the BingoPanelHolder, which user() and getEventConfig() also
     * return.
     */
    @JvmStatic fun ltmState(): app.ui4.BingoPanelHolder = zenneTecSummary
    @JvmStatic val notificationBarState by lazy { app.ui3.NotificationBarState() }
    // ---- helpers and state the program creates ----
    @JvmStatic val duosListener: DuosMessageListener get() = onlineMessagesHelper
    /**
     * Every duos name in this group resolves through duosListener to onlineMessagesHelper, so all
     * of them share one DuosMessageListener.
     */
    @JvmName("getDuosListenerFn") fun getDuosListener() = duosListener
    @JvmStatic val duosMessenger: DuosMessageListener get() = duosListener
    @JvmName("getDuosMessengerFn") fun getDuosMessenger() = duosListener
    @JvmStatic val duosSession: DuosMessageListener get() = duosListener
    @JvmStatic fun duosSession() = duosListener
    @JvmName("getDuosSessionFn") fun getDuosSession() = duosListener
    @JvmStatic fun getCountdownHelper() = duosListener
    @JvmStatic val chatTexts: DuosMessageListener get() = duosListener
    /**
     * The UserInfo created on first read. authHelper, modeSwitcher, onlineHelper, session and
     * ensureLoaded() all return it.
     */
    @JvmStatic val userInfo by lazy { app.models.UserInfo() }
    @JvmStatic val modeSwitcher: app.models.UserInfo get() = userInfo
    /**
     * Returns the AppState object itself.
     */
    @JvmStatic fun appState() = app.state.AppState
    @JvmStatic val tradingHelper by lazy { app.squad.TradingState() }
    @JvmStatic fun tradingHelper() = tradingHelper
    @JvmStatic val zallaLinHelper by lazy { app.zallalin.ZallaLinManager() }
    @JvmStatic fun zallaLinHelper() = zallaLinHelper
    @JvmStatic fun getRanksHelper() = zallaLinHelper
    @JvmStatic val packOpenerHelper by lazy { app.backup2.PackOpenerConfig() }
    @JvmStatic fun packOpenerHelper() = packOpenerHelper
    /**
     * bonusConditions() calls bonusRules(), which returns the private draftBonusPoints, a
     * RankPointsStore.
     */
    @JvmStatic fun bonusConditions() = bonusRules()
    @JvmStatic val emotes: app.squad.TradingEmoteOverlay get() = tradeEmotes
    /**
     * The ContinueHandler created on first read; getContinueHandler() has the JVM name
     * continueHandlerFn because the property's getter already takes getContinueHandler.
     */
    @JvmStatic val continueHandler by lazy { app.ui4.ContinueHandler() }
    @JvmName("continueHandlerFn") fun getContinueHandler() = continueHandler
    /**
     * Starts false. Nothing in this object changes it; callers set it and read it.
     */
    @JvmStatic var isTaskInProgress = false
    // ---- the same helpers and screens under the names these callers use ----
    @JvmStatic val colorsHelper: app.squad.CardThemes get() = cardColorHelper
    /** The ads consent state is kept by AdManager's companion (hasAdConsent). */
    @JvmStatic fun consentInfo() = app.backup2.AdManager.Companion
    /**
     * Both return adsHelper. The explicit return type makes Kotlin callers see an AdManager.
     */
    @JvmStatic fun playerState(): app.backup2.AdManager = adsHelper
    @JvmName("getAdsManagerFn") fun getAdsManager(): app.backup2.AdManager = adsHelper
    @JvmStatic val voteButtonHelper: app.vote.VoteHolder get() = votesHelper
    @JvmStatic val likesHelper: app.vote.VoteHolder get() = votesHelper
    /**
     * likesStore resolves to firebaseHelper, so it is the same ConfigState as config.
     */
    @JvmStatic val likesStore: app.bonus.ConfigState get() = firebaseHelper
    @JvmStatic fun giftCodeState(): app.online.CodeRedeemController = codesHelper
    @JvmStatic val adsPrefs: app.challenge2.ObjectiveManager get() = objectivesHelper
    @JvmStatic fun chemistry() = chemistryHelper
    @JvmStatic fun choosePlayerPanel() = choosePlayerDialog
    /**
     * draftLeaguesHelper and getRtgFragment() read the lateinit melreNexFragment;
     * draftLeaguesHelperInstance is the MelreNexState instead.
     */
    @JvmStatic val draftLeaguesHelper: app.telderix.MelreNexFragment get() = melreNexFragment
    @JvmStatic fun getRtgFragment(): app.telderix.MelreNexFragment = melreNexFragment
    @JvmStatic val draftLeaguesHelperInstance: app.telderix.MelreNexState get() = melreNexHelper
    @JvmStatic fun draftLeaguesHelperInstance() = melreNexHelper
    @JvmStatic val duosState: app.online2.OnlineQueue get() = onlineMatchmakerHelper
    @JvmStatic fun duosState() = duosState
    @JvmStatic fun getConnection(): app.online2.OnlineQueue = onlineMatchmakerHelper
    @JvmStatic fun batchState(): app.online2.FriendsStore = onlineInvitesHelper
    @JvmStatic fun getDuosInvites(): app.online2.FriendsStore = onlineInvitesHelper
    @JvmStatic fun getDuosRequests(): app.online2.FriendsStore = onlineInvitesHelper
    @JvmStatic fun emoteDisplay() = tradeEmotes
    /**
     * Read by mainScreen, guessHelper, matchActivity() and getGaldeRexMatchFragment(); every one
     * of them throws until this is assigned.
     */
    @JvmStatic lateinit var galdeRexMatchFragment: app.draft3.GaldeRexMatchFragment
    @JvmStatic val galdeRexMatchHelper: app.match.TeamLineup get() = teamLineup
    // gameState names two things: the draft duos screen's ready/bonus state (property) and the cup match's two ratings (call)
    @JvmStatic val gameState: app.zalbedor.ZalbeDorFragment get() = zalbeDorFragment
    /**
     * Builds a new CupMatchRatings from galdeRex on each call, so it throws while no cup is set
     * and never returns a cached result.
     */
    @JvmStatic fun gameState() = app.ui4.CupMatchRatings(galdeRex)
    @JvmStatic val gensFragment: app.cards2.DraftPuzzlesFragment get() = draftPuzzlesFragment
    @JvmName("getDraftSummaryFragmentFn") fun getDraftSummaryFragment() = draftSummaryFragment
    @JvmStatic fun getDraftView(): app.zalbedor.ZalbeDorFragment = zalbeDorFragment
    @JvmStatic fun getRewardsState(): app.zalbedor.ZalbeDorFragment = zalbeDorFragment
    @JvmStatic fun getDuosSquadTimerView() = duosSquadTimer
    @JvmName("getFatalDraftFragmentFn") fun getFatalDraftFragment() = fatalDraftFragment
    /**
     * Returns aiModeOverlay, which aiOverlay, chatHelper, sideBonuses and getFatalHelper() also
     * return.
     */
    @JvmStatic fun getFatalSession(): app.lineup.AiModeOverlay = aiModeOverlay
    @JvmStatic fun getZalbeDorSession(): app.dalmetra.ZalbeDorManager = zalbeDor
    @JvmName("getZalbeDorFn") fun getZalbeDor(): app.dalmetra.ZalbeDorManager = zalbeDor
    @JvmStatic fun getLeaderboards(): app.dalmetra.ZalbeDorManager = zalbeDor
    @JvmStatic val zalbeDorManager: app.dalmetra.ZalbeDorManager get() = zalbeDor
    /**
     * Reads the zalbeDorState property, which is onlineMatchmakerHelper. The zalbeDorState()
     * function further down returns zalbeDor instead, so getZalbeDorState() and zalbeDorState()
     * return different objects.
     */
    @JvmName("getZalbeDorStateFn") fun getZalbeDorState() = zalbeDorState
    @JvmName("getZenneTecFn") fun getZenneTec() = zenneTec
    @JvmName("getZenneTecControllerFn") fun getZenneTecController() = zenneTecController
    /**
     * Despite the name, this returns the DailyLoginView.
     */
    @JvmStatic val zenneTecHelper: app.ui4.DailyLoginView get() = dailyLoginView
    @JvmStatic val valueHelpers get() = zenneTecState
    /**
     * getFormationStore() and getFormationsConfig() go through formationsData(), so they return
     * the ChemistryCalculator and not a formation list.
     */
    @JvmStatic fun getFormationStore() = formationsData()
    @JvmStatic fun getJalveToState(): app.jalveto.JalveToFragment = jalveToFragment
    @JvmStatic fun userData(): app.jalveto.JalveToFragment = jalveToFragment
    @JvmStatic val lazyPlayersResult: app.telderix.TeldeRixFragment get() = teldeRixFragment
    @JvmStatic fun teldeRixScreen(): app.telderix.TeldeRixFragment = teldeRixFragment
    /**
     * getLoginDialog() returns loginDialog, which is messageBanner, a MessageBanner and not a
     * dialog class.
     */
    @JvmName("getLoginDialogFn") fun getLoginDialog() = loginDialog
    @JvmStatic val loginDialog: app.ui3.MessageBanner get() = messageBanner
    @JvmName("getMessageBannerFn") fun getMessageBanner() = messageBanner
    /**
     * Returns the MessageDialog; loginManager, squadHelper and matchPopup() return the same one.
     */
    @JvmStatic fun getMatchmakerHelper(): app.ui.views.MessageDialog = messageDialog
    /**
     * Resolves through fatalMyClubSquadFragment to the lateinit fatalMyClubSquad.
     */
    @JvmStatic fun getMyClubFragment() = fatalMyClubSquadFragment
    @JvmName("getOnlineHelperFn") fun getOnlineHelper() = onlineHelper
    @JvmName("getSquadScreenFn") fun getSquadScreen(): app.telderix.TeldeRixSquadFragment = teldeRixSquadFragment
    @JvmStatic fun getStore() = zenneTecState
    @JvmName("getTradingFragmentFn") fun getTradingFragment() = tradingFragment
    /**
     * Applies !! to tradingMenuF, so it throws NullPointerException until the trading menu has
     * assigned that slot.
     */
    @JvmStatic val tradingMenuFragment: app.trading.TradingMenuFragment get() = tradingMenuF!!
    /**
     * Returns the SocialLinkOpener object on each read.
     */
    @JvmName("getUrlHelperFn") fun getUrlHelper() = urlHelper
    @JvmStatic fun getUserStats() = zenneTecState
    @JvmStatic fun getEventConfig() = zenneTecSummary
    @JvmStatic fun getLeagues() = zenneTecState
    /**
     * menuClickListener, currentScreen, appActivity, homeScreen, mainMenu and getHomeScreen()
     * return the nullable main menu. homeFragment applies !! to it and throws while it is null.
     */
    @JvmStatic val menuClickListener: app.fragments.MainMenuFragment? get() = mainMenuFragment
    @JvmStatic val squadState: app.tokens.MarketState get() = marketHelper
    @JvmStatic fun squadView() = squadBuilderFragment
    /**
     * Reads giftCodeDialog.value, so the GiftCodeDialog is built the first time this getter runs.
     */
    @JvmStatic val giftRedeemDialog: app.ui4.GiftCodeDialog get() = giftCodeDialog.value
    @JvmStatic val toastHelper: app.ui3.MessageBanner get() = messageBanner
    /** The Pack Duos weekly ranks its rewards dialog submits a game's points to (as ZenneTecRanks submits them). */
    @JvmStatic fun leaderboardState() = app.chat.overlay.LeaderboardSubmitListener(0, zenneTecState.rewards)
    @JvmStatic fun wishlist() = tradeMessages
    // the property is the fatal match's pick state; the call (YearChanger) reloads the draft duos points helper
    @JvmStatic val zalbeDorHelper: app.telderix.FatalMatchFragment get() = fatalFragment
    @JvmStatic fun zalbeDorHelper() = zalbeDor
    // ---- steps the callers run ----
    /** The account (UserInfo) is loaded before its name and badge are read. */
    @JvmStatic fun ensureLoaded() = userInfo
    /** Set by the fatal error handler when a fatal is recorded (a Java field read through getInstance()). */
    @JvmField var fatalRecorded = false
    /** The level's player database is opened before a picked or opened player is posted or a pack opens. */
    @JvmStatic fun refresh() = refreshRealm()
    /**
     * Each of these seven names only calls refresh(), which calls refreshRealm(). They are
     * interchangeable and add no step of their own.
     */
    @JvmStatic fun clearPendingState() = refresh()
    @JvmStatic fun onCardPicked() = refresh()
    @JvmStatic fun resetRound() = refresh()
    @JvmStatic fun resetState() = refresh()
    @JvmStatic fun openPack() = refresh()
    @JvmStatic fun showPacks() = refresh()
    @JvmStatic fun showMarketScreen() = refresh()
    /** The vote counts are read once the user's own votes are loaded. */
    @JvmStatic fun prepareVotes() = votesHelper
    /**
     * Like prepareVotes(), this only returns votesHelper; its one effect is to create the
     * VoteHolder on first call.
     */
    @JvmStatic fun prepareVoteQuery() = votesHelper
    /** Before a match's rewards are added, the level bar shows the current level and coins. */
    @JvmStatic fun onMatchRewards() = alertDialog.refresh()
    /** The inactive draft duos match ends: the online room is left. */
    @JvmStatic fun endMatch() = leaveMatch()
    /** The chat button slides the duos chat panel in over the board. */
    @JvmStatic fun openChat(board: Any) {
        // emotePanel is a lazy EmotePanel, so the first chat opening builds it with mainActivity.
        val panel = emotePanel
        // Cleared before the slide starts, so the popup flag reads false while the chat panel is
        // showing.
        app.state.AppState.popupShown = false
        // The background is made interactive before it slides in together with the dialog.
        panel.background.setInteractive(true)
        slideIn(panel, panel.dialog, panel.background)
    }
    /** After a swap on the fatal sim squad, its chemistry is recomputed and its top area shows it. */
    @JvmStatic fun updateChemistry() {
        // getSquadScreen() returns the lateinit teldeRixSquadFragment, so this throws until that
        // squad screen has been assigned.
        val screen = getSquadScreen()
        // chemistryCalculator is chemistryHelper, so the chemistry is computed by the same
        // ChemistryCalculator the formation lists read. The last argument is passed as null.
        chemistryCalculator.updateChemistry(screen.cards, screen.linksArea, screen.formation, null)
        // Runs after the recomputation, so the top area shows the chemistry that has just been
        // calculated.
        screen.topArea.updateChemistry()
    }
    // ---- part 3-backup-squad ----
    @JvmField var backupFragment: BackupFragment? = null
    /**
     * A Java field; backupConfirmFragment reads it, so both names give the same possibly-null
     * screen.
     */
    @JvmField var confirmFragment: BackupConfirmFragment? = null
    @JvmStatic val backupConfirmFragment: BackupConfirmFragment? get() = confirmFragment
    /**
     * Many names return this lateinit field: draftFragment(), getDraftFragment(), hudFragment,
     * getDraftSession(), currentDraft(), draftStore(), draftScreen(), squad(), draftBoard and
     * others. They all throw until it is assigned, except timerHost(), which catches the failure.
     */
    @JvmStatic lateinit var draftFragment: DraftFragment
    @JvmStatic fun draftFragment() = draftFragment
    @JvmStatic @JvmName("draftFragmentFn") fun getDraftFragment() = draftFragment
    @JvmStatic val hudFragment: DraftFragment get() = draftFragment
    /**
     * Read by jalveToView(), getJalveToState(), userData() and getJalveToGame(), and assigned by
     * setJalveToFragment().
     */
    @JvmStatic lateinit var jalveToFragment: JalveToFragment
    @JvmStatic fun jalveToView() = jalveToFragment
    /**
     * A separate nullable slot from marketFragment; assigning one does not change the other.
     */
    @JvmStatic var mainFragment: MarketFragment? = null
    @JvmStatic lateinit var myCardsFragment: MyCardsFragment
    @JvmStatic fun myCardsFragment() = myCardsFragment
    @JvmStatic val myCardsHelper: MyCardsFragment get() = myCardsFragment
    @JvmStatic lateinit var quickSimFragment: SimulationFragment
    /**
     * cardState() returns this while the mode is sbc, so the SBC screen must be assigned before
     * cards are tapped there.
     */
    @JvmStatic lateinit var sbcFragment: SbcFragment
    @JvmStatic lateinit var squadBuilderFragment: SquadBuilderFragment
    @JvmStatic fun squadBuilderFragmentHelper() = squadBuilderFragment
    @JvmStatic var storeFragment: StoreFragment? = null
    /**
     * Read by updateChemistry(), cardState() in teldeRix mode, arenaHost, simScreen() and
     * squadScreen(); all of them throw until this is assigned.
     */
    @JvmStatic lateinit var teldeRixSquadFragment: TeldeRixSquadFragment
    @JvmStatic fun simScreen() = teldeRixSquadFragment
    /**
     * Builds a new ArenaHost over the squad screen on every read, so two reads give two different
     * hosts.
     */
    @JvmStatic val arenaHost get() = ArenaHost(teldeRixSquadFragment)
    /**
     * A Java field kept apart from zalbeDorScreen further down; setting one leaves the other
     * unchanged.
     */
    @JvmField var zalbeDorMenuFragment: ZalbeDorMenuFragment? = null
    /**
     * Returns the nullable zenneTecSquad, so it reads null until the Pack Duos squad has
     * registered itself.
     */
    @JvmStatic val settingsFragment: app.zennetec.ZenneTecSquadFragment? get() = zenneTecSquad
    @JvmStatic var rewardedAdObserver: RewardedAdObserver? = null
    /**
     * Looks the fragment up by the key "ZallaLinMenu" in FragmentNavigator's cache on each read.
     * It gives null when nothing is stored there or when the stored object is not a
     * ZallaLinFragment.
     */
    @JvmStatic val zallaLinFragment get() = app.market.FragmentNavigator.fragmentCache["ZallaLinMenu"] as? ZallaLinFragment
    @JvmStatic val zallaLinInfoFragment get() = zallaLinFragment
    @JvmStatic val mainHost: com.jaldavan.madfut.MainActivity get() = mainActivity
    /** The squad screen of the current mode whose cards CardTapHandler selects and moves: Pack Duos', the SBC's or the sim series' squad, else the puzzle's. */
    @JvmStatic fun cardState(): app.backup2.CardTapScreen = when (app.state.AppState.mode) {
        // Applies !! to zenneTecSquad, so a tap in zenneTec mode before that squad is assigned
        // throws NullPointerException instead of falling through to the puzzle screen.
        app.state.GameMode.zenneTec -> zenneTecSquad!!
        app.state.GameMode.sbc -> sbcFragment
        app.state.GameMode.teldeRix -> teldeRixSquadFragment
        else -> puzzlesFragment
    }
    /**
     * Renamed puzzlesFragmentFn because the lateinit property's getter already takes
     * getPuzzlesFragment on the JVM.
     */
    @JvmStatic @JvmName("puzzlesFragmentFn") fun getPuzzlesFragment(): PuzzlesFragment = puzzlesFragment
    @JvmStatic val currentScreen: MainMenuFragment? get() = mainMenuFragment
    @JvmStatic val homeFragment: MainMenuFragment get() = mainMenuFragment!!
    @JvmStatic fun duosScreen(): ZalbeDorFragment = zalbeDorFragment
    @JvmStatic val evosStandardFragment: EvosStandardMenuFragment? get() = evosStandardMenuFragment
    /**
     * Both names return the lateinit fatalMyClubSquad. ltmScreen() and
     * getFatalMyClubSquadFragment() reach it through the same getter.
     */
    @JvmStatic val fatalMyClubSquadFragment: FatalMyClubSquadFragment get() = fatalMyClubSquad
    @JvmStatic @JvmName("getFatalMyClubFragmentFn") fun getFatalMyClubFragment(): FatalMyClubSquadFragment = fatalMyClubSquad
    // The Java fatal-match timers' view (top bar, AI take-over); the backup's series data is fatalMyClubHelper.
    @JvmStatic val fatalHelper get() = FatalHelper(fatalFragment.topBar)
    @JvmStatic val galdeRexNavHelper: GaldeRexFragment? get() = galdeRexFragment
    @JvmStatic fun loader(): TradingFragment = tradingFragment
    @JvmStatic fun matchSession() = MatchSession
    @JvmStatic fun melreNexStageState(): MelreNexState = melreNexHelper
    @JvmStatic fun melreNexView(): RewardsView = rewardsView
    /**
     * Returns the PurchasableAdapter companion object, typed as nullable even though the value
     * itself is never null.
     */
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
    /**
     * The CardImageCache. prepareImages(), getCardImages(), refreshCaches(), prepareImageCache(),
     * images() and getImageCache() all return or touch this same instance.
     */
    @JvmStatic val imagesHelper by lazy { CardImageCache() }
    @JvmStatic fun getCardImages() = imagesHelper
    /**
     * Only reads imagesHelper: the first call creates the cache, and later calls do nothing.
     */
    @JvmStatic fun refreshCaches() { imagesHelper }
    @JvmStatic fun getCardPreview(): PlayerCardDialog = playerCardDialog
    @JvmStatic @JvmName("dailyStoreFn") fun getDailyStore(): BonusDialogView = defaultFormation
    @JvmStatic fun lazyCachedFlags(): ChemistryDialogView = chemistryDialogView
    @JvmStatic val packSplashHelper: ChoosePlayerDialog get() = choosePlayerDialog
    @JvmStatic val sbcRefreshHelper: BannerManager get() = bannerManager
    @JvmStatic val webViewHelper: TeamStatsView get() = teamStatsView()
    /**
     * Each read calls LtmMenuPoints.of with the menu key and the id of that menu's points label;
     * teldeRixHelperCompat and zenneTecFragmentCompat do the same for their own keys.
     */
    @JvmStatic val galdeRexFragmentCompat get() = LtmMenuPoints.of("DraftPuzzlesMenu", R.id.DraftPuzzlesMenu_pointsText)
    @JvmStatic val teldeRixHelperCompat get() = LtmMenuPoints.of("TeldeRixLTMMenu", R.id.ltmPointsLabel)
    @JvmStatic val zenneTecFragmentCompat get() = LtmMenuPoints.of("ZenneTecMenu", R.id.ltmPointsLabel)
    /**
     * The one ChemistryCalculator. formationsData(), chemistryLinks, formationConfig, squadLinks,
     * linksDrawer, getLinkDrawer() and the other chemistry names return it.
     */
    @JvmStatic val chemistryHelper by lazy { ChemistryCalculator() }
    @JvmStatic fun chemistryHelper() = chemistryHelper
    @JvmStatic fun getLinkDrawer() = chemistryHelper
    @JvmStatic val collectionsHelper: PlayerIndex get() = collectionStats
    @JvmStatic fun collectionsHelper() = collectionsHelper
    @JvmStatic fun playerCollection() = collectionsHelper
    /**
     * dailyLoginController, dailyLoginState(), dailyLoginRewards() and refreshDaily() all act on
     * the one DailyLoginController.
     */
    @JvmStatic val dailyLoginController: DailyLoginController get() = dailyLoginHelper
    @JvmStatic fun dailyLoginController() = dailyLoginController
    @JvmStatic fun dailyLoginState() = dailyLoginController
    @JvmStatic val dotdManager by lazy { DotdManager() }
    @JvmStatic fun dotdManager() = dotdManager
    @JvmStatic val draftLeagues by lazy { DraftLeagueStore() }
    @JvmStatic fun leagues() = draftLeagues
    /**
     * The one DraftSquad behind packPool(), pickTypeSplitter(), draftSquad, draftSlots(),
     * draftState and getPickState().
     */
    @JvmStatic val draftPickHelper by lazy { app.zallalin.DraftSquad() }
    @JvmStatic fun packPool() = draftPickHelper
    @JvmStatic fun pickTypeSplitter() = draftPickHelper
    /**
     * The one SquadEvoManager behind evosHelper(), challengeManager(), squadBattles(),
     * draftHelper, evoRepository, evos(), getEvoHelper() and getEvosHelper().
     */
    @JvmStatic val evosHelper by lazy { SquadEvoManager() }
    @JvmStatic fun evosHelper() = evosHelper
    @JvmStatic fun challengeManager() = evosHelper
    @JvmStatic fun squadBattles() = evosHelper
    /**
     * The FormationLayout; formationLayout, formationHelper, SQUAD_POOL and getFormationLayout()
     * all return it.
     */
    @JvmStatic val formationsHelper by lazy { FormationLayout() }
    /**
     * Builds a new pair on each read: first a list of the formationPositions keys in the map's
     * iteration order, then the map itself. If the map has keys A and B, the result is ([A, B],
     * map).
     */
    @JvmStatic val formations get() = chemistryHelper.formationPositions.keys.toList() to chemistryHelper.formationPositions
    /**
     * The one LtmRepository. ltmHelper(), mySquad(), ltmCards(), ltmManager, ltmMarket(), ltm(),
     * getLtmHelper() and getConfig() all return it.
     */
    @JvmStatic val ltmHelper by lazy { LtmRepository() }
    @JvmStatic fun ltmHelper() = ltmHelper
    // CardSync's names for the stores DatabaseHelper reads: LTM players, evo squads and missing players, SBC groups.
    @JvmStatic fun mySquad() = ltmHelper
    @JvmStatic val objectivesHelper by lazy { ObjectiveManager() }
    @JvmStatic fun objectivesHelper() = objectivesHelper
    /**
     * packManager, packStore, wallet, waitHelper, getPackHelper() and saveState() all use
     * packsHelper, the one PackManager.
     */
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
    /**
     * A MadeOnFirstUse slot, so awaySquad, teldeRixSquad, seasonHelper, simHelper and the other
     * TeldeRix names follow any replacement as soon as it is assigned.
     */
    @JvmStatic var teldeRixHelper: TeldeRixSquad by MadeOnFirstUse { TeldeRixSquad() }
    @JvmStatic fun teldeRixHelper() = teldeRixHelper
    @JvmStatic fun updateTracker(): ConfigState = firebaseHelper
    /**
     * Calls refresh on the shared PlayerIndex; refreshClub() does the same.
     */
    @JvmStatic fun invalidateCards() = collectionsHelper.refresh()
    @JvmStatic val chooseFormationDialog by lazy { ChooseFormationDialog(mainActivity) }
    @JvmStatic fun chooseFormationDialog() = chooseFormationDialog
    @JvmStatic val dailyLoginView by lazy { DailyLoginView(mainActivity) }
    @JvmStatic fun dailyLoginView() = dailyLoginView
    @JvmStatic val doubleRewardLazy = lazy { RewardDialogView3(mainActivity) }
    @JvmStatic val jalveToLazy = lazy { RewardPickView(mainActivity) }
    @JvmStatic val superRoundLazy: Lazy<SuperRoundView> get() = superRoundView
    /**
     * packHolder and rewardDialogLazy each create their own RewardPromptView. melreNexResultView()
     * and melreNexResult() return packHolder's view, never the view behind rewardDialogLazy.
     */
    @JvmStatic val packHolder by lazy { RewardPromptView(mainActivity) }
    @JvmStatic fun melreNexResultView() = packHolder
    @JvmStatic val rewardDialogLazy = lazy { RewardPromptView(mainActivity) }
    /**
     * rewardedButtonLazy returns this same Lazy, so either name builds one RewardedCardView.
     */
    @JvmStatic val melreNexStageView = lazy { RewardedCardView(mainActivity) }
    @JvmStatic val rewardedButtonLazy get() = melreNexStageView
    @JvmStatic val teldeRixResultView = lazy { TeldeRixResultView(mainActivity) }
    /**
     * A getter over zalbeDorRewards, so it is the same view that duosRewardsView in
     * AppFactoryUtils resolves to.
     */
    @JvmStatic val zalbeDorResultView: ZalbeDorRewardsView get() = zalbeDorRewards
    @JvmStatic fun zalbeDorResultView() = zalbeDorResultView
    @JvmStatic val playerLinksHelper: ZenneTecRewardsView get() = zenneTecResultView
    /**
     * playerLinksHelper, zenneTecResultView(), zenneTecRewards() and getEmotesHelper() all give
     * this same ZenneTecRewardsView.
     */
    @JvmStatic val zenneTecResultView: ZenneTecRewardsView get() = zenneTecRewards
    @JvmStatic fun zenneTecResultView() = zenneTecResultView
    /**
     * Returns the nullable galdeRexSquadsFragment, which dualTimerView() also returns.
     */
    @JvmStatic val mostRecentMatch: app.draft3.GaldeRexSquadsFragment? get() = galdeRexSquadsFragment
    @JvmStatic val ratePrompt by lazy { app.ui4.RatingDialogView(mainActivity) }
    @JvmStatic val popupManager get() = notificationsHelper
    @JvmStatic val notificationBadges get() = notificationsHelper
    @JvmStatic val playerCacheHelper: app.ui4.AdTransitionView get() = adTransitionView
    // ---- part 4-draft ----
    @JvmStatic var draftFragmentInstance: app.draft2.LeagueTableFragment? = null
    /**
     * currentCup, currentCup() and CURRENT_DRAFT_CUP all read the lateinit galdeRex and throw
     * until a cup has been set.
     */
    @JvmStatic val currentCup: app.content.GaldeRex get() = galdeRex
    @JvmStatic fun currentCup() = currentCup
    @JvmStatic val CURRENT_DRAFT_CUP: app.content.GaldeRex get() = galdeRex
    @JvmStatic fun getCupSaver() = draftCupsHelper
    @JvmStatic fun getCupsManager() = draftCupsHelper
    @JvmStatic fun getCupsState() = draftCupsHelper
    @JvmStatic fun draftCupsManager() = draftCupsHelper
    /**
     * Despite its name, this returns draftCupsHelper, the GaldeRexManager, and not
     * onlineInvitesHelper.
     */
    @JvmStatic fun getOnlineInvitesHelperInstance() = draftCupsHelper
    /**
     * Applies !! to the nullable galdeRexFragment and throws NullPointerException while the cups
     * screen is unset.
     */
    @JvmStatic fun getGaldeRexState() = galdeRexFragment!!
    @JvmStatic var galdeRexSquadsFragment: app.draft3.GaldeRexSquadsFragment? = null
    @JvmName("setDraftCupsFragmentFn") fun setDraftCupsFragment(fragment: app.draft3.DraftCupsFragment) { draftCupsFragment = fragment }
    /**
     * Resolves to formationLayout and then to formationsHelper, so this is the FormationLayout.
     */
    @JvmStatic val SQUAD_POOL get() = formationLayout
    /** The cup's champion dialog (its rewards), as the star item of a won league shows it. */
    @JvmStatic fun showGaldeRexStarDialog(fragment: app.draft3.GaldeRexFragment) { CurrentCardFinder(5)() }
    /**
     * Runs the same CurrentCardFinder(5) call as showGaldeRexStarDialog, so both functions have
     * the same effect.
     */
    @JvmStatic fun showDraftSummaryDialog() { CurrentCardFinder(5)() }
    /** The chemistry part of the user's cup team overall (a team's overall is its chemistry plus its rating). */
    @JvmStatic fun ratingBase() = app.core.players.calculateFormationScore(galdeRex.userTeam.formation, galdeRex.userTeam.startingPlayers)
    /**
     * The one TeamLineup, which galdeRexMatchHelper, playerStore() and getTeamLineup() also
     * return.
     */
    @JvmStatic val teamLineup by lazy { app.match.TeamLineup() }
    @JvmStatic fun teamLineup() = teamLineup
    @JvmName("getTeamLineupFn") fun getTeamLineup() = teamLineup
    @JvmStatic fun currentLineup() = teamLineup
    /**
     * Plain flags that start false; this object only stores them for callers to read and set.
     */
    @JvmStatic var lastMatchWon = false
    @JvmStatic var screenChanging = false
    /**
     * Reads the handler from mainActivity on each call.
     */
    @JvmStatic val handler get() = mainActivity.handler
    /**
     * Reads AppState.adView on each read; nothing is cached here.
     */
    @JvmStatic val bannerAd get() = app.state.AppState.adView
    /**
     * These five dialogs are exposed as Lazy objects, so callers read .value to build and get
     * them.
     */
    @JvmStatic val chooseView = lazy { app.ui4.GaldeRexChooseView(mainActivity) }
    @JvmStatic val directionView = lazy { app.ui4.ChooseDirectionView(mainActivity) }
    @JvmStatic val guessDialog = lazy { app.ui4.GaldeRexGuessDialog(mainActivity) }
    @JvmStatic val highestStatView = lazy { app.ui4.CardRevealView(mainActivity) }
    @JvmStatic val superSubView = lazy { app.ui4.SuperSubDialogView(mainActivity) }
    /**
     * Built on first read with mainActivity, through a delegate rather than as an exposed Lazy.
     */
    @JvmStatic val penaltyShootoutDialog by lazy { app.ui4.PenaltyShootoutDialog(mainActivity) }
    /** The card themes (the event handler reads the outlines through them). */
    @JvmStatic fun updateDraftView() = app.squad.CardThemes
    /**
     * currentDraft() and draftStore() return the lateinit draftFragment.
     */
    @JvmStatic fun currentDraft() = draftFragment
    @JvmStatic fun draftStore() = draftFragment
    @JvmStatic var draftSummaryFragment: app.draft2.DraftSummaryFragment? = null
    @JvmStatic var draftMenuFragment: app.draft2.DraftMenuFragment? = null
    @JvmStatic val draftMenu get() = draftMenuFragment
    @JvmStatic var draftLeaguesMenu: app.draft2.DraftLeaguesFragment? = null
    /**
     * Private, so other code reaches it only through getDraftRepository().
     */
    private val draftLevelStore by lazy { DraftLevelStore() }
    @JvmStatic fun getDraftRepository() = draftLevelStore
    @JvmStatic fun savedSquad() = savedSquadsHelper
    /**
     * Calls loadSquads on the shared SquadRepository; saveSquads() and prepareForMode() save
     * through the same repository.
     */
    @JvmStatic fun initDraft() = savedSquadsHelper.loadSquads()
    /**
     * getLeaderboardHelper(), getLeaderboardData() and rankings() return the one LeaderboardData.
     */
    @JvmStatic fun getLeaderboardHelper() = leaderboardData
    @JvmName("getLeaderboardDataFn") fun getLeaderboardData() = leaderboardData
    @JvmStatic fun rankings() = leaderboardData
    @JvmName("getDraftPickHelperFn") fun getDraftPickHelper() = draftPickHelper
    @JvmName("getDailyHelperFn") fun getDailyHelper() = dailyHelper
    /**
     * getSwitchCardsHelper() and formationController() reach the SwapOverlay through
     * switchCardsHelper.
     */
    @JvmName("getSwitchCardsHelperFn") fun getSwitchCardsHelper() = switchCardsHelper
    @JvmStatic fun formationController() = switchCardsHelper
    @JvmStatic val resultDialog = lazy { app.ui4.ConfirmDialogView(mainActivity) }
    /**
     * Reads the search bar from mainActivity on every access, so it follows the current activity.
     */
    @JvmStatic val searchBar: com.jaldavan.madfut.customViews.SearchBar get() = mainActivity.searchBar
    @JvmStatic fun searchBar() = searchBar
    /**
     * zallaLinManager, zallaLin, getRanksHelper(), rankManager(), draftConfig() and the other
     * ZallaLin names return the one ZallaLinManager.
     */
    @JvmStatic val zallaLinManager get() = zallaLinHelper
    @JvmStatic fun zallaLinManager() = zallaLinManager
    @JvmName("getZallaLinHelperFn") fun getZallaLinHelper() = zallaLinHelper
    @JvmStatic fun getZallaLinHelperActions() = zallaLinHelper
    @JvmStatic fun rankManager() = zallaLinHelper
    @JvmStatic fun draftConfig() = zallaLinHelper
    @JvmStatic fun profileManager() = levelBar
    @JvmStatic fun getTabBar() = levelBar
    /**
     * Reads rankRewardsView.value, so the RankRewardsView is built on the first read.
     */
    @JvmStatic val zenneTecRankView get() = rankRewardsView.value
    /**
     * draftBonusHelper, draftLeaguesManager(), draftLeagueManager(), leagues() and
     * getDraftLeagueStore() all return the one DraftLeagueStore.
     */
    @JvmStatic val draftBonusHelper get() = draftLeagues
    @JvmStatic fun draftLeaguesManager() = draftLeagues
    @JvmStatic fun draftLeagueManager() = draftLeagues
    /**
     * Not lazy: the DraftThresholds is built when the AppServices object itself is initialised,
     * which happens on the first access to any of its members.
     */
    @JvmStatic val draftThresholds = app.draft4.DraftThresholds()
    @JvmStatic fun syncTracker() = firebaseHelper
    /** New draft league players can complete badges: the special badges are checked again. */
    @JvmStatic fun refreshData() = specialBadgesHelper.selectBadges()
    @JvmStatic fun getSimController() = quickSimFragment
    /**
     * Returns the activity's toolBar as a plain View.
     */
    @JvmStatic fun backgroundView(): android.view.View = mainActivity.toolBar
    /**
     * Reads the top bar from the lateinit fatalFragment on each access.
     */
    @JvmStatic val fatalTopBar: com.jaldavan.madfut.customViews.FatalTopBar get() = fatalFragment.topBar
    /**
     * Builds a new SeasonState over the current fatalDraft on every read.
     */
    @JvmStatic val seasonState get() = SeasonState(fatalDraft)
    @JvmStatic fun getSimSession() = fatalDraft
    @JvmStatic fun getSimDraftHelper() = savedSquadsHelper
    /** The offline fatal draft keeps the screen it returns to and resets the saved squads, as the mode menu's offline pick does. */
    @JvmStatic fun prepareForMode() { fatalDraft.screen = if (app.state.AppState.lastValue == "DraftSummary") "Draft" else app.state.AppState.lastValue; savedSquadsHelper.saveSquads() }
    @JvmStatic val modeSelector get() = modeHelper
    @JvmStatic fun getTradingController() = fatalMyClubHelper
    @JvmStatic fun controller() = melreNexHelper
    @JvmStatic fun getTeldeRixDuelScreen() = teldeRixFragment
    // The countdowns resumed on the latest level: the draft screens' hosts, none until the screen has been opened.
    @JvmStatic fun dualTimerView(): app.market.DualOverlayHost? = galdeRexSquadsFragment
    /**
     * runCatching turns the UninitializedPropertyAccessException of an unset draftFragment into
     * null, so callers get no host until the draft screen has been opened.
     */
    @JvmStatic fun timerHost(): app.market.OverlayHost? = runCatching { draftFragment }.getOrNull()
    @JvmStatic fun zenneTecHost() = zenneTecSquad
    @JvmStatic val duosSquadTimer by lazy { app.ui3.DuosSquadTimerView(mainActivity) }
    /**
     * The property form is the OnlineQueue; zalbeDorState() just below returns the ZalbeDorManager
     * instead.
     */
    @JvmStatic val zalbeDorState get() = onlineMatchmakerHelper
    // AdManager's after-match points go to the Zalbe Dor leaderboard (ZalbeDorManager.ranking), not the online queue
    @JvmStatic fun zalbeDorState() = zalbeDor
    /**
     * Same pattern as timerHost(): null until zenneTecFragment is assigned, instead of throwing.
     */
    @JvmStatic val duosHelper: app.zennetec.ZenneTecFragment? get() = runCatching { zenneTecFragment }.getOrNull()
    @JvmStatic fun getEmotesHelper() = zenneTecRewards
    /**
     * Goes through multiplayer() to duosListener, the shared DuosMessageListener.
     */
    @JvmStatic val multiplayerHelper get() = multiplayer()
    /**
     * The one OnlineLoadingDialog. loadingDialog, loadingView, loadingHelper, statsHelper and
     * getAppConfig() all return it.
     */
    @JvmStatic val loadingScreen by lazy { app.ui4.OnlineLoadingDialog(mainActivity) }
    @JvmStatic val loadingDialog get() = loadingScreen
    @JvmName("getAppConfigFn") fun getAppConfig() = loadingScreen
    /**
     * A Java field holding a Lazy; duosDialog reads its value and builds the UsernameDialog on the
     * first read.
     */
    @JvmField val usernameDialog = lazy { app.ui4.UsernameDialog(mainActivity) }
    @JvmStatic val duosDialog get() = usernameDialog.value
    @JvmStatic val emotePanel by lazy { app.ui4.EmotePanel(mainActivity) }
    @JvmName("getChatHelperFn") fun getChatHelper() = chatHelper
    @JvmStatic fun accountHelper() = userInfo
    // The request is queued in Firestore as the username requests are (usernamesQueue); the queue's name is ours.
    @JvmStatic fun requestAccountDeletion() { app.state.AppState.getFirestore().collection("accountDeletionQueue").document(userInfo.authKey).set(mapOf("userId" to userInfo.userId())) }
    /**
     * Renamed getAdManagerFn because the adManager property's getter already has the JVM name
     * getAdManager.
     */
    @JvmName("getAdManagerFn") fun getAdManager() = adManager
    @JvmName("getCustomViewsFn") fun getCustomViews() = customViews
    @JvmName("getDefaultFormationFn") fun getDefaultFormation() = defaultFormation
    @JvmStatic val dailyStore: app.ui4.BonusDialogView get() = defaultFormation
    @JvmName("getMatchStateFn") fun getMatchState() = matchState
    /**
     * Resolves to squadHelper and then to messageDialog, so this returns the MessageDialog.
     */
    @JvmName("getSquadHelperFn") fun getSquadHelper() = squadHelper
    @JvmStatic fun getHubFragment() = homeFragment
    /**
     * Does nothing while mainMenuFragment is null.
     */
    @JvmStatic fun refreshHome() { mainMenuFragment?.refresh() }
    /**
     * Returns the DatabaseDownloadView that DownloadListener.onProgress writes its percentage to.
     */
    @JvmStatic fun getOverlay() = downloadProgressView
    @JvmStatic fun getSoundPlayer() = app.ui4.DraftSounds
    @JvmStatic fun getSounds() = PressSounds
    /**
     * Despite its name, this returns dialogHost, the ConfirmDialog.
     */
    @JvmStatic val fragmentManager: app.ui3.ConfirmDialog get() = dialogHost
    @JvmStatic val bannerManager by lazy { app.backup2.BannerManager() }
    @JvmStatic fun bannerManager() = bannerManager
    /**
     * Returns the completedBadgeDialog Lazy itself, not the BadgeDialog inside it.
     */
    @JvmStatic val badgeDialog get() = completedBadgeDialog
    @JvmStatic val choiceDialogLazy = lazy { app.ui4.ChoiceDialogView(mainActivity) }
    @JvmStatic val codeEntryPanel = lazy { app.ui4.CodeEntryPanel(mainActivity) }
    /**
     * A Lazy of its own whose value is ratePrompt, so both names give the same RatingDialogView.
     */
    @JvmField val ratingDialog: Lazy<app.ui4.RatingDialogView> = lazy { ratePrompt }
    @JvmStatic val rewardPrompt get() = adTransitionView
    /**
     * The one PlayerCardDialog. selectPlayerDialog, getCardPreview(), cardPreviewView() and
     * getPlayerCardDialog() return it.
     */
    @JvmStatic val playerCardDialog by lazy { app.ui4.PlayerCardDialog(mainActivity) }
    @JvmStatic val evoResultView by lazy { app.ui4.EvoResultView(mainActivity) }
    /**
     * squadPreview, squadPreview() and myClub() return the SquadTutorialView stored in
     * galdeRexGenericHelper.
     */
    @JvmStatic val squadPreview: app.ui2.SquadTutorialView get() = galdeRexGenericHelper
    @JvmStatic fun squadPreview() = squadPreview
    /**
     * overlayScreen, overlayScreen() and tabBar() all return the LoadingOverlay.
     */
    @JvmStatic val overlayScreen get() = loadingOverlay
    @JvmStatic fun overlayScreen() = overlayScreen
    @JvmStatic val urlHelper get() = app.backup2.SocialLinkOpener
    @JvmStatic val voteView by lazy { app.ui4.VoteView2(mainActivity) }
    @JvmStatic val votePromptView by lazy { app.ui4.VoteView(mainActivity) }
    /**
     * Only sets AppState.externalLinkOpened to true; nothing here clears it.
     */
    @JvmStatic fun prepareExternalLink() { app.state.AppState.externalLinkOpened = true }
    /**
     * An app.squad.BackupManager, which is a different type and instance from the
     * app.backup2.BackupManager in backupManager that backupService() and syncFirebase() use.
     */
    @JvmStatic val backupHelper by lazy { app.squad.BackupManager() }
    @JvmStatic fun backupService() = backupManager
    // ---- part 5-online-duos ----
    @JvmStatic val onlineMatchmakerHelper by lazy { OnlineQueue() }
    @JvmStatic @JvmName("onlineMatchmakerHelperFn")
    fun getOnlineMatchmakerHelper() = onlineMatchmakerHelper
    @JvmStatic fun match() = onlineMatchmakerHelper
    @JvmStatic fun zenneTecMatch() = onlineMatchmakerHelper
    /**
     * endMatch() calls this, so both names leave the room on the shared queue.
     */
    @JvmStatic fun leaveMatch() = onlineMatchmakerHelper.leaveRoom()
    /**
     * The one FriendsStore; LMC, invitesModel, batchState(), getDuosInvites(), getDuosRequests()
     * and getFriendsModel() return it.
     */
    @JvmStatic val onlineInvitesHelper by lazy { FriendsStore() }
    @JvmStatic val onlineMessagesHelper by lazy { DuosMessageListener() }
    @JvmStatic fun onlineMessagesHelper() = onlineMessagesHelper
    @JvmStatic fun messageListener() = onlineMessagesHelper
    @JvmStatic fun tracker() = onlineMessagesHelper
    /**
     * Returns the CoinValues held in coinValues.
     */
    @JvmStatic val duplicatesHelper get() = coinValues
    @JvmStatic fun ads() = adsHelper
    @JvmStatic @JvmName("adsFn")
    fun getAds() = adsHelper
    @JvmStatic val adsManager get() = adsHelper
    @JvmStatic fun adsManager() = adsHelper
    @JvmStatic fun rewards() = adsHelper
    /**
     * Both return the Analytics object itself.
     */
    @JvmStatic val analytics get() = Analytics
    @JvmStatic fun analytics() = Analytics
    @JvmStatic @JvmName("authHelperFn")
    fun getAuthHelper() = authHelper
    @JvmStatic val onlineMenu get() = authHelper
    /**
     * packsMenu, squadMenu, playerHelper and getPlayerHelper() all return the ClickerGuard object.
     */
    @JvmStatic val packsMenu get() = ClickerGuard
    @JvmStatic val squadMenu get() = ClickerGuard
    @JvmStatic val loadingView get() = loadingDialog
    @JvmStatic val redeemCodeView = lazy { RedeemCodeView(mainActivity) }
    @JvmStatic val aiOverlay get() = aiModeOverlay
    @JvmStatic fun aiOverlay() = aiModeOverlay
    @JvmStatic fun fatalDraftView() = fatalDraft
    /**
     * Despite its name, this returns the ConnectingOverlay.
     */
    @JvmStatic val galdeRexMatchFragmentHelper get() = connectingOverlay
    @JvmStatic val preMatchDialogLazy = lazy { PreMatchDialogView(mainActivity) }
    /**
     * Delegates to the same Lazy as preMatchDialogLazy, so reading preMatchDialog makes
     * preMatchDialogLazy.isInitialized() true and both give one PreMatchDialogView.
     */
    @JvmStatic val preMatchDialog by preMatchDialogLazy
    @JvmStatic fun preMatchState() = preMatchDialog
    @JvmStatic val matchTimerHelper get() = preMatchDialog
    @JvmStatic val draftSettings get() = preMatchDialog
    /**
     * Reads lazyRtgDialog.value, so the VersusCountdownView is built on the first read.
     */
    @JvmStatic val countdownBanner get() = lazyRtgDialog.value
    @JvmStatic val currentActivity get() = dialogHost
    @JvmStatic fun currentActivity() = dialogHost
    @JvmStatic fun hostActivity() = dialogHost
    @JvmStatic @JvmName("bingoConditionsFn")
    fun getBingoConditions() = dialogHost
    @JvmStatic @JvmName("toastFn")
    fun getToast() = loginDialog
    /**
     * Despite its name, this holds a TradeDialog. tradeDialog(), prepareTrading() and
     * openTrading() return the same one.
     */
    @JvmStatic val packOpenerResult by lazy { TradeDialog(mainActivity) }
    @JvmStatic fun tradeDialog() = packOpenerResult
    @JvmStatic fun tradingScreen() = tradingFragment
    /**
     * The one TradingEmoteOverlay; emotes, positionHelper and emoteDisplay() return it.
     */
    @JvmStatic val tradeEmotes by lazy { TradingEmoteOverlay() }
    @JvmStatic fun tradeEmotes() = tradeEmotes
    @JvmStatic fun prepareTrading() = packOpenerResult
    @JvmStatic fun prepareZenneTec() = zenneTecState
    @JvmStatic fun prepareFatalMyClub() = fatalMyClub()
    @JvmStatic fun prepareMelreNex() = melreNexHelper
    @JvmStatic val chatOverlays by lazy { ChatOverlays() }
    @JvmStatic fun chatOverlays() = chatOverlays
    @JvmStatic fun pickFeedback() = PickFeedback
    /**
     * The one ZalbeDorManager. zalbeDor(), zalbeDorSession(), getLeaderboards(), zalbeDorManager,
     * openZalbeDor() and getRanksStore() all return it.
     */
    @JvmStatic val zalbeDor by lazy { ZalbeDorManager() }
    @JvmStatic fun zalbeDor() = zalbeDor
    @JvmStatic fun zalbeDorSession() = zalbeDor
    /**
     * Must be assigned before any of the many Zalbe Dor screen names is read, since they all
     * forward to this field.
     */
    @JvmStatic lateinit var zalbeDorFragment: ZalbeDorFragment
    /**
     * zalbeDorPicker(), playerSelect, selectionOverlay, packSplashHelper and choosePlayerPanel()
     * return the one ChoosePlayerDialog.
     */
    @JvmStatic fun zalbeDorPicker() = choosePlayerDialog
    @JvmStatic val playerSelect get() = choosePlayerDialog
    @JvmStatic @JvmName("choosePlayerDialogFn")
    fun getChoosePlayerDialog() = choosePlayerDialog
    @JvmStatic fun zalbeDorRewarded() = matchStatusBar
    @JvmStatic fun topBar() = matchStatusBar
    @JvmStatic @JvmName("statusBarFn")
    fun getStatusBar() = matchStatusBar
    @JvmStatic @JvmName("matchScreenFn")
    fun getMatchScreen() = matchStatusBar
    /**
     * The one ZalbeDorRewardsView, built on first read.
     */
    @JvmStatic val zalbeDorRewards by lazy { ZalbeDorRewardsView(mainActivity) }
    @JvmStatic fun zalbeDorRewards() = zalbeDorRewards
    @JvmStatic val zalbeDorSummary by lazy { TeamComparisonView(mainActivity) }
    @JvmStatic fun zalbeDorSummary() = zalbeDorSummary
    @JvmStatic val benchSorter by lazy { BenchSorter() }
    @JvmStatic fun benchSorter() = benchSorter
    /**
     * The one SwapOverlay. cardPicker, dimmingView(), switchCardsHelper, cardSelection,
     * squadBuilder(), playerImageHelper and getSwapOverlay() all return it.
     */
    @JvmStatic val cardSelectionOverlay by lazy { SwapOverlay() }
    @JvmStatic @JvmName("cardSelectionFn")
    fun getCardSelection() = cardSelectionOverlay
    @JvmStatic fun dimmingView() = cardSelectionOverlay
    @JvmStatic val cardPicker get() = cardSelectionOverlay
    @JvmStatic fun cardPreviewView() = playerCardDialog
    @JvmStatic fun countdown() = duosSquadTimer
    @JvmStatic @JvmName("duosSquadTimerFn")
    fun getDuosSquadTimer() = duosSquadTimer
    @JvmStatic val squadToolbar get() = duosSquadTimer
    @JvmStatic fun glowContainer() = levelBar
    @JvmStatic val ltmMenu get() = levelBar
    @JvmStatic fun formationsData() = chemistryHelper
    @JvmStatic fun chemistryDisplay() = chemistryHelper
    @JvmStatic val chemistryLinks get() = chemistryHelper
    @JvmStatic @JvmName("formationsFn")
    fun getFormations() = chemistryHelper
    @JvmStatic val formationConfig get() = chemistryHelper
    @JvmStatic val squadLinks get() = chemistryHelper
    /**
     * The one PuzzleTeams; teamLayouts() and formationDrawer() return it.
     */
    @JvmStatic val cardLinksHelper by lazy { PuzzleTeams() }
    @JvmStatic val formationHelper get() = formationLayout
    @JvmStatic fun formationHelper() = formationLayout
    @JvmStatic val formationPositions by lazy { SquadFormations() }
    /**
     * The one FormationRenderer; cardLinker, drawLinksHelper and getChemistryLinks() return it.
     */
    @JvmStatic val chemistryRenderer by lazy { FormationRenderer() }
    @JvmStatic @JvmName("chemistryLinksFn")
    fun getChemistryLinks() = chemistryRenderer
    /**
     * The one ChemistryDialogView; packSlotHelper, chemistryPopup, lazyCachedFlags() and
     * cardSender() return it.
     */
    @JvmStatic val chemistryDialogView by lazy { ChemistryDialogView(mainActivity) }
    @JvmStatic val packSlotHelper get() = chemistryDialogView
    @JvmStatic val chemistryPopup get() = chemistryDialogView
    @JvmStatic val zenneTecBonusInfo by lazy { ZenneTecBonusInfo() }
    @JvmStatic @JvmName("bonusInfoFn")
    fun getBonusInfo() = zenneTecBonusInfo
    @JvmStatic val galdeRexGenericHelper by lazy { SquadTutorialView(mainActivity) }
    /**
     * The one ZenneTecState. zenneTecManager reads its rewards, duosPack reads its draft, and
     * leaderboardState() passes its rewards to a new listener on every call.
     */
    @JvmStatic val zenneTecState by lazy { ZenneTecState() }
    @JvmStatic fun zenneTecState() = zenneTecState
    @JvmStatic @JvmName("zenneTecStateFn")
    fun getZenneTecState() = zenneTecState
    @JvmStatic val zenneTec get() = zenneTecState
    @JvmStatic fun zenneTec() = zenneTecState
    /**
     * Renamed zenneTecFragmentFn because the lateinit zenneTecFragment's getter would take
     * getZenneTecFragment; that getter is itself renamed zenneTecFragmentValue further down.
     */
    @JvmStatic @JvmName("zenneTecFragmentFn")
    fun getZenneTecFragment() = zenneTecFragment
    @JvmStatic fun zenneTecScreen() = zenneTecFragment
    @JvmStatic val zenneTecFragmentHelper get() = zenneTecFragment
    @JvmStatic fun account() = zenneTecFragment
    /**
     * Nullable; cardState() applies !! to it in zenneTec mode, while settingsFragment,
     * squadFragment and zenneTecHost() return the null as it is.
     */
    @JvmStatic var zenneTecSquad: ZenneTecSquadFragment? = null
    @JvmStatic val squadFragment get() = zenneTecSquad
    /**
     * lateinit, and kept apart from the zenneTecScreen Java field further down.
     */
    @JvmStatic lateinit var zenneTecMenuFragment: ZenneTecMenuFragment
    @JvmStatic val zenneTecRewards by lazy { ZenneTecRewardsView(mainActivity) }
    @JvmStatic fun zenneTecRewards() = zenneTecRewards
    @JvmStatic val zenneTecSummary by lazy { BingoPanelHolder(mainActivity) }
    @JvmStatic fun zenneTecSummary() = zenneTecSummary
    @JvmStatic @JvmName("zenneTecSummaryFn")
    fun getZenneTecSummary() = zenneTecSummary
    @JvmStatic @JvmName("homeScreenFn")
    fun getHomeScreen() = mainMenuFragment
    @JvmStatic @JvmName("topBarFn")
    fun getTopBar() = matchStatusBar
    @JvmStatic fun navigationBar() = emotePanel
    @JvmStatic @JvmName("navigationBarFn")
    fun getNavigationBar() = navigationBar()
    @JvmStatic fun tabBar() = loadingOverlay
    @JvmStatic fun matchPopup() = messageDialog
    // The overlay Pack Duos hides for its match and fades at its end: a view of its own, as no layout
    // names it; not the container the dialogs show in (hiding that left the match's dialogs unseen and untappable).
    @JvmStatic val overlayViewHolder: View by lazy { android.widget.FrameLayout(mainActivity) }
    /**
     * A FrameLayout built on first read with mainActivity. overlayView() and getOverlayView()
     * return this same view.
     */
    @JvmStatic fun overlayView(): View = overlayViewHolder
    @JvmStatic val jalveToHelper by lazy { JalveToConfig() }
    @JvmStatic lateinit var jalveToMenuFragment: JalveToFragment2
    /**
     * Assigns the lateinit jalveToFragment, after which its readers stop throwing.
     */
    @JvmStatic @JvmName("setJalveToFragmentFn")
    fun setJalveToFragment(fragment: JalveToFragment) { jalveToFragment = fragment }
    @JvmStatic val jalveToResultView by lazy { JalveToResultView(mainActivity) }
    @JvmStatic fun jalveToResultView() = jalveToResultView
    @JvmStatic val playerPickerView by lazy { PlayerPickerView(mainActivity) }
    @JvmStatic fun playerPickerView() = playerPickerView
    @JvmStatic @JvmName("draftPuzzlesFn")
    fun getDraftPuzzles() = draftPuzzlesFragment
    @JvmStatic @JvmName("draftStateFn")
    fun getDraftState() = draftFragment
    @JvmStatic fun prepareImageCache() = imagesHelper
    /**
     * Calls PlayerStore.pools() on each call; nothing is cached here.
     */
    @JvmStatic fun packRepository() = PlayerStore.pools()
    @JvmStatic @JvmName("squadStoreFn")
    fun getSquadStore() = savedSquadsHelper
    /** The object itself, as the Java callers reach its fields. */
    @JvmStatic fun getInstance() = this
    // ---- part 6-fatal-adapters ----
    @JvmStatic val aiModeOverlay by lazy { app.lineup.AiModeOverlay() }
    @JvmName("aiModeOverlayFn") fun getAiModeOverlay() = aiModeOverlay
    /**
     * chatHelper and getChatHelper() return the AiModeOverlay.
     */
    @JvmStatic val chatHelper get() = aiModeOverlay
    @JvmStatic val actionsHelper get() = firebaseHelper
    /**
     * The one AppReviewHelper, created on first read.
     */
    @JvmStatic val appReviewHelper by lazy { app.review.AppReviewHelper() }
    @JvmStatic val awaySquad get() = teldeRixHelper
    @JvmStatic val teldeRixSquad get() = teldeRixHelper
    @JvmStatic fun teldeRix() = teldeRixHelper
    @JvmName("teldeRixHelperFn") fun getTeldeRixHelper() = teldeRixHelper
    @JvmStatic val badgeSource get() = draftCupsHelper
    @JvmStatic val galdeRexManager get() = draftCupsHelper
    @JvmStatic fun galdeRexManager() = draftCupsHelper
    @JvmStatic val cardColors get() = cardColorHelper
    @JvmStatic fun cardColors() = cardColorHelper
    @JvmStatic val cardThemes get() = cardColorHelper
    /**
     * Returns app.draft.chemistry, a top-level member of this package.
     */
    @JvmStatic fun chemStyles() = app.draft.chemistry
    @JvmName("cardColorHelperFn") fun getCardColorHelper() = cardColorHelper
    @JvmStatic
    val switchCardsHelper get() = cardSelectionOverlay
    @JvmStatic fun switchCardsHelper() = switchCardsHelper
    /**
     * The getter's JVM name is cardSelectionVal, so Java calls cardSelectionVal() for the property
     * and cardSelection() for the function just below; both return the SwapOverlay.
     */
    @get:JvmName("cardSelectionVal") val cardSelection get() = switchCardsHelper
    @JvmStatic fun cardSelection() = switchCardsHelper
    @JvmStatic fun squadBuilder() = switchCardsHelper
    @JvmStatic val challengeHelper get() = objectivesHelper
    @JvmStatic val collectionTracker by lazy { app.jalmenex.CollectionTracker() }
    /**
     * The one DatabaseHelper, created on first read.
     */
    @JvmStatic val databaseHelper by lazy { app.squad.DatabaseHelper() }
    @JvmStatic fun databaseHelper() = databaseHelper
    /**
     * Nullable; setDraftCupsFragment() assigns it, and draftCupsMenu and galdeRexFragmentHelper
     * read it.
     */
    @JvmStatic var draftCupsFragment: app.draft3.DraftCupsFragment? = null
    @JvmStatic val draftHelper get() = evosHelper
    @JvmStatic var evosMenuFragment: app.evolutions.EvosMenuFragment? = null
    @JvmStatic var evosStandardMenuFragment: app.evolutions.EvosStandardMenuFragment? = null
    @JvmStatic val fatalDraft get() = fatalDraftHelper
    @JvmStatic fun fatalDraft() = fatalDraftHelper
    @JvmName("fatalDraftFn") fun getFatalDraft() = fatalDraftHelper
    @JvmName("fatalDraftHelperFn") fun getFatalDraftHelper() = fatalDraftHelper
    @JvmStatic lateinit var fatalMenuFragment: app.telderix.FatalMenuFragment
    @JvmStatic fun fatalMyClub() = fatalMyClubHelper
    @JvmName("fatalMyClubHelperFn") fun getFatalMyClubHelper() = fatalMyClubHelper
    /**
     * fatalMyClubMenuFragment reads this lateinit field and throws until it is set.
     */
    @JvmStatic lateinit var fatalMyClubFragment: app.telderix.FatalMyClubFragment
    @JvmStatic val fatalMyClubMenuFragment get() = fatalMyClubFragment
    @JvmStatic lateinit var fatalMyClubSquad: app.telderix.FatalMyClubSquadFragment
    @JvmName("fatalMyClubSquadFragmentFn") fun getFatalMyClubSquadFragment() = fatalMyClubSquadFragment
    @JvmStatic var fatalSquadFragment: app.telderix.PlayerPickFragment? = null
    /**
     * The RewardDialogView2 created on first read.
     */
    @JvmStatic val fatalSeriesRewardDialog by lazy { app.ui4.RewardDialogView2(mainActivity) }
    @JvmStatic fun formationPicker() = chooseFormationDialog
    /**
     * Set through setGaldeRex() or currentGaldeRex's setter. Every cup reader throws until then,
     * except currentGaldeRex and getCurrentGaldeRex(), which give null.
     */
    @JvmStatic
    lateinit var galdeRex: app.content.GaldeRex
    @JvmName("galdeRexFn") fun getGaldeRex() = galdeRex
    @JvmStatic fun galdeRex() = galdeRex
    @JvmStatic val levelBar get() = alertDialog
    @JvmStatic fun levelBar() = alertDialog
    @JvmName("levelBarFn") fun getLevelBar() = alertDialog
    @JvmStatic fun statusBar() = alertDialog
    /**
     * stats is a MadeOnFirstUse slot, so getStats(), packOpenTracker, statTracker and stats() all
     * follow a replacement StatTracker.
     */
    @JvmName("statsFn") fun getStats() = stats
    @JvmName("chemistryHelperFn") fun getChemistryHelper() = chemistryHelper
    @JvmStatic fun getDraft() = draft()
    @JvmName("gensHelperFn") fun getGensHelper() = gensHelper
    @JvmName("myCardsFragmentHelperFn") fun getMyCardsFragmentHelper() = myCardsFragmentHelper
    @JvmName("packOpenerFragmentHelperFn") fun getPackOpenerFragmentHelper() = packOpenerFragmentHelper
    @JvmName("playerCardDialogFn") fun getPlayerCardDialog() = playerCardDialog
    @JvmName("zenneTecFragmentHelperFn") fun getZenneTecFragmentHelper() = zenneTecFragmentHelper
    @JvmStatic fun getMelreNexProgress() = melreNexHelper
    @JvmStatic fun getRtgClub() = melreNexHelper
    @JvmStatic fun getSideSettings() = onlineMatchmakerHelper
    @JvmStatic val matchSync get() = onlineMatchmakerHelper
    @JvmStatic val rtgMatchHelper get() = onlineMatchmakerHelper
    @JvmStatic val onlineMatchHelper get() = onlineMatchmakerHelper
    @JvmStatic val hints by lazy { app.telderix.FatalScreenHints() }
    @JvmStatic fun hints() = hints
    @JvmStatic val lineupHelper get() = fatalMyClubHelper
    @JvmStatic val seasonHelper get() = teldeRixHelper
    @JvmStatic val loginManager get() = messageDialog
    /**
     * The one MessageDialog, built on first read.
     */
    @JvmStatic val messageDialog by lazy { app.ui.views.MessageDialog(mainActivity) }
    @JvmStatic fun messageDialog() = messageDialog
    /**
     * The one MessageBanner. loginDialog, toastHelper, messageToast, banner(), getToast() and
     * getNotificationBar() all return it.
     */
    @JvmStatic val messageBanner by lazy { app.ui3.MessageBanner(mainActivity) }
    @JvmStatic fun messageBanner() = messageBanner
    @JvmStatic val messageToast get() = messageBanner
    @JvmStatic fun messageToast() = messageToast
    @JvmStatic val loadingOverlay by lazy { app.ui2.LoadingOverlay(mainActivity) }
    /**
     * A MadeOnFirstUse slot. updateMarket() reads visibleTokens from whichever MarketState the
     * slot holds when it runs.
     */
    @JvmStatic var marketHelper: app.tokens.MarketState by MadeOnFirstUse { app.tokens.MarketState() }
    @JvmStatic fun marketHelper() = marketHelper
    @JvmStatic fun matchLauncher() = modeHelper
    /**
     * messageInbox and lazyObjectCache are two separate Lazy objects, but both give the one
     * MessageBoxView.
     */
    @JvmStatic val messageInbox = lazy { messageBoxView }
    /**
     * A Lazy whose value is purchasePrizeFragment, the shared PurchaseDialogView.
     */
    @JvmStatic val rewardPurchaseDialog = lazy { purchasePrizeFragment }
    @JvmStatic val rewardsDialogLazy = lazy { app.ui2.RewardsDialog(mainActivity) }
    @JvmStatic val rewardsDialogView by lazy { app.ui4.RewardsDialogView(mainActivity) }
    @JvmStatic val rewardsView by lazy { app.ui4.RewardsView(mainActivity) }
    /** The fatal draft's division rewards, shown when a match has cleared a division. */
    @JvmStatic val divisionRewardsView by lazy { app.ui2.RewardsDivisionView(mainActivity) }
    @JvmStatic val completedBadgeDialog = lazy { app.ui4.BadgeDialog(mainActivity) }
    @JvmStatic val specialBadgeDialog = lazy { app.ui4.ChallengeRewardView(mainActivity) }
    @JvmStatic val nationPool get() = draftCupsHelper
    @JvmStatic val packOpenerConfig get() = packOpenerHelper
    @JvmStatic val packOpenerPoints get() = packOpenerHelper
    @JvmStatic val pointsTable get() = packOpenerHelper
    @JvmStatic val surpriseRewardConfig get() = packOpenerHelper
    @JvmStatic val packStore get() = packsHelper
    @JvmStatic var teldeRixMenuFragment: app.telderix.TeldeRixMenuFragment? = null
    /**
     * Forwards both reading and writing to teldeRixMenuFragment, so the two names always hold the
     * same screen.
     */
    @JvmStatic var teldeRixFragmentCompat get() = teldeRixMenuFragment; set(value) { teldeRixMenuFragment = value }
    /**
     * A Java field kept apart from tradingFriendsF further down; squadsHelper reads
     * tradingFriendsF, not this field.
     */
    @JvmField
    var tradingFriendsFragment: app.trading.TradingFriendsFragment? = null
    /**
     * Nullable; teldeRixHelperAlt and tradingInvitesFragment read it.
     */
    @JvmStatic var tradingInvitesF: app.trading.TradingInvitesFragment? = null
    /**
     * appContext(), getAppContext() and context() return mainActivity as a Context.
     */
    @JvmStatic fun context(): android.content.Context = mainActivity
    /**
     * Returns whatever appstate.currentDraftCup() returns, on each call.
     */
    @JvmStatic fun matchSettings() = appstate.currentDraftCup()
    @JvmStatic fun matchActivity() = galdeRexMatchFragment
    @JvmStatic fun sectionRefresher() = firebaseHelper
    @JvmStatic fun getTracker() = firebaseHelper
    @JvmStatic fun getEventLogger() = app.storage.Analytics
    @JvmStatic fun getAudioHelper() = sound.Sounds
    @JvmStatic fun getAuthModel() = authHelper
    @JvmStatic fun getFriendsModel() = onlineInvitesHelper
    @JvmStatic fun getRatingHelper() = rating.RatingCalculator
    @JvmStatic fun getFormationsConfig() = formationsData()
    @JvmStatic fun getNationsConfig() = draftCupsHelper
    @JvmStatic fun myClub() = squadPreview
    /**
     * The one TeamStatsView; webViewHelper, timerView() and teamStatsView() return it.
     */
    @JvmStatic val teamStatsView by lazy { app.ui.views.TeamStatsView(mainActivity) }
    @JvmStatic fun teamStatsView() = teamStatsView
    @JvmStatic fun timerView() = teamStatsView
    @JvmStatic fun cardSender() = chemistryDialogView
    @JvmStatic fun refreshClub() = collectionsHelper.refresh()
    @JvmStatic fun notifyCupsChanged() = draftCupsHelper.refresh()
    /**
     * Calls draftSquad() on each read, so it returns the shared DraftSquad.
     */
    @JvmStatic val draftState get() = draftSquad()
    @JvmStatic val galdeRexFragmentHelper get() = draftCupsFragment
    /**
     * The property gives the nullable toolbarFragment, while ltmScreen() just below gives
     * fatalMyClubSquadFragment; the same name leads to different screens.
     */
    @JvmStatic val ltmScreen get() = toolbarFragment
    // the LTM squad screen whose formation button SwapOverlay brings back in Fatal My Club
    @JvmStatic fun ltmScreen() = fatalMyClubSquadFragment
    @JvmStatic val rewardsHelper get() = toolbarFragment
    @JvmStatic fun ltmCards() = ltmHelper
    @JvmStatic val ltmManager get() = ltmHelper
    @JvmStatic val packOpenTracker get() = stats
    @JvmStatic val wallet get() = packsHelper
    @JvmStatic val tradingRequestHelper get() = marketFragment
    @JvmStatic val teldeRixHelperAlt get() = tradingInvitesF
    @JvmStatic val playerListHost by lazy { app.ui2.PlayerListDialog(mainActivity) }
    @JvmStatic
    val playerImageHelper get() = switchCardsHelper
    // ---- part 7-menu-mainactivity ----
    @JvmStatic lateinit var tradingFragment: TradingFragment
    @JvmStatic fun tradingFragment() = tradingFragment
    /**
     * Read by fatalHelper, fatalTopBar, zalbeDorHelper, currentMatch(), current() and
     * fatalMatch(); all of them throw until it is assigned.
     */
    @JvmStatic lateinit var fatalFragment: FatalMatchFragment
    @JvmName("fatalFragmentFn") fun getFatalFragment() = fatalFragment
    @JvmStatic fun fatalMatch() = fatalFragment
    @JvmStatic fun current() = fatalFragment
    @JvmStatic lateinit var teldeRixFragment: TeldeRixFragment
    @JvmStatic fun teldeRixFragment() = teldeRixFragment
    // getters renamed: 5-online-duos declares getZenneTecFragment()/getChoosePlayerDialog() as functions
    @JvmStatic @get:JvmName("zenneTecFragmentValue") @set:JvmName("zenneTecFragmentSet") lateinit var zenneTecFragment: ZenneTecFragment
    /**
     * zenneTecFragment(), zenneTecScreen(), account() and zenneTecFragmentHelper return the
     * lateinit field. duosHelper turns the unset case into null.
     */
    @JvmStatic fun zenneTecFragment() = zenneTecFragment
    /**
     * puzzleSquad, gensFragment and getDraftPuzzles() read this lateinit field.
     */
    @JvmStatic lateinit var draftPuzzlesFragment: DraftPuzzlesFragment
    @JvmStatic var formationsFragment: PlayerPickFragment? = null
    /** The cup being played: the one the cups menu opened (galdeRex). */
    @JvmStatic var currentGaldeRex: GaldeRex?
        get() = try { galdeRex } catch (e: UninitializedPropertyAccessException) { null }
        set(cup) { if (cup != null) galdeRex = cup }
    /**
     * Looks up "MelreNexMenu" in the fragment cache on each read and gives null when the entry is
     * absent or is not a BannerHolder.
     */
    @JvmStatic val fatalFragmentCompat get() = FragmentNavigator.fragmentCache["MelreNexMenu"] as? BannerHolder
    /**
     * zalbeDorScreen, jalveToScreen and zenneTecScreen are Java fields that stand apart from the
     * lateinit and nullable screen slots of similar names.
     */
    @JvmField var zalbeDorScreen: ZalbeDorMenuFragment? = null
    @JvmField var jalveToScreen: JalveToFragment2? = null
    @JvmField var zenneTecScreen: app.zennetec.ZenneTecMenuFragment? = null
    @JvmStatic val appActivity: MainMenuFragment? get() = mainMenuFragment
    @JvmStatic val cardColorHelper by lazy { CardThemes() }
    @JvmName("colorPaletteFn") fun getColorPalette() = cardColorHelper
    /**
     * The one ConfigState. config, likesStore, actionsHelper, updateTracker(), syncTracker(),
     * events(), likeStore() and getTracker() all return it.
     */
    @JvmStatic val firebaseHelper by lazy { app.bonus.ConfigState() }
    @JvmStatic fun firebaseHelper() = firebaseHelper
    @JvmName("firebaseStateFn") fun getFirebaseState() = firebaseHelper
    @JvmStatic val dailyLoginHelper by lazy { DailyLoginController() }
    @JvmStatic fun dailyLoginRewards() = dailyLoginHelper
    /**
     * The one SectionViewController; popupManager, notificationBadges and getMatchHelper() return
     * it.
     */
    @JvmStatic val notificationsHelper by lazy { SectionViewController() }
    @JvmStatic val promotionsHelper by lazy { PromotionManager() }
    @JvmName("promotionsHelperFn") fun getPromotionsHelper() = promotionsHelper
    /**
     * The one VoteHolder; playerListHelper, voteButtonHelper, likesHelper, prepareVotes() and
     * prepareVoteQuery() all return it.
     */
    @JvmStatic val votesHelper by lazy { VoteHolder() }
    @JvmName("votesHelperFn") fun getVotesHelper() = votesHelper
    /**
     * Reads zenneTecState.rewards on each access; zenneTecRanksManager returns the same value.
     */
    @JvmStatic val zenneTecManager get() = zenneTecState.rewards
    @JvmStatic val zenneTecRanksManager get() = zenneTecManager
    /**
     * Private; callers reach it only through bonusRules() and bonusConditions().
     */
    private val draftBonusPoints by lazy { RankPointsStore() }
    @JvmStatic fun bonusRules() = draftBonusPoints
    // mode 0: the changer only switches years; the daily generation (mode 1) is not rerun by it
    @JvmStatic val yearChanger by lazy { YearChanger(0) }
    @JvmName("yearChangerFn") fun getYearChanger() = yearChanger
    @JvmName("playerCacheFn") fun getPlayerCache() = PlayerCache
    @JvmName("playerHelperFn") fun getPlayerHelper() = ClickerGuard
    /**
     * The getter's JVM name is choosePlayerDialogValue, so it does not clash with
     * getChoosePlayerDialog(), whose JVM name is choosePlayerDialogFn.
     */
    @JvmStatic @get:JvmName("choosePlayerDialogValue") val choosePlayerDialog by lazy { ChoosePlayerDialog(mainActivity) }
    @JvmStatic val wishlistView by lazy { WishlistView(mainActivity) }
    @JvmStatic val purchasePrizeFragment by lazy { PurchaseDialogView(mainActivity) }
    @JvmStatic val promotionsDialog by lazy { PromotionsDialogView(mainActivity) }
    /**
     * Exposed as a Lazy; groupDialog reads its value.
     */
    @JvmStatic val newGroupDialog = lazy { HeaderView(mainActivity) }
    @JvmStatic val settingsDialog = lazy { SettingsDialogView(mainActivity) }
    @JvmStatic val featureGate get() = adsHelper
    @JvmStatic fun rewardedAds() = adsHelper
    @JvmStatic val onlineHelper get() = userInfo
    @JvmStatic fun appContext(): Context = mainActivity
    @JvmName("currentContextFn") fun getCurrentContext() = dialogHost()
    @JvmName("appPreferencesFn") fun getAppPreferences() = appPreferences
    @JvmName("overlayViewFn") fun getOverlayView() = overlayView()
    @JvmName("packHelperFn") fun getPackHelper() = packsHelper
    /**
     * Calls save on the shared PackManager and returns whatever save returns.
     */
    @JvmStatic fun saveState() = packsHelper.save()
    @JvmName("objectivesHelperFn") fun getObjectivesHelper() = objectivesHelper
    @JvmStatic val objectives get() = objectivesHelper
    @JvmStatic fun objectives() = objectivesHelper
    @JvmStatic fun sbcRepository() = sbcHelper
    @JvmStatic fun images() = imagesHelper
    @JvmStatic fun dotd() = dotdManager
    @JvmStatic fun evos() = evosHelper
    /**
     * Returns the LivePlayersManager, created on first call.
     */
    @JvmStatic fun liveUpdates() = livePlayersManager
    @JvmStatic fun marketCatalog() = marketHelper
    @JvmStatic fun marketStore() = marketHelper
    @JvmStatic fun ltmMarket() = ltmHelper
    /**
     * Goes through packOpenerConfig to packOpenerHelper, the one PackOpenerConfig.
     */
    @JvmStatic fun packOpener() = packOpenerConfig
    @JvmStatic val zallaLin get() = zallaLinManager
    @JvmStatic fun zallaLin() = zallaLinManager
    @JvmStatic val zenneTecController get() = zenneTecState
    @JvmName("zenneTecHelperFn") fun getZenneTecHelper() = zenneTecState
    /**
     * draftCups, draftCups() and getGaldeRexManager() go through galdeRexManager to
     * draftCupsHelper.
     */
    @JvmStatic val draftCups get() = galdeRexManager
    @JvmStatic fun draftCups() = galdeRexManager
    @JvmName("galdeRexManagerFn") fun getGaldeRexManager() = galdeRexManager
    @JvmName("draftLeagueStoreFn") fun getDraftLeagueStore() = draftLeagues
    @JvmStatic val playerStats get() = collectionStats
    @JvmStatic val levelProgressBar get() = customViews
    @JvmStatic fun levelProgressBar() = customViews
    @JvmStatic fun tutorialGuide() = customViews
    @JvmStatic val sideBonuses get() = aiOverlay()
    @JvmName("fatalHelperFn") fun getFatalHelper() = aiOverlay()
    @JvmStatic fun fatalResultScreen() = rewardsView
    @JvmStatic fun melreNexResult() = melreNexResultView()
    @JvmStatic fun rtgProgress() = getMelreNexProgress()
    @JvmName("jalveToGameFn") fun getJalveToGame() = jalveToFragment
    @JvmStatic val duosMessageListener get() = duosListener
    @JvmStatic fun duosMessageListener() = duosListener
    @JvmStatic val duosTraffic get() = duosListener
    @JvmStatic fun multiplayer() = duosListener
    @JvmStatic fun zalbeDorBonus() = zalbeDor
    @JvmName("ranksStoreFn") fun getRanksStore() = zalbeDor
    @JvmStatic fun squadCards() = zalbeDorFragment
    @JvmStatic fun zalbeDorTopBar() = matchStatusBar
    @JvmStatic val transitionView get() = adTransitionView()
    @JvmStatic fun draftScreen() = draftFragment
    @JvmStatic fun squad() = draftFragment
    @JvmStatic fun squadSummary() = draftFragment
    /**
     * Goes through the draftSquad property to draftPickHelper.
     */
    @JvmStatic fun draftSlots() = draftSquad
    @JvmStatic val filterHelper get() = myCardsFragment
    @JvmStatic val myCardsFragmentHelper get() = myCardsFragment
    /** My cards, as the nation, league, club and colour filter cells hand it their choice. */
    @JvmStatic fun playerFilter() = myCardsFragment
    @JvmStatic val cardList get() = myCardsFragment
    @JvmStatic fun getClubsHelper() = myCardsFragment
    @JvmStatic val colorHelper get() = myCardsFragment
    @JvmStatic fun saveSquads() = savedSquadsHelper.saveSquads()
    /**
     * Calls updateUi on the lateinit draftFragment; refreshDraft() does the same.
     */
    @JvmStatic fun refreshDraftUi() = draftFragment.updateUi()
    /**
     * Throws IllegalStateException with this message unless MainActivity.isReady or
     * MainActivity.launched is true.
     */
    @JvmStatic fun ensureInitialized() = check(MainActivity.isReady || MainActivity.launched) { "AppServices used before MainActivity.onCreate" }
    /**
     * Delegates to LatestCards.refresh() on every call.
     */
    @JvmStatic fun refreshLatestCards() = LatestCards.refresh()
    // Realm Kotlin reads are live, so a refresh only needs the level's player database to be open
    @JvmStatic fun refreshRealm() { PlayerCache.realm() }
    // ---- part 8-rest ----
    @JvmStatic var authFragment: AuthFragment? = null
    @JvmStatic val pendingAuthFragment get() = authFragment
    @JvmStatic var evosFragment: EvosFragment? = null
    @JvmStatic var nationUsernameFragment: NationUsernameFragment? = null
    /**
     * packOpenerFragmentHelper, packOpenerView() and getPackOpenerFragment() read this lateinit
     * field.
     */
    @JvmStatic lateinit var packOpenerFragment: PackOpenerFragment
    @JvmStatic lateinit var sbcGroupsFragment: SbcGroupsFragment
    @JvmStatic var sbcListFragment: SbcListFragment? = null
    @JvmStatic var sbcMenuFragment: SbcMenuFragment? = null
    /**
     * squadsHelper reads this slot, not the tradingFriendsFragment Java field declared earlier.
     */
    @JvmStatic var tradingFriendsF: TradingFriendsFragment? = null
    @JvmStatic var tradingMenuF: TradingMenuFragment? = null
    /**
     * Every main menu name reads this slot; refreshHome() and refreshSbcBadges() do nothing while
     * it is null.
     */
    @JvmStatic var mainMenuFragment: MainMenuFragment? = null
    @JvmStatic val mainMenu get() = mainMenuFragment
    @JvmStatic val tradeMessages by lazy { TradeMessages() }
    @JvmStatic val AMH get() = tradeMessages
    @JvmStatic val LMC get() = onlineInvitesHelper
    /**
     * The app.backup2.BackupManager that backupService() returns and that syncFirebase() passes to
     * BackupCheckTask.
     */
    @JvmStatic val backupManager by lazy { BackupManager() }
    @JvmStatic fun banner() = messageBanner
    @JvmStatic val blockingLazy get() = tradingFragment
    /**
     * The one BrowseCache, created on first read.
     */
    @JvmStatic val browseCache by lazy { BrowseCache() }
    @JvmStatic val cardLinker get() = chemistryRenderer
    @JvmStatic val drawLinksHelper get() = cardLinker
    @JvmStatic val chemistryCalculator get() = chemistryHelper
    @JvmStatic fun chemistryCalculator() = chemistryCalculator
    @JvmName("getChemistryCalculatorRest") fun getChemistryCalculator() = chemistryCalculator
    @JvmStatic val linksDrawer get() = chemistryCalculator
    @JvmStatic fun linksDrawer() = chemistryCalculator
    @JvmStatic val formationLayout get() = formationsHelper
    @JvmName("getFormationLayoutRest") fun getFormationLayout() = formationLayout
    @JvmStatic fun teamLayouts() = cardLinksHelper
    @JvmStatic fun formationDrawer() = cardLinksHelper
    @JvmStatic fun cardNamesHelper() = cardThemes
    @JvmStatic fun cardTheme() = cardThemes
    /**
     * The one CoinValues, which duplicatesHelper also returns.
     */
    @JvmStatic val coinValues by lazy { CoinValues() }
    @JvmStatic fun currentMatch() = fatalFragment
    @JvmStatic val dailyHelper get() = dotdManager
    @JvmStatic fun dailyHelper() = dotdManager
    @JvmStatic val doubleRewardView get() = doubleRewardLazy.value
    @JvmStatic fun draft() = draftFragment
    /**
     * The one GaldeRexManager. Its many names, such as getCupsManager(), nationPool, badgeSource
     * and galdeRexRepository, all return it; notifyCupsChanged() calls its refresh.
     */
    @JvmStatic val draftCupsHelper by lazy { GaldeRexManager() }
    @JvmStatic fun draftCupsHelper() = draftCupsHelper
    @JvmName("getDraftCupsHelperRest") fun getDraftCupsHelper() = draftCupsHelper
    @JvmStatic val draftCupsMenu get() = draftCupsFragment
    /**
     * The DraftCupsMenu built with mainActivity; modeSelector, matchLauncher() and getModeHelper()
     * return it.
     */
    @JvmStatic val modeHelper by lazy { DraftCupsMenu(mainActivity) }
    @JvmName("getModeHelperRest") fun getModeHelper() = modeHelper
    @JvmStatic val draftSquad get() = draftPickHelper
    @JvmStatic fun draftSquad() = draftSquad
    @JvmStatic fun duosMatch() = zalbeDorFragment
    @JvmStatic fun events() = firebaseHelper
    @JvmStatic fun likeStore() = firebaseHelper
    /**
     * A MadeOnFirstUse slot that getTradingController(), lineupHelper, gensHelper, fatalMyClub()
     * and prepareFatalMyClub() all read.
     */
    @JvmStatic var fatalMyClubHelper: SeriesStore by MadeOnFirstUse { SeriesStore() }
    @JvmStatic var stats: StatTracker by MadeOnFirstUse { StatTracker() }
    @JvmStatic fun stats() = stats
    @JvmStatic val statTracker get() = stats
    /**
     * Returns the activity's frameContainer as a View.
     */
    @JvmStatic fun fatalScreen(): View = mainActivity.frameContainer
    /**
     * The open functions only return what their prepare counterparts return; none of them
     * navigates.
     */
    @JvmStatic fun openTrading() = prepareTrading()
    @JvmStatic fun openFatalMyClub() = prepareFatalMyClub()
    @JvmStatic fun openMelreNex() = prepareMelreNex()
    @JvmStatic fun openZenneTec() = prepareZenneTec()
    @JvmStatic fun openZalbeDor() = zalbeDorSession()
    @JvmStatic fun getAppContext() = appContext()
    @JvmName("getCollectionsHelperRest") fun getCollectionsHelper() = collectionsHelper
    /**
     * Reads currentGaldeRex, which catches UninitializedPropertyAccessException and returns null
     * before any cup has been set.
     */
    @JvmName("getCurrentGaldeRexRest") fun getCurrentGaldeRex() = currentGaldeRex
    @JvmName("getDialogHostRest") fun getDialogHost() = dialogHost
    @JvmStatic fun getImageCache() = imagesHelper
    @JvmName("getLtmHelperRest") fun getLtmHelper() = ltmHelper
    @JvmStatic fun getMarketCatalog() = marketCatalog()
    @JvmName("getMarketHelperRest") fun getMarketHelper() = marketHelper
    @JvmStatic fun getMatchHelper() = notificationsHelper
    @JvmStatic fun getRewardedAds() = rewardedAds()
    @JvmName("getSavedSquadsHelperRest") fun getSavedSquadsHelper() = savedSquadsHelper
    @JvmName("getSbcFragmentRest") fun getSbcFragment() = sbcFragment
    @JvmName("getSbcHelperRest") fun getSbcHelper() = sbcHelper
    @JvmName("getUserInfoRest") fun getUserInfo() = userInfo
    @JvmName("getSettingsRest") fun getSettings() = adsHelper
    @JvmStatic fun getSwapOverlay() = cardSelectionOverlay
    /**
     * A Java field holding a Lazy; giftRedeemDialog reads its value.
     */
    @JvmField val giftCodeDialog = lazy { GiftCodeDialog(mainActivity) }
    @JvmStatic val lazyDraftDialog = lazy { VersusView(mainActivity) }
    /**
     * countdownBanner reads this Lazy's value.
     */
    @JvmStatic val lazyRtgDialog = lazy { VersusCountdownView(mainActivity) }
    @JvmStatic val leaderboardData by lazy { LeaderboardData() }
    @JvmStatic val livePlayersManager by lazy { LivePlayersManager() }
    @JvmStatic fun ltm() = ltmHelper
    @JvmStatic fun matchSimulation() = MatchSimulation
    @JvmStatic fun objectiveManager() = objectivesHelper
    @JvmStatic fun lazyAdsCache() = objectivesHelper
    @JvmStatic val onlineSession get() = duosMessageListener
    @JvmStatic fun onlineSession() = duosMessageListener
    /**
     * The one PackManager behind packManager, packStore, wallet, waitHelper and saveState().
     */
    @JvmStatic val packsHelper by lazy { PackManager() }
    @JvmStatic fun packsHelper() = packsHelper
    @JvmName("getPacksHelperRest") fun getPacksHelper() = packsHelper
    @JvmStatic val playerIndex get() = collectionStats
    /**
     * Private; puzzleHelper() is its only way out.
     */
    private val draftPuzzleHelper by lazy { DraftPuzzleHelper() }
    @JvmStatic fun puzzleHelper() = draftPuzzleHelper
    // the codes controller the gift code dialog reads (app.codes.RedeemCodeManager is its left-out twin)
    @JvmStatic val redeemCodeManager get() = codesHelper
    @JvmStatic fun sbcSquad() = sbcFragment
    @JvmStatic val session get() = userInfo
    @JvmStatic val shareHelper by lazy { ScreenshotFooter() }
    @JvmStatic val squadHelper get() = messageDialog
    @JvmStatic val tokenHelper get() = marketHelper
    /**
     * Private; valetHelper() is its only way out.
     */
    private val valetStore by lazy { ValetStore() }
    @JvmStatic fun valetHelper() = valetStore
    /**
     * internal, so it is visible only inside this module.
     */
    @JvmStatic internal val zipHelper by lazy { DataSyncer() }
    @JvmStatic fun getBadgeHelper() = specialBadgesHelper
    /**
     * Builds a new GameLauncher on every call.
     */
    @JvmStatic fun getGameLauncher() = GameLauncher()
    @JvmStatic fun getPlayersByPosition() = playersByPosition()
    /**
     * DownloadListener.onProgress writes to this view, so the first progress report creates it. A
     * progress of 0.425 becomes 42, shown as "42%" and as bar progress 42.
     */
    @JvmStatic val downloadProgressView by lazy { DatabaseDownloadView(mainActivity) }
    @JvmStatic val homeScreen get() = mainMenuFragment
    @JvmStatic val messageBoxView by lazy { MessageBoxView(mainActivity) }
    @JvmStatic val playerPicker get() = playerPickerView
    @JvmStatic fun refreshDraft() = refreshDraftUi()
    @JvmStatic fun refreshMarket() = updateMarket()
    /**
     * The one ChemistryPanel; toggleChemistry passes the button to its toggle.
     */
    @JvmStatic val chemistryPanel by lazy { ChemistryPanel() }
    // the squad builder reaches the chemistry panel through its home: the panel is held here
    @JvmStatic fun getHomeActivity() = this
    @JvmStatic fun toggleChemistry(button: ImageView) = chemistryPanel.toggle(button)
    /**
     * Opens an editor on PreferenceStore.prefs(), commits it without adding any change, and
     * returns commit's result.
     */
    @JvmStatic fun persistState() = PreferenceStore.prefs().edit().commit()
    /**
     * Builds a BackupCheckTask over backupManager with 0 and runs it at once.
     */
    @JvmStatic fun syncFirebase() = BackupCheckTask(backupManager, 0).invoke()
    @JvmStatic fun user() = zenneTecSummary
    /**
     * Reads zenneTecState.draft on each access.
     */
    @JvmStatic val duosPack get() = zenneTecState.draft
    @JvmStatic val puzzleSquad get() = draftPuzzlesFragment
    @JvmStatic val selectionOverlay get() = choosePlayerDialog
    @JvmStatic val draftBoard get() = draftFragment
    @JvmStatic val squadsHelper get() = tradingFriendsF
    @JvmStatic val squadNameDialog by lazy { RenameDialogView(mainActivity) }
    @JvmName("squadNameDialogFn") fun getSquadNameDialog() = squadNameDialog
    @JvmStatic val waitHelper get() = packsHelper
    @JvmStatic fun rtgBuilder() = melreNexHelper
    @JvmStatic fun homeHelper() = homeFragment
    @JvmStatic fun getPickState() = draftSquad
    /**
     * Calls refresh on the shared DailyLoginController.
     */
    @JvmStatic fun refreshDaily() = dailyLoginHelper.refresh()
    /**
     * Calls updateBadges(true) on the main menu and does nothing while it is null.
     */
    @JvmStatic fun refreshSbcBadges() { mainMenuFragment?.updateBadges(true) }
    @JvmStatic val galdeRexRepository get() = draftCupsHelper
    @JvmStatic val evoRepository get() = evosHelper
    @JvmStatic val objectiveRepository get() = objectivesHelper
    @JvmStatic val sbcGroupRepository get() = sbcHelper
    @JvmStatic val menuBar get() = levelBar
    /**
     * Despite its name, this returns onlineMessagesHelper, the DuosMessageListener.
     */
    @JvmStatic val settings get() = onlineMessagesHelper

    /** A year's helper, made on first use; the year switch (YearChanger) replaces it. */
    private class MadeOnFirstUse<T : Any>(private val make: () -> T) : kotlin.properties.ReadWriteProperty<Any?, T> {
        /**
         * Starts null, and getValue fills it on the first read; assigning through setValue
         * replaces it.
         */
        private var value: T? = null
        /**
         * make runs only while value is null. After the first read, or after any assignment, it is
         * never called again, because a non-null value is stored in both cases and nothing sets it
         * back to null.
         */
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T = value ?: make().also { value = it }
        /**
         * Stores the new helper as it is, so every later read returns it, and make never runs for
         * this slot if the assignment comes before the first read.
         */
        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: T) { this.value = value }
    }
}
