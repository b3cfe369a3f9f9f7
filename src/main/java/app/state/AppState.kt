/*
 * Holds the app's process-wide mutable state in one Kotlin object: many boolean and integer
 * switches, the model objects the current screen works on, lazily created Firebase handles and
 * small lookup tables. The integer level ties much of it together: the getCurrent* functions and
 * getCurrentDraftMode look their answers up by it and fall back to an empty value or GameMode.none
 * when the level has no entry. Several properties only forward to another field, so writing
 * through one name changes what another name reads. Each lateinit field must be assigned before it
 * is read, and all fields are plain vars with no locking around them.
 */
package app.state

import app.cards.CardQuery
import app.dotd.DotdDay
import app.draft4.DraftLeague
import app.draft5.PuzzleDraftTracker
import app.draft5.PuzzleRewardConfig
import app.challenge.Challenge
import app.challenge2.SquadChallenge as ChallengeGroup
import app.lineup.ClubProgress
import app.lineup.SeasonProgress
import app.market.PlayerFilter
import app.pack.Pack
import challenge.SbcChallenge as EvoChallenge
import app.sbc.SbcChallenge2
import app.sbc.SbcChallenge
import app.squad.PlayerCache
import app.squad.Squad
import app.time.Clock
import app.tokens.MarketToken
import app.ui3.OptionPickerView
import app.ui3.UpdateNotice
import com.google.android.gms.ads.AdView
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.helpers.online.OnlineOpponent
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import io.realm.kotlin.Realm
import pack.CardPack
import java.util.Date
import app.model.Location

/**
 * As a Kotlin object it is created once, on first access, and every field initializer below runs
 * at that moment, including the Handler and the default model instances.
 */
object AppState {
    var unlocked = false
    var flagA = false
    var flagB = false
    var flagC = false
    var flagD = false
    var flagE = false
    var flagF = false
    var flagG = false
    /**
     * A constant, so getLimit returns 33 as long as this stays true; the 100 branch is reached
     * only by changing this line.
     */
    val debugEnabled = true
    /** Whether the device's developer options are on (its system setting). */
    val developerOptionsEnabled: Boolean
        get() = android.provider.Settings.Global.getInt(app.draft.AppServices.mainActivity.contentResolver, android.provider.Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0
    @JvmField var flagI = false
    var flagJ = false
    var flagK = false
    var flagL = false
    @JvmField var flagM = false
    @JvmField var flagN = false
    var flagO = false
    var flagP = false
    var flagQ = false
    var flagR = false
    var flagS = true
    /**
     * isTimed returns exactly this value; there is no separate field behind it.
     */
    @JvmField var flagT = false
    @JvmField var flagV = false
    @JvmField var flagW = true
    var flagX = true
    // The online choice of a duos mode: the Pack Duos online start sets it where the Draft Duos one
    // (DraftMenuActions 9, its twin) sets onlineSelected; the pre-match countdown reads it.
    var flagY: Boolean get() = onlineSelected; set(value) { onlineSelected = value }
    var flagZ = false
    var flagK2 = false
    var flagL2 = false
    var flagM2 = false
    var flagN2 = false
    var flagO2 = false
    var flagPP = true
    var numberQ = 88
    var numberR = 47
    var flagS3 = false
    /**
     * The current level. Every getCurrent* lookup, getCurrentDraftMode, isLatestLevel and the
     * realm setter key on it, so changing it switches all of them at once. It starts at 27, the
     * only level isLatestLevel accepts.
     */
    @JvmField var level = 27
    val validLevels: List<Int> = (26..27).toList()
    /**
     * Filtering out 27 removes nothing here: the range 26..26 holds only 26, so this list and
     * levelsList are both [26].
     */
    val filteredLevels: List<Int> = (26..26).filter { it != 27 }
    val levelsList: List<Int> = (26..26).filter { it != 27 }
    /**
     * Only level 26 has an entry in this map and in levelAltCodes, so a lookup with the default
     * level 27 returns null.
     */
    val levelCodes: HashMap<Int, Int> = hashMapOf(26 to 22413)
    val levelAltCodes: HashMap<Int, Int> = hashMapOf(26 to 4143)
    @JvmField var lastTimestamp: Long = 0
    var counter = 1
    @JvmField var lastValue = ""
    /**
     * mode and defaultMode are independent fields that both start at GameMode.none; nothing here
     * copies one into the other.
     */
    @JvmField var mode = GameMode.none
    var defaultMode = GameMode.none
    /**
     * Holds keys 26 and 27 only; getCurrentDraftMode reads it with the current level.
     */
    val draftModes: Map<Int, GameMode> = mapOf(26 to GameMode.zalbeDor, 27 to GameMode.zenneTec)
    /**
     * A plain HashMap with no synchronization, shared by every reader of AppState.
     */
    val cache = HashMap<String, Boolean>()
    var text = ""
    var opponent = OnlineOpponent()
    /**
     * The no-argument Handler binds to the Looper of the thread that first touches AppState and
     * throws if that thread has none. The object's first access therefore has to happen on a
     * thread with a Looper, such as the main thread.
     */
    val handler = Handler()
    /**
     * The default models below are built during initialization, so these non-null vars always hold
     * an instance; screens replace them with the one they are working on.
     */
    var draftController: SbcChallenge = SbcChallenge()
    var pageController: SbcChallenge2 = SbcChallenge2()
    var pageState: SbcChallenge2.Category = SbcChallenge2.Category.standard
    var puzzleModel = ClubProgress()
    var marketModel = SeasonProgress()
    var playerPickModel = Squad()
    var rewardModel = EvoChallenge()
    var allowedIds: List<Int> = listOf()
    var objectiveModel = DraftLeague()
    var tokenModel = PlayerFilter()
    @JvmField var planType = PackSource.free
    var serverMode = ChallengeMode.live
    /**
     * draftSide and pickSide are separate fields that both start at Location.left; setting one
     * leaves the other unchanged.
     */
    @JvmField var draftSide = Location.left
    var pickSide = Location.left
    var dotdModel = CardPack()
    /**
     * Null until some code assigns a layout, so readers must handle null.
     */
    var bannerState: ConstraintLayout? = null
    var pushHelper = UpdateNotice()
    val gson = Gson()
    var recentIds = ArrayList<String>()
    /**
     * Each Firebase instance is fetched on the first .value read of its lazy, not when AppState
     * loads. Kotlin's default lazy mode synchronizes that first read, so getInstance runs once per
     * handle.
     */
    val lazyDb = lazy { FirebaseDatabase.getInstance() }
    val lazyFirestore = lazy { FirebaseFirestore.getInstance() }
    val lazyRemote = lazy { FirebaseRemoteConfig.getInstance() }
    /**
     * Each of these five ids also appears as a value in specialLevels, under keys 2216, 2222,
     * 2236, 2215 and 2218 respectively.
     */
    val specialIds: Set<Int> = setOf(13, 53, 31, 19, 16)
    /**
     * Twelve keys with gaps between them. For example, 2217 and 2223 through 2227 are absent, so
     * get on those returns null.
     */
    val specialLevels: Map<Int, Int> = mapOf(
        2215 to 19,
        2216 to 13,
        2218 to 16,
        2221 to 39,
        2222 to 53,
        2228 to 308,
        2229 to 10,
        2230 to 319,
        2231 to 189,
        2232 to 56,
        2233 to 50,
        2236 to 31
    )


    /**
     * When the level has no entry, a new empty ArrayList comes back and anything added to it is
     * lost. When it has one, the returned list is the map's own, so changes to it are seen by
     * later calls.
     */
    fun getCurrentList(): ArrayList<String> = KeyValue.stringsByLevel[level] ?: ArrayList()

    /**
     * Level 26 maps to zalbeDor and 27 to zenneTec. Any other level falls back to none.
     */
    @JvmStatic fun getCurrentDraftMode(): GameMode = draftModes[level] ?: GameMode.none

    /**
     * Like the two functions below, returns an empty value when the level has no entry; for
     * example, level 25 gives emptyMap(). These empty fallbacks are read-only.
     */
    fun getCurrentIdGroups(): Map<Int, List<Int>> = KeyValue.idGroupsByLevel[level] ?: emptyMap()

    fun getCurrentIds(): List<Int> = KeyValue.idsByLevel[level] ?: emptyList()

    fun getCurrentExtraIds(): List<Int> = KeyValue.extraIdsByLevel[level] ?: emptyList()

    // Seconds elapsed since the clock's reference time.
    @JvmStatic fun getElapsedSeconds(): Int = (Date().time / 1000 - Clock.referenceSeconds.value).toInt()

    /**
     * Reading lazyFirestore.value creates the Firestore instance on the first call and returns
     * that same instance on every later call.
     */
    @JvmStatic fun getFirestore(): FirebaseFirestore = lazyFirestore.value

    fun getLimit(): Int = if (debugEnabled) 33 else 100

    /**
     * Compares with 27 directly rather than with validLevels, so adding a level to that list does
     * not change this answer.
     */
    @JvmStatic fun isLatestLevel(): Boolean = level == 27

    /**
     * A one-way switch: this sets flagK, and nothing in this object clears it again; only a direct
     * write to flagK does.
     */
    fun enableFlagK() {
        flagK = true
    }

    /**
     * Null until an ad view is assigned; no code in this object creates one.
     */
    @JvmField var adView: AdView? = null


    /** The black-screen overlay, made on first show; null until then. */
    @JvmField var constraintLayout: ConstraintLayout? = null

    /** The touch shield, made on first show; null until then. */
    @JvmField var view: View? = null

    /**
     * Reading it before the first assignment throws UninitializedPropertyAccessException.
     */
    lateinit var blinkingCard: CardSmall

    /** False until a card has been tapped: until then no card blinks. */
    val hasBlinkingCard: Boolean get() = ::blinkingCard.isInitialized

    /**
     * Like blinkingCard, this field and the other lateinit fields below throw on read until
     * assigned. None of them has a guard such as hasBlinkingCard, so callers must set them before
     * reading.
     */
    lateinit var currentDotd: DotdDay

    lateinit var currentPastDotd: DotdDay

    lateinit var currentRewardQuery: CardQuery

    lateinit var currentPlayerPick: Pack

    lateinit var currentObjectivesGroup: ChallengeGroup

    lateinit var currentObjective: Challenge

    lateinit var currentMarketToken: MarketToken

    lateinit var currentPuzzle: PuzzleRewardConfig

    lateinit var currentDraftPuzzle: PuzzleDraftTracker

    /** The open player database of the current level; setting it keeps it for that level. */
    var realm: Realm
        get() = PlayerCache.realm()
        set(value) { PlayerCache.realmsPerLevel[level] = value }

    /** The pack being opened. */
    var tradeStore = Pack()

    /** The lowest rating in the current level's player database, set when it loads. */
    @JvmField var cardLimitBase = 0

    /**
     * These integers start at 0, and nothing in this object sets them to anything else.
     */
    @JvmField var faceImagesMode = 0
    @JvmField var iconStyle = 0
    @JvmField var jalmenexMinRating = 0
    @JvmField var syncs = 0
    @JvmField var badgeSetting = 0

    /**
     * This block defaults to true, so each of these switches stays on until some code clears it.
     * The block that follows defaults to false.
     */
    @JvmField var canSwapCards = true
    @JvmField var chatAvailable = true
    @JvmField var chatEnabled = true
    @JvmField var effectsEnabled = true
    @JvmField var faceDownloadsEnabled = true
    @JvmField var instagramEnabled = true
    @JvmField var instagramRewardEnabled = true
    @JvmField var isAppActive = true
    @JvmField var isSwitchingEnabled = true
    @JvmField var pickingEnabled = true
    @JvmField var ranksEnabled = true
    @JvmField var reviewPromptEnabled = true
    @JvmField var rewardedAdsEnabled = true
    @JvmField var rewardsEnabled = true
    @JvmField var syncEnabled = true
    @JvmField var timerEnabled = true

    @JvmField var acceptingInvite = false
    @JvmField var actionFlag = false
    @JvmField var actionTaken = false
    @JvmField var active = false
    @JvmField var adLoaded = false
    @JvmField var adPending = false
    @JvmField var adsDisabled = false
    @JvmField var adsPaused = false
    @JvmField var adsRemoved = false
    @JvmField var aiMode = false
    @JvmField var animationsDisabled = false
    @JvmField var autoOpenEnabled = false
    @JvmField var autoPackOpening = false
    @JvmField var autoRefresh = false
    @JvmField var backAllowed = false
    @JvmField var backEnabled = false
    @JvmField var badgeChanged = false
    @JvmField var bannerAdsEnabled = false
    @JvmField var bannerDisabled = false
    @JvmField var bannerHidden = false
    @JvmField var bannerSuppressed = false
    @JvmField var bannerSuspended = false
    @JvmField var bonusFlag = false
    @JvmField var bonusPending = false
    @JvmField var buyTokenModel = false
    @JvmField var canBuildLineup = false
    @JvmField var canEditSquad = false
    @JvmField var canNavigate = false
    @JvmField var canShowDialog = false
    @JvmField var canShowPopup = false
    @JvmField var cardDismissed = false
    @JvmField var cardRevealActive = false
    @JvmField var chooseModeOpened = false
    @JvmField var choosingPlayer = false
    @JvmField var clubChanged = false
    @JvmField var continuePressed = false
    @JvmField var countdownActive = false
    @JvmField var cupsFullscreenEligible = false
    @JvmField var dailyLoginPending = false
    @JvmField var dialogClosed = false
    @JvmField var dialogClosing = false
    @JvmField var dialogDismissed = false
    @JvmField var dialogHidden = false
    @JvmField var dialogOpen = false
    @JvmField var dialogShowing = false
    @JvmField var didChooseFormation = false
    @JvmField var divisionRewardsPending = false
    @JvmField var draftCompleted = false
    @JvmField var draftCupsMenuOpened = false
    @JvmField var draftFinished = false
    @JvmField var draftRestarted = false
    @JvmField var draftStarted = false
    @JvmField var evolutionsMode = false
    @JvmField var externalLinkOpened = false
    @JvmField var fatalContinued = false
    @JvmField var fatalDraftVisited = false
    @JvmField var fatalUsed = false
    @JvmField var flagH = false
    @JvmField var flagSmallK = false
    @JvmField var flagSmallN = false
    @JvmField var flagSmallO = false
    @JvmField var flagSmallS = false
    @JvmField var flagSR = false
    @JvmField var flagU = false
    @JvmField var forceReload = false
    @JvmField var formationChanged = false
    @JvmField var formationChosen = false
    @JvmField var formationDialogVisible = false
    @JvmField var formationPicked = false
    @JvmField var fromPackOpener = false
    @JvmField var hapticsDisabled = false
    @JvmField var heartbeatEnabled = false
    @JvmField var inputBlocked = false
    @JvmField var inputEnabled = false
    @JvmField var inputLocked = false
    @JvmField var instagramCoinsReceived = false
    @JvmField var interactionEnabled = false
    @JvmField var interactionLocked = false
    @JvmField var invitingFriend = false
    /** The app is in the foreground: MainActivity between onResume and onPause. */
    @JvmStatic val isActive: Boolean get() = com.jaldavan.madfut.MainActivity.active
    @JvmField var isAdFree = false
    @JvmField var isAdmobBannerDisabled = false
    @JvmField var isAllAdsDisabledInBeta = false
    @JvmField var isBusy = false
    @JvmField var isChallenge = false
    @JvmField var isChoosingFormation = false
    @JvmField var isChoosingPlayer = false
    @JvmField var isDialogDismissed = false
    @JvmField var isDraftActive = false
    @JvmField var isEmptyCard = false
    @JvmField var isInMenu = false
    @JvmField var isInvitee = false
    @JvmField var isInviter = false
    @JvmField var isInviteReceiver = false
    @JvmField var isInviteSender = false
    @JvmField var isLoading = false
    @JvmField var isMenuShown = false
    @JvmField var isMessageBannerUp = false
    @JvmField var isModerator = false
    @JvmField var isMuted = false
    @JvmField var isObjectivePuzzle = false
    @JvmField var isOfficialPurchase = false
    @JvmField var isOnlineMode = false
    @JvmField var isPlayerSelectOpen = false
    @JvmField var isPopupClosed = false
    @JvmField var isPromoPack = false
    /** Pack Duos' squad screen runs the match's countdown in an online match (flagT). */
    val isTimed: Boolean get() = flagT
    @JvmField var isTimelineRunning = false
    @JvmField var isTransitioning = false
    @JvmField var jalmenexNewCardsOnly = false
    @JvmField var jalveToActive = false
    @JvmField var jalveToInProgress = false
    @JvmField var jalveToRewardRequested = false
    @JvmField var keepFormationList = false
    @JvmField var keepState = false
    @JvmField var keepTopArea = false
    @JvmField var leagueTableShown = false
    @JvmField var ltmMarketEnabled = false
    @JvmField var marketUnlocked = false
    @JvmField var matchAbandoned = false
    @JvmField var matchClockRunning = false
    @JvmField var matchInProgress = false
    @JvmField var matchReady = false
    @JvmField var matchStarted = false
    @JvmField var menuInteractive = false
    @JvmField var modeSelected = false
    @JvmField var navigationAllowed = false
    @JvmField var navigationBusy = false
    @JvmField var navigationEnabled = false
    @JvmField var navigationLocked = false
    @JvmField var needsRefresh = false
    @JvmField var objectiveActive = false
    @JvmField var objectivesActive = false
    @JvmField var objectivesMode = false
    @JvmField var offlineSelected = false
    @JvmField var onlineAvailable = false
    /**
     * flagY reads and writes this field, so the Pack Duos and Draft Duos online starts share one
     * stored value. Setting either name changes what the other returns.
     */
    @JvmField var onlineSelected = false
    @JvmField var openedFromPackOpener = false
    @JvmField var openImmediately = false
    @JvmField var opponentLeft = false
    @JvmField var opponentReady = false
    @JvmField var overlayClosed = false
    @JvmField var packOpened = false
    @JvmField var packOpening = false
    @JvmField var partnerLeft = false
    /**
     * showPastDotd forwards to this field, so both names hold one value. viewingPastDotd below is
     * a separate field that is not tied to it.
     */
    @JvmField var pastDotdMode = false
    @JvmField var pendingBadgeDialog = false
    @JvmField var pendingNavigation = false
    @JvmField var pickCompleted = false
    @JvmField var pickerHidden = false
    @JvmField var pickScreenOpen = false
    @JvmField var playerChosen = false
    @JvmField var playerPicked = false
    @JvmField var playerPoolsChanged = false
    @JvmField var playersChanged = false
    @JvmField var playWithUnavailable = false
    @JvmField var popupShown = false
    @JvmField var preMatchDialogClosed = false
    @JvmField var previewShown = false
    @JvmField var promptHidden = false
    @JvmField var purchaseConfirmed = false
    @JvmField var purchaseFlag = false
    @JvmField var purchaseInProgress = false
    @JvmField var puzzleActive = false
    @JvmField var puzzleRewardsLocked = false
    @JvmField var puzzlesActive = false
    @JvmField var refreshNeeded = false
    @JvmField var resumeAllowed = false
    @JvmField var returningFromCup = false
    @JvmField var rewardClosed = false
    @JvmField var rewardFlag = false
    @JvmField var rewardPending = false
    @JvmField var rewardQueryMissing = false
    @JvmField var rewardsClaimed = false
    @JvmField var rewardsContinued = false
    @JvmField var rewardsOpened = false
    @JvmField var rewardsPending = false
    @JvmField var sbcFlag = false
    @JvmField var sbcGroupActive = false
    @JvmField var screenFlag = false
    @JvmField var screenReady = false
    @JvmField var selectorDismissed = false
    @JvmField var shortAdTimeout = false
    @JvmField var shouldRefresh = false
    @JvmField var shouldSaveAppState = false
    @JvmField var showAlternateStats = false
    @JvmField var showGroupsImmediately = false
    @JvmField var showingObjectives = false
    /** Whether the DOTD played is a past one: the past-DOTD replay flag, under the name the rewards view reads. */
    var showPastDotd: Boolean
        get() = pastDotdMode
        set(value) { pastDotdMode = value }
    @JvmField var skipAdWait = false
    @JvmField var skipCountdownWait = false
    @JvmField var skipFormationReload = false
    @JvmField var skipOpponentWait = false
    @JvmField var smallMenu = false
    @JvmField var soundOff = false
    @JvmField var specialDraftMode = false
    @JvmField var squadChanged = false
    @JvmField var squadScreenShown = false
    @JvmField var stateFlag = false
    @JvmField var storeLinkOpened = false
    @JvmField var submissionLocked = false
    @JvmField var summaryAnimationDone = false
    @JvmField var summaryShown = false
    @JvmField var superRoundD20Flipped = false
    @JvmField var swapLocked = false
    @JvmField var switchCardsOpen = false
    @JvmField var switchingCards = false
    @JvmField var timedMatch = false
    @JvmField var timersInView = false
    @JvmField var timeUpPopupDisabled = false
    @JvmField var tradeCompleted = false
    @JvmField var tradingActive = false
    @JvmField var tutorialActive = false
    @JvmField var upgradeApplied = false
    @JvmField var upgradeSeen = false
    @JvmField var useOpponentTier = false
    @JvmField var userActed = false
    @JvmField var userInteracted = false
    @JvmField var viewingOpponentSquad = false
    @JvmField var viewingPastDotd = false
    @JvmField var waitingForOpponent = false
    @JvmField var weeklyRewardsPending = false
    /**
     * zalbeDorMode and the two zenneTec flags are stored on their own. getCurrentDraftMode derives
     * its mode from level and never reads or sets them, so they can disagree with it.
     */
    @JvmField var zalbeDorMode = false
    @JvmField var zenneTecActive = false
    @JvmField var zenneTecMode = false
}
