package app.state

import app.cards.CardQuery
import app.dotd.DotdDay
import app.draft4.DraftLeague
import app.draft5.PuzzleDraftTracker
import app.draft5.PuzzleRewardConfig
import app.challenge.Challenge
import app.challenge.ChallengeGroup
import app.lineup.ClubProgress
import app.lineup.SeasonProgress
import app.market.PlayerFilter
import app.pack.Pack
import app.rewards.RewardTracker
import app.sbc.SbcChallenge2
import app.sbc.SbcChallenge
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
import pack.CardPack
import java.util.Date
import app.model.Location

object AppState {
    var unlocked = false
    var flagA = false
    var flagB = false
    var flagC = false
    var flagD = false
    var flagE = false
    var flagF = false
    var flagG = false
    val debugEnabled = true
    var flagI = false
    var flagJ = false
    var flagK = false
    var flagL = false
    var flagM = false
    var flagN = false
    var flagO = false
    var flagP = false
    var flagQ = false
    var flagR = false
    var flagS = true
    var flagT = false
    var flagV = false
    var flagW = true
    var flagX = true
    var flagY = false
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
    var level = 27
    val validLevels: List<Int> = (26..27).toList()
    val filteredLevels: List<Int> = (26..26).filter { it != 27 }
    val levelsList: List<Int> = (26..26).filter { it != 27 }
    /**
     * Only level 26 has a code, so a lookup for the default level 27 returns null.
     */
    val levelCodes: HashMap<Int, Int> = hashMapOf(26 to 22413)
    val levelAltCodes: HashMap<Int, Int> = hashMapOf(26 to 4143)
    var lastTimestamp: Long = 0
    var counter = 1
    var lastValue = ""
    var mode = GameMode.none
    var defaultMode = GameMode.none
    val draftModes: Map<Int, GameMode> = mapOf(26 to GameMode.zalbeDor, 27 to GameMode.zenneTec)
    val cache = HashMap<String, Boolean>()
    var text = ""
    var opponent = OnlineOpponent()
    /**
     * Handler() with no looper argument binds to the looper of the thread that first touches
     * AppState, and it throws if that thread has no looper.
     */
    val handler = Handler()
    var draftController: SbcChallenge = SbcChallenge()
    var pageController: SbcChallenge2 = SbcChallenge2()
    var pageState: SbcChallenge2.Category = SbcChallenge2.Category.standard
    var puzzleModel = ClubProgress()
    var marketModel = SeasonProgress()
    var playerPickModel = Squad()
    var rewardModel = RewardTracker()
    var allowedIds: List<Int> = listOf()
    var objectiveModel = DraftLeague()
    var tokenModel = PlayerFilter()
    var planType = PackSource.free
    var serverMode = ChallengeMode.live
    var draftSide = Location.left
    var pickSide = Location.left
    var dotdModel = CardPack()
    var bannerState: OptionPickerView? = null
    var pushHelper = UpdateNotice()
    val gson = Gson()
    var recentIds = ArrayList<String>()
    /**
     * These are lazy, so each Firebase getInstance() runs only on the first read of .value.
     */
    val lazyDb = lazy { FirebaseDatabase.getInstance() }
    val lazyFirestore = lazy { FirebaseFirestore.getInstance() }
    val lazyRemote = lazy { FirebaseRemoteConfig.getInstance() }
    /**
     * Every id in this set also appears as a value in specialLevels.
     */
    val specialIds: Set<Int> = setOf(13, 53, 31, 19, 16)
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
     * All the level lookups here key on the current level and return an empty collection when it
     * has no entry, never null.
     */
    fun getCurrentList(): ArrayList<String> = KeyValue.stringsByLevel[level] ?: ArrayList()

    /**
     * Level 26 maps to zalbeDor and 27 to zenneTec. Any other level falls back to none.
     */
    fun getCurrentDraftMode(): GameMode = draftModes[level] ?: GameMode.none

    fun getCurrentIdGroups(): Map<Int, List<Int>> = KeyValue.idGroupsByLevel[level] ?: emptyMap()

    fun getCurrentIds(): List<Int> = KeyValue.idsByLevel[level] ?: emptyList()

    fun getCurrentExtraIds(): List<Int> = KeyValue.extraIdsByLevel[level] ?: emptyList()

    // Seconds elapsed since the clock's reference time.
    fun getElapsedSeconds(): Int = (Date().time / 1000 - Clock.referenceSeconds.value).toInt()

    fun getFirestore(): FirebaseFirestore = lazyFirestore.value

    /**
     * debugEnabled is a constant true, so this always returns 33.
     */
    fun getLimit(): Int = if (debugEnabled) 33 else 100

    /**
     * This compares against the literal 27, not validLevels, so it must be updated by hand when
     * the level set changes.
     */
    fun isLatestLevel(): Boolean = level == 27

    fun enableFlagK() {
        flagK = true
    }

    /**
     * Reading any lateinit property below before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adView: AdView

    lateinit var constraintLayout: ConstraintLayout

    lateinit var view: View

    lateinit var blinkingCard: CardSmall

    lateinit var currentDotd: DotdDay

    lateinit var currentPastDotd: DotdDay

    lateinit var currentRewardQuery: CardQuery

    lateinit var currentPlayerPick: Pack

    lateinit var currentObjectivesGroup: ChallengeGroup

    lateinit var currentObjective: Challenge

    lateinit var currentMarketToken: MarketToken

    lateinit var currentPuzzle: PuzzleRewardConfig

    lateinit var currentDraftPuzzle: PuzzleDraftTracker


}
