/*
 * Runs a two-sided card match for three game modes. When onExitFinished runs with needsRefresh
 * set, it resets the pickers, top bar and stored counters, tunes the AI probabilities by mode and
 * difficulty, picks the side that drafts first, and places the user's squad on the left. It then
 * builds or fetches the opponent's squad for the right, whose cards stay covered and each show a
 * single club, nation or league hint. Both squads go to AppServices.fatalHelper, links and
 * chemistry are laid out and the timers start; resetPicks, jumpToResult and finishMatch end or
 * resolve the match. The inflated root and the lazily found views persist across onCreateView
 * calls, so later visits reuse the same views and listeners.
 */
package app.melrenex

import android.graphics.Color
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.iterator
import androidx.core.view.updateLayoutParams
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.storage.Analytics
import app.market.AnimatedFragment
import app.autoclick.OverlayHost
import app.autoclick.PreciseCountdownTimer
import app.autoclick.XorMaskedInt
import app.autoclick.debugLog
import app.autoclick.logEvent
import app.autoclick.navigateTo
import app.autoclick.runAfter
import app.heartbeat.Flags
import app.data.PlayerDatabase
import app.ui3.ImageViewHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ext.animateFade
import app.ui3.disableSearch
import app.ext.hide
import app.ext.isHidden
import app.ext.resumeFlow
import app.ui3.setBackgroundResourceSafe
import app.ext.setBottomMargin
import app.ui3.setClickHandler
import app.ui5.setInvisible
import app.ext.setPressScale
import app.ui3.setPressScaleAndAlpha
import app.ext.setTouchEnabled
import app.ui3.trackView
import app.images.setImageByName
import app.players.isAlreadyPicked
import app.draft.AppServices
import app.squad.SquadUtils
import app.state.AppState
import app.state.GameMode
import app.state.MatchResult
import app.state.StorageKey
import app.state.ScreenMetrics
import app.state.Side
import app.state.Stage
import app.ui.views.CardLinkView
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.applyCustomViews
import com.jaldavan.madfut.realm.Player
import kotlin.random.Random

/**
 * Serves as the OverlayHost for the match, exposing its two card lists, link areas, mask and
 * countdowns through the interface members below so the shared overlay helper can drive them.
 */
class FatalMatchFragment : AnimatedFragment(), OverlayHost {
    private var leftFormation = "4-3-3"
    private var rightFormation = "4-5-1"
    /**
     * Typed as Any but every read casts it to List<Player>, so anything assigned here must be a
     * list of Player before the card loop in onExitFinished runs.
     */
    private var leftPlayers: Any = emptyList<Any>()
    private var rightPlayers: List<Player> = emptyList()
    /**
     * One hint letter per opponent slot, indexed like rightPlayers; filled with eleven shuffled
     * entries at match setup.
     */
    private var slotHints: List<String> = emptyList()
    /**
     * Gates the full match setup in onExitFinished; it starts true so the first call builds a
     * match, and that method sets it false at its end.
     */
    private var needsRefresh = true
    /**
     * Replaced with a new empty list at each match setup.
     */
    private var pickedPlayers: ArrayList<Player> = ArrayList()

    /** Lazy-loaded view properties */
    private val leftCards: List<CardWithPosition> by lazy(DuelScreenLookup(this, 1))
    private val rightCards: List<CardWithPosition> by lazy(ResultScreenViews(this, 1))
    override val linksAreaLeft: FrameLayout by lazy(ResultScreenViews(this, 4))
    override val linksAreaRight: FrameLayout by lazy(SliderViewGetter(this, 0))
    private val headerLayout: View by lazy(LazyViewGetter(this, 1))
    val pager: ViewPager by lazy(PickScreenViews(this, 1))
    val opponentPickScreen: View by lazy(SliderViewGetter(this, 1))
    private val benchLeft: View by lazy(DuelScreenLookup(this, 2))
    private val benchRight: View by lazy(LazyViewGetter(this, 2))
    private val formationSpinner: View by lazy(PickScreenViews(this, 2))
    val topBar: FatalTopBar by lazy(LazyViewGetter(this, 4))
    val pickScreen: FatalPickScreen by lazy(PickScreenViews(this, 4))
    val sliderArea: View by lazy(SliderViewGetter(this, 4))
    private val fadeOutIcon: ImageView by lazy(DuelScreenLookup(this, 4))
    private val fadeInIcon: ImageView by lazy(ResultScreenViews(this, 5))
    private val slideIndicator: ImageView by lazy(ResultScreenViews(this, 0))
    val jumpToResultButton: ImageView by lazy(LazyViewGetter(this, 0))
    private val exitButton: ImageView by lazy(PickScreenViews(this, 0))

    /** State */
    private var started = false
    /**
     * These three stores are each set to 0 at every new match setup in onExitFinished.
     */
    private val leftStateStore = XorMaskedInt()
    private val rightStateStore = XorMaskedInt()
    private val matchStateStore = XorMaskedInt()
    /**
     * jumpToResult acts only while this is below 10; it is reset to 0 at match setup, in
     * resetPicks and in jumpToResult.
     */
    private var autoJumpCount = 0
    private var maskArea: MaskableFrameLayout? = null

    /**
     * Stopped and cleared in onPause, and started again through OverlayHelper.restartCountdowns at
     * match setup.
     */
    override var countdown: PreciseCountdownTimer? = null
    private var secondaryCountdown: PreciseCountdownTimer? = null

    /**
     * The user's squad, filled in slot order from leftPlayers.
     */
    override val primaryCards: List<CardWithPosition>
        get() = leftCards

    /**
     * The opponent's squad, filled in slot order from rightPlayers and kept covered until
     * revealed.
     */
    override val secondaryCards: List<CardWithPosition>
        get() = rightCards

    override fun getSecondaryCountdown(): PreciseCountdownTimer? = secondaryCountdown
    override fun setSecondaryCountdown(value: PreciseCountdownTimer?) {
        secondaryCountdown = value
    }

    override var maskLayout: MaskableFrameLayout?
        get() = maskArea
        set(value) { maskArea = value }

    /**
     * Hands this host to the shared overlay helper, which works through the members above.
     */
    override fun refresh() {
        OverlayHost.OverlayHelper.attachOverlay(this)
    }

    override fun resetCountdown() {
        OverlayHost.OverlayHelper.animateLayout(this)
    }

    /**
     * Always reports a collapsed state to the overlay helper.
     */
    override fun isExpanded(): Boolean = false

    lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "Fatal"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        // The layout is inflated once and kept in rootView, so the view setup, listeners and card
        // tags inside this block run on the first call only, while the steps after it run on every
        // call.
        if (!::rootView.isInitialized) {
            AppServices.fatalFragment = this
            Flags.fatalOpened = true
            rootView = inflater.inflate(2131493074, container, false)
            rootView.trackView("Fatal Fragment")
            setBottomMargin(rootView)
            // A negative top margin equal to the status bar height pulls the header up under the
            // status bar, and the top bar is shifted up by the same amount to match.
            headerLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = -ScreenMetrics.statusBarHeight()
            }
            topBar.y = (-ScreenMetrics.statusBarHeight()).toFloat()
            // The adapter pages through views that already sit inside the pager, and a limit of 2
            // keeps up to two pages on either side of the current one attached.
            pager.adapter = CardPagerAdapter()
            pager.offscreenPageLimit = 2
            pager.addOnPageChangeListener(PageChangeListener())
            sliderArea.setPressScaleAndAlpha(0.97f, onClickAction = DuelScreenLookup(this, 0))
            jumpToResultButton.setPressScaleAndAlpha(0.97f, onClickAction = ResultScreenViews(this, 2))
            exitButton.setPressScale(0.95f, onClickAction = SliderViewGetter(this, 3))
            // Each card's slot index is stored as its tag and copied to the inner card view, so a
            // handler given only the inner view can still find its slot; only left cards get a
            // click handler, since picks come from the user's squad.
            primaryCards.forEachIndexed { index, card ->
                card.tag = index
                card.card.setClickHandler(CardClickAction(0, this, card))
                card.card.tag = card.tag
            }
            secondaryCards.forEachIndexed { index, card ->
                card.tag = index
                card.card.tag = card.tag
            }
        }

        // These steps run on every call, including returns to an already built view.
        hide(true)
        disableSearch()
        applyCustomViews(AppServices.customViews)
        AppState.adView?.resumeFlow()
        AppState.flagN = false
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Both countdowns are stopped and cleared so neither keeps running while paused;
        // restartCountdowns creates them again when the next match is set up.
        countdown?.stop()
        countdown = null
        secondaryCountdown?.stop()
        secondaryCountdown = null
        // The draft state is saved every time; in fatal draft with a pending rewards update, the
        // flag is cleared and saved again before the rewards view refreshes, so each pending
        // update triggers one refresh.
        AppServices.fatalDraftHelper.save()
        if (AppState.mode == GameMode.fatalDraft && AppServices.fatalDraftHelper.season.pendingRewardsUpdate) {
            AppServices.fatalDraftHelper.season.pendingRewardsUpdate = false
            AppServices.fatalDraftHelper.save()
            AppServices.rewardsDivisionView.refresh()
        }
    }

    /**
     * Builds a fresh match only while needsRefresh is true and then clears the flag, so later
     * calls do nothing until the flag is set again.
     */
    fun onExitFinished() {
        if (!started) {
            started = true
        }
        if (needsRefresh) {
            // Marks the match unfinished, so that resetPicks records a DNF if the user leaves
            // before a result, and stores the mode plus mode-specific data about this match.
            PrefsStore.putValue(false, StorageKey.matchFinished)
            PrefsStore.putValue(AppState.mode.name, StorageKey.matchLastPlayedMode)
            when (AppState.mode) {
                GameMode.fatalDraft -> PrefsStore.putValue(false, StorageKey.fatalDraftIsNewSeason)
                GameMode.fatalMyClub -> PrefsStore.putValue(
                    AppState.puzzleModel.rating.get(),
                    StorageKey.fatalMyClubLastPlayedSeriesRating
                )
                else -> {}
            }
            autoJumpCount = 0
            // The pager stays fully transparent on its first page until showLinks sets its alpha
            // back to 1.
            pager.alpha = 0.0f
            pager.setCurrentItem(0, false)
            pickScreen.setInvisible(true)
            with(pickScreen) {
                // Each of the three left buttons gets its own two-layer transition background.
                ImageViewHelper.setTransition(buttonsLeft[0].backgroundView, TransitionDrawable(arrayOf(
                    RandomUtils.drawable(2131168081),
                    RandomUtils.drawable(2131168085)
                )))
                ImageViewHelper.setTransition(buttonsLeft[1].backgroundView, TransitionDrawable(arrayOf(
                    RandomUtils.drawable(2131168083),
                    RandomUtils.drawable(2131168086)
                )))
                ImageViewHelper.setTransition(buttonsLeft[2].backgroundView, TransitionDrawable(arrayOf(
                    RandomUtils.drawable(2131168084),
                    RandomUtils.drawable(2131168087)
                )))

                setAnimatingResults(false)
            }
            opponentPickScreen.setInvisible(true)
            exitButton.setInvisible(true)
            sliderArea.setInvisible(false)
            jumpToResultButton.apply {
                setInvisible(true)
                setTouchEnabled(true)
            }
            pickedPlayers = ArrayList()
            leftStateStore.set(0)
            rightStateStore.set(0)
            matchStateStore.set(0)
            // tierFromRating turns the season rating into a tier; tiers 1, 2 and 5 have their own
            // ranges and any other tier falls to the normal range, so a tier 2 season draws
            // defaultProbability from randomBetween(15, 35). superLossProbability is not set in
            // this mode and keeps whatever value it already had.
            with (AppServices.fatalHelper.aiConfig) {
                when (AppState.mode) {
                    GameMode.fatalDraft -> {
                        when (AppServices.fatalHelper.tierFromRating(AppServices.fatalDraftHelper.season.rating.get())) {
                            1 -> {
                                debugLog("Using weakest AI")
                                defaultProbability = RandomUtils.randomBetween(7, 15)
                                superCounterProbability = RandomUtils.randomBetween(7, 15)
                            }

                            2 -> {
                                debugLog("Using weakish AI")
                                defaultProbability = RandomUtils.randomBetween(15, 35)
                                superCounterProbability = RandomUtils.randomBetween(10, 25)
                            }

                            5 -> {
                                debugLog("Using strong AI")
                                defaultProbability = RandomUtils.randomBetween(50, 65)
                                superCounterProbability = RandomUtils.randomBetween(40, 50)
                            }

                            else -> {
                                debugLog("Using normal AI")
                                defaultProbability = RandomUtils.randomBetween(25, 50)
                                superCounterProbability = RandomUtils.randomBetween(17, 35)
                            }
                        }
                    }

                    // Same tier scheme keyed on the puzzle difficulty rating, with higher ranges
                    // at each tier; tier 5 draws 60..75 here against 50..65 in fatal draft.
                    GameMode.fatalMyClub -> {
                        when (AppServices.fatalHelper.tierFromRating(AppState.puzzleModel.difficultyRating.get())) {
                            1 -> {
                                debugLog("Using weakest AI")
                                defaultProbability = RandomUtils.randomBetween(12, 15)
                                superCounterProbability = RandomUtils.randomBetween(12, 15)
                            }

                            2 -> {
                                debugLog("Using weakish AI")
                                defaultProbability = RandomUtils.randomBetween(25, 40)
                                superCounterProbability = RandomUtils.randomBetween(15, 25)
                            }

                            5 -> {
                                debugLog("Using strong AI")
                                defaultProbability = RandomUtils.randomBetween(60, 75)
                                superCounterProbability = RandomUtils.randomBetween(50, 55)
                            }

                            else -> {
                                debugLog("Using normal AI")
                                defaultProbability = RandomUtils.randomBetween(40, 55)
                                superCounterProbability = RandomUtils.randomBetween(25, 35)
                            }
                        }
                    }

                    GameMode.melreNex -> {
                        // When shouldOfferRetry is true the AI gets 0 for both pick probabilities
                        // and 100 for superLossProbability. Otherwise difficulty values 0, 1 and 2
                        // map to weakest, weakish and normal, and any other value gets the strong
                        // settings. superLossProbability later decides which hint a special-league
                        // opponent card shows.
                        if (AppServices.melreNexHelper.shouldOfferRetry()) {
                            defaultProbability = 0
                            superCounterProbability = 0
                            superLossProbability = 100
                        } else {
                            when (AppServices.melreNexHelper.difficulty) {
                                0 -> {
                                    debugLog("Using weakest AI")
                                    defaultProbability = RandomUtils.randomBetween(7, 15)
                                    superCounterProbability = RandomUtils.randomBetween(7, 15)
                                    superLossProbability = 80
                                }

                                1 -> {
                                    debugLog("Using weakish AI")
                                    defaultProbability = RandomUtils.randomBetween(15, 35)
                                    superCounterProbability = RandomUtils.randomBetween(10, 25)
                                    superLossProbability = 60
                                }

                                2 -> {
                                    debugLog("Using normal AI")
                                    defaultProbability = RandomUtils.randomBetween(25, 50)
                                    superCounterProbability = RandomUtils.randomBetween(17, 35)
                                    superLossProbability = 50
                                }

                                else -> {
                                    debugLog("Using strong AI")
                                    defaultProbability = RandomUtils.randomBetween(50, 65)
                                    superCounterProbability = RandomUtils.randomBetween(40, 50)
                                    superLossProbability = 30
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }
            // unlimitedTime is true whenever flagT is false. The start time is taken now, and both
            // scores, the inactivity count and their labels go back to zero.
            with (topBar) {
                unlimitedTime = !AppState.flagT
                matchStartTime = System.currentTimeMillis()
                refreshTimer()
                bubbles.forEach {
                    ImageViewHelper.setImageOrResource(
                        view = it,
                        resource = StringUtils.getDrawableId("fatal_score_bubble_black")
                    )
                }
                ImageViewHelper.setImageOrResource(
                    view = badgeLeft,
                    resource = AppServices.authHelper.clubBadge()
                )
                // Online matches show the opponent's badge; otherwise a fixed AI badge is shown.
                ImageViewHelper.setImageOrResource(
                    view = badgeRight,
                    resource = if (AppState.flagT) AppState.opponent.badge else StringUtils.getDrawableId(
                        "fatal_ai_badge"
                    )
                )
                scoreLeft = 0
                scoreRight = 0
                inactivityCount = 0
                scoreLabelLeft.text = "0"
                scoreLabelRight.text = "0"
                listOf(
                    arrowLeft,
                    arrowRight,
                    lineLeft,
                    lineRight,
                    lineLabelLeft,
                    lineLabelRight
                ).forEach { it.setInvisible(true) }
            }
            // Online, the host always takes the left side and the guest the right. Offline, a coin
            // flip decides, but a user with no recorded matches in the current mode always starts
            // on the left.
            AppState.draftSide = if (AppState.flagT) {
                if (AppServices.onlineMatchmakerHelper.isHost) {
                    Side.left
                } else {
                    Side.right
                }
            } else {
                when (AppState.mode) {
                    GameMode.fatalDraft -> {
                        if (Random.nextBoolean() || AppServices.fatalDraftHelper.matchesPlayed() == 0) {
                            Side.left
                        } else {
                            Side.right
                        }
                    }

                    GameMode.fatalMyClub -> {
                        if (Random.nextBoolean() || AppState.puzzleModel.seriesWins.get() + AppState.puzzleModel.seriesDraws.get() + AppState.puzzleModel.seriesLosses.get() == 0) {
                            Side.left
                        } else {
                            Side.right
                        }
                    }

                    GameMode.melreNex -> {
                        if (Random.nextBoolean() || AppServices.melreNexHelper.allTimeWins.get() + AppServices.melreNexHelper.allTimeDraws.get() + AppServices.melreNexHelper.allTimeLosses.get() == 0) {
                            Side.left
                        } else {
                            Side.right
                        }
                    }

                    else -> AppState.draftSide
                }
            }
            // The pick side starts equal to the draft side.
            AppState.pickSide = AppState.draftSide
            // Four club, four nation and three league hints make eleven, one per opponent slot,
            // shuffled so their placement changes from match to match.
            slotHints = listOf("c", "c", "c", "c", "n", "n", "n", "n", "l", "l", "l").shuffled()
            when (AppState.mode) {
                GameMode.melreNex -> {
                    leftFormation = AppServices.melreNexHelper.formation
                    rightFormation = if (AppState.flagT) {
                        AppState.opponent.formation
                    } else {
                        RandomUtils.randomElement(AppServices.formationsHelper.formations)!!
                    }
                    leftPlayers = AppServices.melreNexHelper.getSelectedPlayers()
                    rightPlayers = if (AppState.flagT) {
                        AppState.opponent.players
                    } else {
                        // Builds the melreNex AI squad slot by slot, mirroring the user's own
                        // squad strength.
                        val squadBuilder = AppServices.melreNexHelper.helper
                        val formation = rightFormation
                        val usedIds = squadBuilder.usedIds
                        squadBuilder.formation = formation
                        squadBuilder.iconLimit = AppServices.melreNexHelper.stage.iconLimit
                        // Each AI slot copies the stage and rating of one of the user's players
                        squadBuilder.stages = AppServices.melreNexFragment.squadPlayers().map { player ->
                            if (player.id == AppServices.melreNexHelper.bestPlayerId) {
                                Pair(Stage.stage99, 100)
                            } else {
                                // The user's best player maps to stage99 at rating 100; any other
                                // player maps to the first Stage whose bounds contain its rating,
                                // and first throws NoSuchElementException if no stage contains it.
                                Pair(Stage.values().first { it.bounds.contains(player.rating) }, player.rating)
                            }
                        }.shuffled()
                        // The captain slot is drawn at random from the shuffled slots that hold
                        // the stage99, rating 100 pair; with no such slot it falls back to 0.
                        squadBuilder.captainIndex = squadBuilder.stages.withIndex()
                            .filter { it.value.first == Stage.stage99 && it.value.second == 100 }
                            .shuffled()
                            .map { it.index }
                            .randomOrNull(Random.Default) ?: 0
                        // The squad starts as eleven blank Player placeholders so chemistry can be
                        // measured while slots fill, and usedIds is cleared so ids from a previous
                        // build do not block picks.
                        squadBuilder.squad = RandomUtils.toArrayList((0..10).map { Player() })
                        usedIds.clear()
                        squadBuilder.positions = AppServices.chemistryHelper.positionsByFormation[formation]!!
                        // The captain slot is filled last
                        squadBuilder.fillOrder = RandomUtils.toArrayList(
                            (0..10).shuffled().filter { it != squadBuilder.captainIndex } + arrayListOf(squadBuilder.captainIndex)
                        )
                        Log.i("blah", "\nAI Squad:")
                        // For example, with captainIndex 3 the order might be 7, 0, 9, and so on,
                        // ending with 3, so the captain's icon check sees every other slot already
                        // filled.
                        for (index in squadBuilder.fillOrder) {
                            val stage = squadBuilder.stages[index].first
                            val targetRating = squadBuilder.stages[index].second
                            val captainIndex = squadBuilder.captainIndex
                            val player: Player
                            if (index == captainIndex) {
                                // The captain is taken from the whole player database at ratings
                                // 93..95, limited to its formation position, unused base ids and
                                // the icon cap counted over the squad so far.
                                val iconCount = SquadUtils.icons(squadBuilder.squad).size
                                val positionId =
                                    AppServices.chemistryHelper.positionsByFormation[squadBuilder.formation]!![captainIndex]
                                var candidates = PlayerDatabase.allPlayers.filter {
                                    it.canPlay(positionId) && !isAlreadyPicked(it, usedIds) &&
                                        (!it.isSpecialLeague || iconCount < squadBuilder.iconLimit) &&
                                        it.rating in 93..95
                                }.shuffled()
                                // With no candidate at 93..95, the range widens to 91..95.
                                if (candidates.isEmpty()) {
                                    candidates = PlayerDatabase.allPlayers.filter {
                                        it.canPlay(positionId) && !isAlreadyPicked(it, usedIds) &&
                                            (!it.isSpecialLeague || iconCount < squadBuilder.iconLimit) &&
                                            it.rating in 91..95
                                    }.shuffled()
                                }
                                // A special-league candidate is preferred; if both searches found
                                // nothing, first throws NoSuchElementException.
                                player = candidates.firstOrNull { it.isSpecialLeague } ?: candidates.first()
                            } else {
                                val positionId = squadBuilder.positions[index]
                                val iconCount = SquadUtils.icons(squadBuilder.squad).size
                                // A copy of usedIds lets candidates for this slot exclude each
                                // other without marking anything used until the slot is decided.
                                val excludedIds = HashSet(usedIds)
                                val picks = ArrayList<Player>()
                                // Widen the rating range until at least one candidate is found
                                for (spread in listOf(2, 4, 8, 12)) {
                                    // The range is clamped to the stage bounds: with targetRating
                                    // 85 and bounds 80..89, spread 2 gives 83..87, spread 4 gives
                                    // 81..89, and wider spreads stay at 81..89.
                                    val ratings = maxOf(targetRating - spread, stage.bounds.first)..
                                        minOf(targetRating + spread, stage.bounds.last)
                                    val eligible = ratings.map { squadBuilder.playersByRating[it] ?: emptyList() }
                                        .flatten()
                                        .shuffled()
                                        .filter { it.canPlay(positionId) && (!it.isSpecialLeague || iconCount < squadBuilder.iconLimit) }
                                    // Takes up to candidatesPerRange distinct players from the
                                    // shuffled eligible list, adding each base id to excludedIds
                                    // so the next repeat skips it.
                                    repeat(squadBuilder.candidatesPerRange) {
                                        val candidate = eligible.firstOrNull { !isAlreadyPicked(it, excludedIds) }
                                        if (candidate != null) {
                                            excludedIds.add(candidate.baseId)
                                            picks.add(candidate)
                                        }
                                    }
                                    if (picks.isNotEmpty()) {
                                        break
                                    }
                                }
                                // With no pick at any spread, the search falls back to every
                                // rating in the current melreNex stage bounds; first throws if no
                                // player there fits.
                                if (picks.isEmpty()) {
                                    val pool = AppServices.melreNexHelper.stage.bounds
                                        .map { squadBuilder.playersByRating[it] ?: emptyList() }
                                        .flatten()
                                        .shuffled()
                                    picks.add(pool.first {
                                        it.canPlay(positionId) && !isAlreadyPicked(it, usedIds) &&
                                            (!it.isSpecialLeague || iconCount < squadBuilder.iconLimit)
                                    })
                                }
                                val shuffledPicks = picks.shuffled()
                                // Each candidate is placed in the slot in turn, squad chemistry is
                                // measured, and the previous occupant is restored, so the squad is
                                // unchanged after the trial.
                                val chemistries = shuffledPicks.map { candidate ->
                                    val previous = squadBuilder.squad[index]
                                    squadBuilder.squad[index] = candidate
                                    val chemistry = SquadUtils.chemistry(squadBuilder.formation, squadBuilder.squad)
                                    squadBuilder.squad[index] = previous
                                    chemistry
                                }
                                // All candidates give the same chemistry. On a retry offer the
                                // weakest one is taken and on a streak of 3 or more the strongest;
                                // otherwise the choice is random. At stage83 and below rare
                                // players, then preferred nations, come first, while above it
                                // icons come first.
                                if (chemistries.toSet().size == 1) {
                                    val preferredNations = squadBuilder.preferredNations
                                    if (AppServices.melreNexHelper.shouldOfferRetry()) {
                                        player = if (stage.raw <= Stage.stage83.raw) {
                                            SquadUtils.weakest(shuffledPicks.filter { it.isRare })
                                                ?: SquadUtils.weakest(shuffledPicks.filter { preferredNations.contains(it.nationId) })
                                                ?: SquadUtils.weakest(shuffledPicks)!!
                                        } else {
                                            SquadUtils.weakest(SquadUtils.icons(shuffledPicks))
                                                ?: SquadUtils.weakest(shuffledPicks)!!
                                        }
                                    } else if (AppServices.melreNexHelper.streak.get() >= 3) {
                                        player = if (stage.raw <= Stage.stage83.raw) {
                                            SquadUtils.strongest(shuffledPicks.filter { it.isRare })
                                                ?: SquadUtils.strongest(shuffledPicks.filter { preferredNations.contains(it.nationId) })
                                                ?: SquadUtils.strongest(shuffledPicks)!!
                                        } else {
                                            SquadUtils.strongest(SquadUtils.icons(shuffledPicks))
                                                ?: SquadUtils.strongest(shuffledPicks)!!
                                        }
                                    } else if (stage.raw <= Stage.stage83.raw) {
                                        player = shuffledPicks.filter { it.isRare }.randomOrNull(Random.Default)
                                            ?: shuffledPicks.filter { preferredNations.contains(it.nationId) }.randomOrNull(Random.Default)
                                            ?: shuffledPicks.random(Random.Default)
                                    } else {
                                        player = SquadUtils.icons(shuffledPicks).randomOrNull(Random.Default)
                                            ?: shuffledPicks.random(Random.Default)
                                    }
                                } else {
                                    // Only candidates tied at the highest chemistry are kept, so
                                    // chemistries 5, 7 and 7 keep the second and third; the
                                    // weakest of these is taken on a retry offer and the strongest
                                    // otherwise.
                                    val bestChemistry = chemistries.maxOrNull()
                                    val bestPicks = shuffledPicks.withIndex()
                                        .filter { bestChemistry != null && chemistries[it.index] == bestChemistry }
                                        .map { it.value }
                                    player = if (AppServices.melreNexHelper.shouldOfferRetry()) {
                                        SquadUtils.weakest(bestPicks)!!
                                    } else {
                                        SquadUtils.strongest(bestPicks)!!
                                    }
                                }
                            }
                            // The chosen player fills the slot, and its base id is marked used so
                            // no later slot can pick it.
                            squadBuilder.squad[index] = player
                            usedIds.add(player.baseId)
                        }
                        Log.i("blah", "Formation: " + formation)
                        Log.i("blah", "Chemistry: " + SquadUtils.chemistry(formation, squadBuilder.squad))
                        Log.i("blah", "Rating: " + SquadUtils.rating(squadBuilder.squad))
                        Log.i("blah", "Starting 11: " + squadBuilder.squad.map { it.name })
                        squadBuilder.squad
                    }
                }

                GameMode.fatalDraft -> {
                    // With an active season the squad and formation come from the objective model;
                    // otherwise they come from the draft screen.
                    leftFormation =
                        if (AppServices.fatalDraftHelper.hasActiveSeason()) AppState.objectiveModel.formation else AppServices.draftFragment.formation
                    rightFormation = if (AppState.flagT) {
                        AppState.opponent.formation
                    } else {
                        RandomUtils.randomElement(AppServices.formationsHelper.formations)!!
                    }
                    leftPlayers =
                        if (AppServices.fatalDraftHelper.hasActiveSeason()) AppState.objectiveModel.players() else AppServices.draftFragment.selectedPlayers()
                    rightPlayers = if (AppState.flagT) {
                        AppState.opponent.players
                    } else {
                        val squadBuilder = AppServices.fatalDraftHelper.squadBuilder
                        // The built squad is cut to its first eleven players to match the eleven
                        // card slots.
                        squadBuilder.squad = RandomUtils.toArrayList(squadBuilder.buildSquad(rightFormation))
                        squadBuilder.squad = RandomUtils.toArrayList(squadBuilder.squad.take(11))
                        squadBuilder.squad
                    }
                }

                GameMode.fatalMyClub -> {
                    leftFormation = AppState.puzzleModel.formation
                    rightFormation = if (AppState.flagT) {
                        AppState.opponent.formation
                    } else {
                        RandomUtils.randomElement(AppServices.formationsHelper.formations)!!
                    }
                    // The user's squad is parsed from stored ids, and the AI builder is given that
                    // squad to build the opponent against.
                    leftPlayers = AppState.puzzleModel.squadIds.map { Player.parse(it) }
                    rightPlayers = if (AppState.flagT) {
                        AppState.opponent.players
                    } else {
                        AppServices.fatalMyClubHelper.squadBuilder.build(
                            rightFormation,
                            leftPlayers as List<Player>
                        )
                    }
                }

                else -> {}
            }
            (leftPlayers as List<Player>).forEachIndexed { index, player ->
                primaryCards[index].card.set(player)
                // Left cards take touch again each match, since finishMatch disables them.
                primaryCards[index].card.setTouchEnabled(true)
                primaryCards[index].refresh()
            }
            rightPlayers.forEachIndexed { index, player ->
                secondaryCards[index].card.set(player)
                val card = secondaryCards[index].card
                // Hint letters are read by the same index as the opponent slot, which needs at
                // most eleven opponent players.
                val hint = slotHints[index]
                // Covers the opponent's card and shows only a club, nation or league hint
                ImageViewHelper.setImageOrResource(
                    view = card.coverImage,
                    resource = StringUtils.getDrawableId("fatal_card_cover")
                )
                // Every child except the cover image is hidden, so only the cover and the hint set
                // below stay visible.
                card.children.filter { it != card.coverImage }.forEach { it.setInvisible(true) }
                // A special-league card shows its league when a draw from randomBetween(1, 100) is
                // at or below superLossProbability, and its nation otherwise.
                if (card.player.isSpecialLeague) {
                    val hintView = card.fatalHint
                    if (hintView != null) {
                        ImageViewHelper.setImageOrResource(
                            view = hintView,
                            resource = StringUtils.getDrawableId(
                                if (RandomUtils.randomBetween(1, 100) <= AppServices.fatalHelper.aiConfig.superLossProbability) {
                                    "league_large_" + card.player.leagueId
                                } else {
                                    "nation_large_" + card.player.nationId
                                }
                            )
                        )
                    }
                } else {
                    val hintView = card.fatalHint
                    if (hintView != null) {
                        // For a regular card, "c" shows the club unless the club is special, "n"
                        // shows the nation, and every other case, including "l" and "c" on a
                        // special club, shows the league.
                        ImageViewHelper.setImageOrResource(
                            view = hintView,
                            resource = StringUtils.getDrawableId(
                                if (hint == "c" && !card.player.isSpecialClub) {
                                    "club_large_${card.player.clubId}"
                                } else if (hint == "n") {
                                    "nation_large_${card.player.nationId}"
                                } else {
                                    "league_large_${card.player.leagueId}"
                                }
                            )
                        )
                    }
                }
                // The hint is made visible even when no hint image was set above.
                card.fatalHint?.setInvisible(false)
            }
            // Both squads go to the match helper before links and chemistry are drawn.
            AppServices.fatalHelper.setSquad(Side.left, leftPlayers as List<Player>, true)
            AppServices.fatalHelper.setSquad(Side.right, rightPlayers, true)
            logEvent("fatal_started_new_match")
            refreshLinks()
            updateChemistry()
            // The match timer runs only offline.
            if (!AppState.flagT) {
                topBar.startTimer()
            }
            OverlayHost.OverlayHelper.restartCountdowns(this)
            // A follow-up callback runs 300 ms after setup.
            runAfter(300, ResultScreenViews(this, 3))
        }
        needsRefresh = false
    }

    /**
     * Draws the left-side links, sets flagN and makes the pager visible again after setup hid it.
     */
    fun showLinks() {
        AppState.flagN = true
        AppServices.formationsHelper.drawLinks(
            cards = primaryCards,
            formation = leftFormation,
            formationContainer = linksAreaLeft
        )
        pager.alpha = 1.0f
    }

    /**
     * Leaving a match that is still marked unfinished commits it as finished and records a DNF, so
     * a second call records nothing more. Fatal draft then navigates back with the draft helper's
     * arguments, while every other mode goes to destination 6 with no arguments.
     */
    fun resetPicks() {
        if (!PrefsStore.getBoolean(StorageKey.matchFinished)) {
            PrefsStore.commitValue(true, StorageKey.matchFinished)
            AppServices.fatalHelper.recordResult(MatchResult.dnf)
        }
        autoJumpCount = 0
        AppServices.fatalHelper.refreshMatchState()
        AppState.flagN = true
        if (AppState.mode == GameMode.fatalDraft) {
            navigateTo(2, AppServices.fatalDraftHelper.navigationArgs)
            return
        }
        navigateTo(6, null)
    }

    /**
     * Acts only while autoJumpCount is below 10 and the pick screen is hidden. It counts the jump
     * in stored prefs, hides and disables its own button, shows the slider, resets the match state
     * and top bar, then shows the result; every other case returns Unit and does nothing.
     */
    fun jumpToResult() = if (autoJumpCount < 10) {
        if (pickScreen.isHidden) {
            PrefsStore.increment(1, StorageKey.fatalJumpToResultCount)
            jumpToResultButton.apply {
                setTouchEnabled(false)
                setInvisible(true)
            }
            sliderArea.setInvisible(false)
            autoJumpCount = 0
            AppServices.fatalHelper.refreshMatchState()
            topBar.resetViews()
            pickScreen.showResult()
        }
    } else {
    }

    /**
     * Lays out both squads by their own formations, draws chemistry on each side, and refreshes
     * the per-player attribute maps the match helper uses.
     */
    fun refreshLinks() {
        AppServices.formationsHelper.layoutCards(
            cards = primaryCards,
            formation = leftFormation,
            formationContainer = linksAreaLeft
        )
        AppServices.formationsHelper.layoutCards(
            cards = secondaryCards,
            formation = rightFormation,
            formationContainer = linksAreaRight
        )
        AppServices.chemistryHelper.drawChemistry(primaryCards, linksAreaLeft, leftFormation, null)
        AppServices.chemistryHelper.drawChemistry(secondaryCards, linksAreaRight, rightFormation, null)
        // Keyed by player id; if two players share an id, the later one's attributes win.
        AppServices.fatalHelper.leftAttributes =
            (leftPlayers as Iterable<Player>).associate { it.id to it.fatalAttributes }
        AppServices.fatalHelper.rightAttributes = rightPlayers.associate { it.id to it.fatalAttributes }
    }

    /**
     * Debug mode shows the opponent's position markers on a translucent white background.
     * Otherwise every opponent link is recoloured to one fixed colour and each opponent chemistry
     * label shows "-", so the opponent's chemistry stays hidden.
     */
    fun updateChemistry() {
        if (AppState.debugEnabled) {
            secondaryCards.forEach {
                it.pos.position.setBackgroundResourceSafe(
                    RandomUtils.colorWithAlpha(
                        0.7f,
                        Color.WHITE
                    )
                )
                setImageByName(
                    "new_chemistry_position_display_0",
                    it.pos.backgroundView
                )
            }
        } else {
            for (child in linksAreaRight) {
                // Every child of the right link area must be a CardLinkView, or this cast throws
                // ClassCastException.
                val linkView = child as CardLinkView
                val color = RandomUtils.color(2131034220)
                linkView.linePaint.color = color
                linkView.shadowPaint.color = color
                linkView.invalidate()
            }
            secondaryCards.forEach { card ->
                card.pos.position.setBackgroundResourceSafe(Color.WHITE)
                card.pos.chemistry.text = "-"
            }
        }
    }

    /**
     * Ends the match on screen: the opponent's pick screen is hidden, the user's cards stop taking
     * touch, and the exit button fades out over 200 ms and hides.
     */
    fun finishMatch() {
        opponentPickScreen.setInvisible(true)
        primaryCards.forEach {
            it.card.setTouchEnabled(false)
            it.refresh()
        }
        // Only opponent cards whose hint is still visible are revealed, which leaves any card
        // already uncovered untouched.
        secondaryCards.filter {
            val hintView = it.card.fatalHint
            hintView != null && !hintView.isHidden
        }.forEach { it.reveal() }
        exitButton.animateFade(duration = 200, toAlpha = 0f, hideWhenDone = true)
    }

    /**
     * Serves the views already placed inside the pager as its pages instead of creating new ones,
     * so the page count always equals the pager's child count.
     */
    private inner class CardPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = pager.childCount

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Returns the existing child at that position without adding it to the container, and
            // isViewFromObject then matches that same view.
            val pagerItem = pager.getChildAt(position)
            return pagerItem
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun isViewFromObject(view: View, obj: Any) = view == obj

    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * Moves the slide indicator and cross-fades the two icons with scroll progress; at
         * position 0 with offset 0.5, progress is 0.5, the indicator sits halfway along
         * sliderArea's width less its own, and both icons are at alpha 0.5.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val progress = position + positionOffset
            slideIndicator.x = progress * (sliderArea.width - slideIndicator.width)
            fadeOutIcon.alpha = 1 - progress
            fadeInIcon.alpha = progress
        }

        /**
         * Page selection and scroll-state changes need no handling, since onPageScrolled already
         * tracks every position.
         */
        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }
}
