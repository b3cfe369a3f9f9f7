/*
 * Runs one head-to-head match screen between the user's lineup on the left and an opponent on the
 * right. On the first transition end it resets the match state, sets the AI's chances from the
 * game mode and the user's progress, and picks the draft side. In the same pass it loads or builds
 * both lineups, covers each opponent card behind a club, nation or league hint, and lays out both
 * formations with their links. onCreateView inflates the layout once and wires the slider, the
 * buttons and the card clicks; it must run first, since every lazy view resolves against rootView.
 * onMatchFinished or the exit button stops the timers and navigates away. State is shared through
 * AppState, AppServices and PreferenceStore, and read-only aliases give other steps access to
 * picksMade, topBar and the card lists.
 */
package app.telderix

import app.ui3.LinkGlowView
import app.lineup.AiModeOverlay
import app.lineup.FatalDraft
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.DualOverlayHost
import app.market.DualOverlayHost.DualOverlayHostUtil
import app.market.FragmentNavigator
import app.market.ObfuscatedInt
import app.market.PreciseCountdownTimer
import app.heartbeat.Flags
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.fadeOut
import app.ui5.hideTitleView
import app.ui5.isHidden
import app.ui5.setBottomMargin
import app.ui5.setClickActionWithView
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressAnimation
import app.ui5.setPressScale
import app.ui5.setTitleContent
import app.ui5.setTransitionDrawable
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import app.draft.AppServices
import app.text.ImageLoader
import app.util.ArrayListFactory
import app.core.players.PlayerUsageCheck
import app.core.players.calculateFormationScore
import app.core.players.filterIconLeaguePlayers
import app.core.players.findBestPlayerByRating
import app.core.players.findWorstPlayerByRating
import app.player.utils.ratingSpread
import app.squad.PlayerCache
import app.util.RandomUtils
import app.storage.Analytics
import app.state.AppState
import app.state.GameMode
import app.state.MatchResult
import app.model.Location
import app.state.RatingStage
import app.state.ScreenMetrics
import app.state.StorageKey
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.realm.Player
import android.graphics.drawable.TransitionDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import kotlin.random.Random

/**
 * Acts as a DualOverlayHost whose primary side is the user's left layout and cards and whose
 * secondary side is the opponent's right layout and cards. Its two timers are held in
 * pendingTransition and pendingTransitionNext, so the DualOverlayHostUtil calls below act on these
 * fields.
 */
class FatalMatchFragment : AnimatedFragment(), DualOverlayHost {

    /**
     * Backed by pendingTransition, so DualOverlayHostUtil's clear, apply and restart calls read
     * and write this fragment's own field.
     */
    override var timer: PreciseCountdownTimer?
        get() = pendingTransition
        set(value) { pendingTransition = value }

    private var pendingTransition: PreciseCountdownTimer? = null
    /**
     * Set back to 0 at setup, on finish and on each jump; jumpToResult acts only while it is below
     * 10.
     */
    private var jumpCount = 0

    /**
     * Assigned once in onCreateView. Every lazy view below looks itself up in it, so reading one
     * before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View

    val linksAreaLeft by lazy { rootView.findViewById<FrameLayout>(R.id.linksAreaLeft) }
    val linksAreaRight by lazy { rootView.findViewById<FrameLayout>(R.id.linksAreaRight) }
    /**
     * The CardWithPosition children of cardsLeft, in layout order. A card's index here is both the
     * tag set in onCreateView and the slot that leftPlayers fills at setup.
     */
    val leftCards: List<CardWithPosition> by lazy {
        rootView.findViewById<ViewGroup>(R.id.cardsLeft).children.filterIsInstance<CardWithPosition>().toList()
    }
    /**
     * The opponent's cards, indexed like leftCards; rightPlayers and positionHints are applied to
     * them by the same index.
     */
    val rightCards: List<CardWithPosition> by lazy {
        rootView.findViewById<ViewGroup>(R.id.cardsRight).children.filterIsInstance<CardWithPosition>().toList()
    }

    private val headerLayout by lazy { rootView.findViewById<View>(R.id.headerLayout) }
    val viewPager by lazy { rootView.findViewById<ViewPager>(R.id.viewPager) }
    val opponentPickScreen by lazy { rootView.findViewById<View>(R.id.opponentPickScreen) }
    val fieldBackground by lazy { rootView.findViewById<View>(R.id.fieldBackground) }

    private val infoPanel by lazy { rootView.findViewById<View>(R.id.infoPanel) }
    private val scoreBar by lazy { rootView.findViewById<View>(R.id.scoreBar) }
    val topBar by lazy { rootView.findViewById<FatalTopBar>(R.id.topBar) }
    val pickScreen by lazy { rootView.findViewById<FatalPickScreen>(R.id.pickScreen) }
    val sliderArea by lazy { rootView.findViewById<View>(R.id.sliderArea) }

    private val leftHintImage by lazy { rootView.findViewById<ImageView>(R.id.leftHintImage) }
    private val rightHintImage by lazy { rootView.findViewById<ImageView>(R.id.rightHintImage) }

    private val sliderHandle by lazy { rootView.findViewById<ImageView>(R.id.sliderHandle) }
    val jumpToResultButton by lazy { rootView.findViewById<ImageView>(R.id.jumpToResultButton) }
    private val exitButton by lazy { rootView.findViewById<ImageView>(R.id.exitButton) }

    /**
     * All three are set to 0 at each new match's setup.
     */
    private val leftCounter = ObfuscatedInt()
    private val rightCounter = ObfuscatedInt()
    private val scoreCounter = ObfuscatedInt()
    /**
     * Default formations; setup replaces both in each of the three modes it handles, and any other
     * mode keeps these.
     */
    private var leftFormation = "4-3-3"
    private var rightFormation = "4-5-1"
    private var leftPlayers: List<Player> = listOf()
    private var rightPlayers: List<Player> = listOf()
    /**
     * Holds one hint code per opponent slot, filled and shuffled at setup.
     */
    private var positionHints = listOf<String>()
    private var hasStarted = false
    /**
     * True until the first onTransitionEnd, so the whole match setup runs only once per fragment
     * instance; later transition ends just hide the black screen.
     */
    private var needsSetup = true
    private var selectedPlayers = ArrayList<Player>()
    private var pendingTransitionNext: PreciseCountdownTimer? = null
    /**
     * Backing field for DualOverlayHost.layout.
     */
    private var maskLayout: MaskableFrameLayout? = null

    /**
     * These three views belong to the opponent pick screen, which setup and hideOpponentPicks both
     * hide.
     */
    val opponentPickScreenBadge by lazy { rootView.findViewById<ImageView>(R.id.opponentPickScreenBadge) }
    val opponentPickScreenPosition by lazy { rootView.findViewById<TextView>(R.id.opponentPickScreenPosition) }
    val opponentPickScreenType by lazy { rootView.findViewById<TextView>(R.id.opponentPickScreenType) }

    /** Duels revealed so far in this match; the top bar's current bubble is this index. */
    var picksMade = 0
    /**
     * Another name for picksMade, kept for readers that use it.
     */
    val turnIndex: Int get() = picksMade
    /** The user's cards by tag index, which take each duel's result. */
    val cards: List<CardWithPosition> get() = leftCards
    /** The user's players that won a duel, and the duels won per chosen focus. */
    val duelWinners = ArrayList<Player>()
    /**
     * Set back to 0 together with duelWinners when a new match is set up.
     */
    val attackWins = ObfuscatedInt()
    val controlWins = ObfuscatedInt()
    val defenseWins = ObfuscatedInt()
    /** The forms the AI overlay and the rewards read the match by: its score bar and whether its result is in. */
    fun scoreboard() = topBar
    /**
     * Returns the same FatalTopBar as scoreboard().
     */
    fun currentMatch() = topBar
    fun gameState() = this
    /** The names the end-of-duel steps (app.ui3, app.ui.views) read the match by: the duels played, the score bar and each side's cards. */
    val round: Int get() = picksMade
    /**
     * Each of these reads picksMade, so all report the same count.
     */
    val pickCount: Int get() = picksMade
    val mistakeCount: Int get() = picksMade
    /**
     * The only alias that writes; setting it changes picksMade directly.
     */
    var roundCount: Int
        get() = picksMade
        set(value) { picksMade = value }
    /**
     * The same FatalTopBar instance as topBar.
     */
    val scoreBoard: FatalTopBar get() = topBar
    fun playerCards() = leftCards
    fun hintCards() = rightCards
    /**
     * Read from PreferenceStore rather than held in a field, so it outlasts the fragment; setup
     * stores false at the start of each new match.
     */
    val finished: Boolean get() = PreferenceStore.getBoolean(4, StorageKey.matchFinished)

    /**
     * Ends the match from the exit button or any caller. It records a did-not-finish result only
     * when the stored finished flag is still false, and sets that flag first, so a second call
     * records nothing more. It then stops the timers, refreshes the overlay's match state, allows
     * back again and navigates away.
     */
    fun onMatchFinished() {
        if (!PreferenceStore.getBoolean(4, StorageKey.matchFinished)) {
            PreferenceStore.putDefault(true, StorageKey.matchFinished)
            // A result reaching this line is always dnf, because a match whose finished flag was
            // already set skips the block.
            AiModeOverlay.recordResult(AppServices.getAiModeOverlay(), MatchResult.dnf)
        }
        jumpCount = 0

        // The match is over (its result recorded above or at full time): no AI move or turn timer runs on.
        topBar.stopTimers()
        // An online match leaves its room (the next match's room gets its own refs, set only when none are).
        AiModeOverlay.refreshMatchState()

        // onCreateView set this to false; it is turned back on before leaving so navigation is not
        // blocked.
        AppState.backAllowed = true

        // A fatal draft match returns to the draft's own screen; every other mode takes the other
        // destination with no screen argument.
        if (AppState.mode == GameMode.fatalDraft) {
            FragmentNavigator.navigateAnimated(2, AppServices.getFatalDraft().screen)
            return
        }
        FragmentNavigator.navigateAnimated(6, null)
    }

    /**
     * False, so DualOverlayHostUtil treats this host as the non-primary kind.
     */
    override val isPrimaryMode: Boolean = false
    override val primaryLayout: FrameLayout get() = linksAreaLeft
    override val primaryCards: List<CardWithPosition> get() = leftCards
    override val secondaryLayout: FrameLayout get() = linksAreaRight
    override val secondaryCards: List<CardWithPosition> get() = rightCards
    override var secondTimer: PreciseCountdownTimer?
        get() = pendingTransitionNext
        set(t) { pendingTransitionNext = t }
    override var layout: MaskableFrameLayout?
        get() = maskLayout
        set(l) { maskLayout = l }
    /**
     * Both delegate to DualOverlayHostUtil, which works through timer and secondTimer above.
     */
    override fun stopTimers() = DualOverlayHostUtil.clearTimers(this)
    override fun startTimers() = DualOverlayHostUtil.applyEffect(this)

    /**
     * Runs when the entry transition completes. Only the first call, while needsSetup is true,
     * builds the match; needsSetup is cleared at the end whether or not setup ran.
     */
    override fun onTransitionEnd() {
        // The match opens behind the black screen (FatalErrorAction), which goes once it is in, as the sim match's does.
        ClickerGuard.hideBlackScreen()
        if (!hasStarted) {
            hasStarted = true
        }

        if (needsSetup) {
            // Clears the stored finished flag so that finished reads false for this match, and
            // stores the mode that was played.
            PreferenceStore.putDefault(false, StorageKey.matchFinished)
            PreferenceStore.putDefault(AppState.mode.name, StorageKey.matchLastPlayedMode)

            // Only two modes store extra state here: My Club saves the series rating, and Fatal
            // Draft clears its new-season flag.
            when {
                AppState.mode == GameMode.fatalMyClub ->
                    PreferenceStore.putDefault(AppState.puzzleModel.rating.value, StorageKey.fatalMyClubLastPlayedSeriesRating)
                AppState.mode == GameMode.fatalDraft ->
                    PreferenceStore.putDefault(false, StorageKey.fatalDraftIsNewSeason)
            }

            // The pager stays transparent until refreshLinks sets its alpha to 1, which is posted
            // 300 ms after setup.
            jumpCount = 0
            viewPager.alpha = 0.0f
            viewPager.setCurrentItem(0, false)
            pickScreen.setInvisible(true)

            // Each of the three left pick buttons gets a two-layer TransitionDrawable of an idle
            // and an active background, so the button can crossfade between them.
            val screen = pickScreen
            screen.buttonsLeft[0].background_2.setTransitionDrawable(TransitionDrawable(
                arrayOf(AppUtils.drawableCompat(R.drawable.fatal_pick_btn_blue_1), AppUtils.drawableCompat(R.drawable.fatal_pick_btn_blue_4_active))
            ))
            screen.buttonsLeft[1].background_2.setTransitionDrawable(TransitionDrawable(
                arrayOf(AppUtils.drawableCompat(R.drawable.fatal_pick_btn_blue_2), AppUtils.drawableCompat(R.drawable.fatal_pick_btn_blue_5_active))
            ))
            screen.buttonsLeft[2].background_2.setTransitionDrawable(TransitionDrawable(
                arrayOf(AppUtils.drawableCompat(R.drawable.fatal_pick_btn_blue_3), AppUtils.drawableCompat(R.drawable.fatal_pick_btn_blue_6_active))
            ))

            // Resets the duel state: no pick has been made, no winners and no wins in any focus.
            pickScreen.animatingResults = false
            picksMade = 0
            duelWinners.clear()
            listOf(attackWins, controlWins, defenseWins).forEach { it.set(0) }

            // Starting visibility: the opponent pick screen and the exit button are hidden and the
            // slider is shown. The jump button is hidden but stays clickable.
            opponentPickScreen.setInvisible(true)
            exitButton.setInvisible(true)
            sliderArea.setInvisible(false)
            jumpToResultButton.setInvisible(true)
            jumpToResultButton.setInteractive(true)

            selectedPlayers = ArrayList()
            leftCounter.set(0)
            rightCounter.set(0)
            scoreCounter.set(0)

            // AI difficulty depends on the mode and the user's progress
            val ai = AppServices.getAiModeOverlay().settings
            if (AppState.mode == GameMode.fatalDraft) {
                // In Fatal Draft the tier comes from the draft's skill rating: 1 is weakest, 2
                // weakish, 5 strong and every other tier normal.
                when (AiModeOverlay.tierFromRating(AppServices.getFatalDraft().state.skillRating.value)) {
                    1 -> { FragmentNavigator.log("Using weakest AI"); ai.primaryChance = AppUtils.randomInt(7, 15); ai.secondaryChance = AppUtils.randomInt(7, 15) }
                    2 -> { FragmentNavigator.log("Using weakish AI"); ai.primaryChance = AppUtils.randomInt(15, 35); ai.secondaryChance = AppUtils.randomInt(10, 25) }
                    5 -> { FragmentNavigator.log("Using strong AI"); ai.primaryChance = AppUtils.randomInt(50, 65); ai.secondaryChance = AppUtils.randomInt(40, 50) }
                    else -> { FragmentNavigator.log("Using normal AI"); ai.primaryChance = AppUtils.randomInt(25, 50); ai.secondaryChance = AppUtils.randomInt(17, 35) }
                }
            } else {
                val mode = AppState.mode
                if (mode == GameMode.fatalMyClub) {
                    // My Club uses the same tiers with higher ranges; at tier 5, for example,
                    // primaryChance is drawn from 60 to 75, against 50 to 65 in Fatal Draft.
                    val rating = AiModeOverlay.tierFromRating(AppState.puzzleModel.skillRating.value)
                    when (rating) {
                        1 -> { FragmentNavigator.log("Using weakest AI"); ai.primaryChance = AppUtils.randomInt(12, 15); ai.secondaryChance = AppUtils.randomInt(12, 15) }
                        2 -> { FragmentNavigator.log("Using weakish AI"); ai.primaryChance = AppUtils.randomInt(25, 40); ai.secondaryChance = AppUtils.randomInt(15, 25) }
                        5 -> { FragmentNavigator.log("Using strong AI"); ai.primaryChance = AppUtils.randomInt(60, 75); ai.secondaryChance = AppUtils.randomInt(50, 55) }
                        else -> { FragmentNavigator.log("Using normal AI"); ai.primaryChance = AppUtils.randomInt(40, 55); ai.secondaryChance = AppUtils.randomInt(25, 35) }
                    }
                } else if (mode == GameMode.melreNex) {
                    // Easy mode turns both chances off and sets leagueHintChance to 100, so every
                    // icon's hint below shows its league.
                    if (AppServices.getMelreNexProgress().isEasyMode()) {
                        ai.primaryChance = 0; ai.secondaryChance = 0; ai.leagueHintChance = 100
                    } else {
                        // aiLevel 0, 1 and 2 map to weakest, weakish and normal, and any other
                        // value to strong. leagueHintChance drops as the level rises (80, 60, 50,
                        // 30); only this mode sets it, so other modes keep its last value.
                        when (AppServices.getMelreNexProgress().aiLevel) {
                            0 -> { FragmentNavigator.log("Using weakest AI"); ai.primaryChance = AppUtils.randomInt(7, 15); ai.secondaryChance = AppUtils.randomInt(7, 15); ai.leagueHintChance = 80 }
                            1 -> { FragmentNavigator.log("Using weakish AI"); ai.primaryChance = AppUtils.randomInt(15, 35); ai.secondaryChance = AppUtils.randomInt(10, 25); ai.leagueHintChance = 60 }
                            2 -> { FragmentNavigator.log("Using normal AI"); ai.primaryChance = AppUtils.randomInt(25, 50); ai.secondaryChance = AppUtils.randomInt(17, 35); ai.leagueHintChance = 50 }
                            else -> { FragmentNavigator.log("Using strong AI"); ai.primaryChance = AppUtils.randomInt(50, 65); ai.secondaryChance = AppUtils.randomInt(40, 50); ai.leagueHintChance = 30 }
                        }
                    }
                }
            }

            // An offline match has unlimited time. The start time is stamped before the timer is
            // reset.
            val bar = topBar
            bar.unlimitedTime = !AppState.isOnlineMode
            bar.matchStartTime = System.currentTimeMillis()
            bar.resetTimer()

            // Every score bubble starts black, and both scores and their labels start at zero.
            bar.bubbles.forEach { it!!.setImageOrResource(ResourceUtils.drawableId("fatal_score_bubble_black")) }
            bar.badgeLeft.setImageOrResource(AppServices.userInfo.getBadgeResource())
            // Online, the right badge is the opponent's; offline it is the AI badge.
            bar.badgeRight.setImageOrResource(if (AppState.isOnlineMode) AppState.opponent.badge else ResourceUtils.drawableId("fatal_ai_badge"))
            bar.scoreLeft = 0
            bar.scoreRight = 0
            bar.inactivityCount = 0
            bar.scoreLabelLeft.setText("0")
            bar.scoreLabelRight.setText("0")
            // Arrows, lines and line labels start hidden; the `!!` throws if any of these views is
            // null.
            listOf(bar.arrowLeft, bar.arrowRight, bar.lineLeft, bar.lineRight, bar.lineLabelLeft, bar.lineLabelRight)
                .forEach { it!!.setInvisible(true) }

            when {
                // Online, the side comes from the host settings. In each offline mode a coin flip
                // picks left on heads; on tails it picks left only if no match has been played
                // yet, so a user with zero games always starts on the left.
                AppState.isOnlineMode -> {
                    AppState.draftSide = (
                        if (AppServices.getSideSettings().hostOnLeft) Location.left else Location.right
                    )
                }
                // For example, with 3 games already recorded the side is left on heads and right
                // on tails, so each side is equally likely.
                AppState.mode == GameMode.melreNex -> {
                    AppState.draftSide = (
                        if (Random.nextBoolean()) Location.left
                        else if (AppServices.getMelreNexProgress().let {
                                it.wins.getValue() + it.draws.getValue() + it.losses.getValue()
                            } == 0) Location.left else Location.right
                    )
                }
                AppState.mode == GameMode.fatalDraft -> {
                    AppState.draftSide = (
                        if (Random.nextBoolean()) Location.left
                        else if (AppServices.getFatalDraft().countTotal() == 0) Location.left else Location.right
                    )
                }
                AppState.mode == GameMode.fatalMyClub -> {
                    AppState.draftSide = (
                        if (Random.nextBoolean()) Location.left
                        else if (AppState.puzzleModel.let { it.wins.value + it.draws.value + it.losses.value } == 0) Location.left else Location.right
                    )
                }
            }
            // The pick side always starts equal to the draft side.
            AppState.pickSide = AppState.draftSide

            // Builds eleven hint codes, one per opponent slot: four club, four nation and three
            // league, in a fresh random order for each match.
            positionHints = listOf("c", "c", "c", "c", "n", "n", "n", "n", "l", "l", "l").shuffled()

            // In this mode the left formation and squad come from the progress. The right
            // formation is the opponent's when online, otherwise a random key of the formation
            // positions map.
            if (AppState.mode == GameMode.melreNex) {
                leftFormation = AppServices.getMelreNexProgress().formation
                rightFormation = if (AppState.isOnlineMode) {
                    AppState.opponent.formation
                } else {
                    RandomUtils.pickOrNull(AppServices.chemistryHelper.formationPositions.keys)!!
                }

                leftPlayers = AppServices.getMelreNexProgress().squad()

                // Offline, the AI lineup is built slot by slot into the progress's aiSquad, and
                // usedIds collects the base ids already placed.
                if (!AppState.isOnlineMode) {
                    // Builds the AI squad slot by slot, mirroring the rating stages of the user's squad
                    val selection = AppServices.getMelreNexProgress().aiSquad
                    val formation = rightFormation
                    val usedIds = selection.usedIds

                    selection.formation = formation
                    selection.iconLimit = AppServices.getMelreNexProgress().division.iconLimit

                    // Each squad player becomes a (stage, rating) pair, where the stage is the
                    // first RatingStage whose bounds contain the rating. The featured player
                    // becomes (stage99, 100) instead. first throws NoSuchElementException if no
                    // stage's bounds contain a rating.
                    val stages = ArrayList<Pair<RatingStage, Int>>()
                    for (player in AppServices.getRtgClub().squadPlayers()) {
                        if (player.id == AppServices.getMelreNexProgress().featuredPlayerId) {
                            stages.add(RatingStage.stage99 to 100)
                            continue
                        }
                        val stage = RatingStage.values().first { it.bounds.contains(player.rating) }
                        stages.add(stage to player.rating)
                    }
                    // Shuffling means the AI's slots get the user's rating stages but not in the
                    // same positions.
                    selection.slotStages = stages.shuffled()

                    // Takes the index of a random (stage99, 100) pair. With no such pair it falls
                    // back to 0, so slot 0 is then filled last and by the featured rule.
                    selection.featuredSlot = (
                        selection.slotStages
                            .withIndex()
                            .filter { it.value.first == RatingStage.stage99 && it.value.second == 100 }
                    ).shuffled()
                        .map { it.index }
                        .randomOrNull(Random)
                        ?: 0

                    // Eleven blank players fill the lineup up front so slots can be set by index
                    // and calculateFormationScore can run on a partial lineup.
                    selection.lineup = ArrayListFactory.from((0..10).map { Player() })
                    usedIds.clear()

                    // The position ids for the chosen formation; the `!!` throws if the formation
                    // has no entry.
                    selection.positions = AppServices.getChemistryCalculator().formationPositions[formation]!!

                    // The featured slot is filled last
                    val featuredLast = arrayListOf(selection.featuredSlot)
                    // Builds the fill order: the ten other slots in random order, then the
                    // featured slot. For example, with featuredSlot 4 the order is a shuffle of
                    // 0..10 without 4, followed by 4.
                    val otherSlots = (0..10).shuffled()
                        .filter { it != selection.featuredSlot }

                    selection.fillOrder = ArrayListFactory.from(otherSlots + featuredLast)

                    Log.i("blah", "\nAI Squad:")

                    for (slot in selection.fillOrder) {
                        val ratingStage = selection.slotStages[slot].first
                        val targetRating = selection.slotStages[slot].second
                        val featuredSlot = selection.featuredSlot

                        val player: Player

                        // The featured slot takes a player who carries the slot's position tag, is
                        // unused, and is an icon only while the icon count is below iconLimit. It
                        // first looks at ratings 93 to 95, then widens to 91 to 95 if none is
                        // found. An icon is preferred; otherwise the first of the shuffled list is
                        // taken, and first() throws if both searches came up empty.
                        if (slot == featuredSlot) {
                            val lineupFormation = selection.formation
                            // Counts the lineup so far through filterIconLeaguePlayers and checks
                            // that count against iconLimit.
                            val iconCount = filterIconLeaguePlayers(selection.lineup).size
                            val positionId = AppServices.getChemistryCalculator().formationPositions[lineupFormation]!![featuredSlot]

                            var options = (
                                PlayerCache.allPlayers().filter {
                                    it.hasTag(positionId) && !PlayerUsageCheck.isUsed(it, usedIds)
                                            && (!it.isIcon() || iconCount < selection.iconLimit)
                                            && it.rating in 93..95
                                }
                            ).shuffled()

                            if (options.isEmpty()) {
                                options = (
                                    PlayerCache.allPlayers().filter {
                                        it.hasTag(positionId) && !PlayerUsageCheck.isUsed(it, usedIds)
                                                && (!it.isIcon() || iconCount < selection.iconLimit)
                                                && it.rating in 91..95
                                    }
                                ).shuffled()
                            }

                            player = options.firstOrNull { it.isIcon() } ?: options.first()
                        } else {
                            // Every other slot gathers candidates by rating around its target,
                            // then chooses among them by chemistry.
                            val positionId = selection.positions[slot]
                            val iconCount = filterIconLeaguePlayers(selection.lineup).size
                            // A copy, so candidates gathered for this slot do not count as used;
                            // only the player finally placed is added to usedIds.
                            val excluded = HashSet(usedIds)
                            val candidates = ArrayList<Player>()

                            // Widens the rating window until some candidate is found
                            for (windowSize in listOf(2, 4, 8, 12)) {
                                val pool = (
                                    (maxOf(targetRating - windowSize, ratingStage.bounds.first())..minOf(
                                        targetRating + windowSize,
                                        ratingStage.bounds.last()
                                    ))
                                        .map { selection.playersByRating[it] ?: emptyList() }
                                        .flatten()
                                ).shuffled()
                                val eligible = pool.filter { it.hasTag(positionId) && (!it.isIcon() || iconCount < selection.iconLimit) }

                                // Takes up to candidateCount distinct players. Each pick is added
                                // to excluded, so the next firstOrNull passes over it.
                                repeat(selection.candidateCount) {
                                    val next = eligible.firstOrNull { !PlayerUsageCheck.isUsed(it, excluded) }
                                    if (next != null) {
                                        excluded.add(next.baseId)
                                        candidates.add(next)
                                    }
                                }

                                // Stops at the first window that yields any candidate, so wider
                                // windows are tried only when the narrower ones found nothing.
                                if (candidates.isNotEmpty()) break
                            }

                            // With no candidate in any window, one player is drawn from every
                            // rating in the division's bounds regardless of stage. first throws if
                            // no player fits the position, usage and icon rules.
                            if (candidates.isEmpty()) {
                                val bounds = AppServices.getMelreNexProgress().division.bounds
                                val fallback = (
                                    bounds.map { selection.playersByRating[it] ?: emptyList() }.flatten()
                                ).shuffled()
                                candidates.add(fallback.first {
                                    it.hasTag(positionId)
                                            && !PlayerUsageCheck.isUsed(it, usedIds)
                                            && !(it.isIcon() && iconCount >= selection.iconLimit)
                                })
                            }

                            val expanded = candidates.shuffled()

                            // Chemistry of the lineup with each candidate placed in this slot
                            val baseline = expanded.map { candidate ->
                                val previous = selection.lineup[slot]
                                selection.lineup[slot] = candidate
                                val chemistry = calculateFormationScore(selection.formation, selection.lineup)
                                selection.lineup[slot] = previous
                                chemistry
                            }

                            // When every candidate scores the same, the rating stage and the mode
                            // decide. Easy mode takes the lowest rated and higher progress takes
                            // the highest rated; up to stage83 both prefer special players first
                            // and then preferred nations. Below progress level 3, outside easy
                            // mode, the pick is random with the same preferences.
                            if (baseline.toSet().size == 1) {
                                val nations = selection.preferredNations
                                if (AppServices.getMelreNexProgress().isEasyMode()) {
                                    player = if (ratingStage.raw <= RatingStage.stage83.raw) {
                                        findWorstPlayerByRating(expanded.filter { it.isSpecial() })
                                            ?: findWorstPlayerByRating(expanded.filter { nations.contains(it.nationId) })
                                            ?: findWorstPlayerByRating(expanded)!!
                                    } else {
                                        findWorstPlayerByRating(filterIconLeaguePlayers(expanded))
                                            ?: findWorstPlayerByRating(expanded)!!
                                    }
                                } else if (AppServices.getMelreNexProgress().progressLevel.getValue() >= 3) {
                                    player = if (ratingStage.raw > RatingStage.stage83.raw) {
                                        findBestPlayerByRating(filterIconLeaguePlayers(expanded))
                                            ?: findBestPlayerByRating(expanded)!!
                                    } else {
                                        findBestPlayerByRating(expanded.filter { it.isSpecial() })
                                            ?: findBestPlayerByRating(expanded.filter { nations.contains(it.nationId) })
                                            ?: findBestPlayerByRating(expanded)!!
                                    }
                                } else if (ratingStage.raw > RatingStage.stage83.raw) {
                                    player = filterIconLeaguePlayers(expanded).randomOrNull(Random)
                                        ?: expanded.random(Random)
                                } else {
                                    player = expanded.filter { it.isSpecial() }.randomOrNull(Random)
                                        ?: expanded.filter { nations.contains(it.nationId) }.randomOrNull(Random)
                                        ?: expanded.random(Random)
                                }
                            } else {
                                // Otherwise only the candidates tied at the top score are kept.
                                // For example, scores [5, 7, 7] keep the second and third; easy
                                // mode then takes the lower rated of them, and any other mode the
                                // higher rated.
                                val highestIsh = baseline.maxOrNull()
                                val choices = expanded.withIndex()
                                    .filter { baseline[it.index] == highestIsh }
                                    .map { it.value }

                                player = if (AppServices.getMelreNexProgress().isEasyMode()) {
                                    findWorstPlayerByRating(choices)!!
                                } else {
                                    findBestPlayerByRating(choices)!!
                                }
                            }
                        }

                        // The chosen player is recorded in usedIds so that no later slot can take
                        // the same base id.
                        selection.lineup[slot] = player
                        usedIds.add(player.baseId)
                    }

                    // Logs the finished AI lineup's formation, chemistry, rating spread and names.
                    Log.i("blah", "Formation: $formation")
                    Log.i("blah", "Chemistry: ${calculateFormationScore(formation, selection.lineup)}")
                    Log.i("blah", "Rating: ${ratingSpread(selection.lineup)}")
                    Log.i("blah", "Starting 11: ${selection.lineup.map { it.name }}")

                    rightPlayers = selection.lineup
                } else {
                    rightPlayers = AppState.opponent.players
                }
            } else if (AppState.mode == GameMode.fatalDraft) {
                // The left side uses playerPickModel when FatalDraft is available and the current
                // draft otherwise. The right side uses the opponent's players online, or a squad
                // built for the random formation offline.
                leftFormation = if (FatalDraft.isFatalDraftAvailable) AppState.playerPickModel.formation else AppServices.currentDraft().formation
                rightFormation = if (AppState.isOnlineMode) AppState.opponent.formation else RandomUtils.pickOrNull(AppServices.chemistryHelper.formationPositions.keys)!!
                leftPlayers = if (FatalDraft.isFatalDraftAvailable) AppState.playerPickModel.resolvePlayers() else app.core.players.cardPositionsToPlayers(AppServices.currentDraft().cards)
                rightPlayers = if (AppState.isOnlineMode) {
                    AppState.opponent.players
                } else {
                    val lineupBuilder = AppServices.getFatalDraft().rating
                    val formation = rightFormation
                    lineupBuilder.squad = ArrayListFactory.from(lineupBuilder.buildSquad(formation))
                    // The built squad is cut to its first eleven so it fits the eleven right
                    // cards.
                    lineupBuilder.squad = ArrayListFactory.from(lineupBuilder.squad.take(11))
                    lineupBuilder.squad
                }
            } else if (AppState.mode == GameMode.fatalMyClub) {
                leftFormation = AppState.puzzleModel.formation
                rightFormation = if (AppState.isOnlineMode) {
                    AppState.opponent.formation
                } else {
                    RandomUtils.pickOrNull(AppServices.chemistryHelper.formationPositions.keys)!!
                }
                // Looks up each stored id; the `!!` throws if any id has no player. Offline, the
                // right lineup is built for rightFormation against the user's players.
                leftPlayers = AppState.puzzleModel.players.map { Player.findById(it)!! }
                rightPlayers = if (AppState.isOnlineMode) {
                    AppState.opponent.players
                } else {
                    AppServices.getGensHelper().squadBuilder.buildLineup(rightFormation, leftPlayers)
                }
            }

            // Fills the left cards by index, so more than eleven players would overrun leftCards.
            leftPlayers.forEachIndexed { index, player ->
                leftCards[index].card.set(player)
                leftCards[index].card.setInteractive(true)
                leftCards[index].applyFatalState()
            }

            // Each opponent card gets its player but stays covered: every child except the cover
            // is hidden, and only a hint badge is shown.
            rightPlayers.forEachIndexed { index, player ->
                rightCards[index].card.set(player)
                val card = rightCards[index].card
                val hint = positionHints[index]

                // Covers the opponent card and shows only a club, nation or league hint
                card.fatalSquadCover?.setImageOrResource(ResourceUtils.drawableId("fatal_card_cover"))
                card.children.filter { it != card.fatalSquadCover }.forEach { it.setInvisible(true) }

                // An icon's hint shows its league with leagueHintChance percent odds and its
                // nation otherwise. For example, at 60 a roll of 1 to 60 shows the league.
                if (card.player.isIcon()) {
                    card.fatalHint?.let { badge ->
                        val name = if (AppUtils.randomInt(1, 100) <= AppServices.getAiModeOverlay().settings.leagueHintChance) {
                            "league_large_" + card.player.leagueId
                        } else {
                            "nation_large_" + card.player.nationId
                        }
                        badge.setImageOrResource(ResourceUtils.drawableId(name))
                    }
                } else {
                    // A non-icon's hint follows its slot's code: "c" shows the club unless the
                    // player has none, "n" the nation, and any other case the league.
                    card.fatalHint?.let { badge ->
                        val name = if (hint == "c" && !card.player.hasNoClub()) {
                            "club_large_" + card.player.clubId
                        } else if (hint == "n") {
                            "nation_large_" + card.player.nationId
                        } else {
                            "league_large_" + card.player.leagueId
                        }
                        badge.setImageOrResource(ResourceUtils.drawableId(name))
                    }
                }
                card.fatalHint?.setInvisible(false)
            }

            // Gives the AI overlay both sides' players, keyed by side.
            AppServices.getAiModeOverlay().buildPlayerMaps(Location.left, leftPlayers, true)
            AppServices.getAiModeOverlay().buildPlayerMaps(Location.right, rightPlayers, true)

            FragmentNavigator.logEvent("fatal_started_new_match")

            // Lays out both formations before the chemistry display reads the link views they
            // create.
            setupLinks()
            updateChemistryDisplay()

            // Only an offline match starts the top bar's turn here.
            if (!AppState.isOnlineMode) {
                FatalTopBar.setTurn(topBar, 2)
            }

            DualOverlayHostUtil.attachCardPreview(this)

            // Posted 300 ms later, this re-enables back and reveals the pager.
            FragmentNavigator.runDelayed(300) { refreshLinks() }
        }
        // Cleared after every transition end, so any later transition end skips setup.
        needsSetup = false
    }

    /**
     * Logs the screen on every call. The layout is inflated and wired only the first time; later
     * calls return the same rootView with its listeners intact.
     */
    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        AppState.lastValue = "Fatal"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)

        if (!::rootView.isInitialized) {
            AppServices.fatalFragment = this
            Flags.fatalOpened = true

            rootView = inflater.inflate(R.layout.fragment_fatal_new, viewGroup, false)
            app.ui5.ViewExt.setDebugName(rootView, "Fatal Fragment")
            setBottomMargin(rootView)

            val header = headerLayout
            // Pulls the header and the top bar up by the top inset so they reach the top edge of
            // the screen.
            val params = headerLayout.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = -ScreenMetrics.topInset()
            header.layoutParams = params
            topBar.y = -ScreenMetrics.topInset().toFloat()

            // A page limit of 2 keeps both slider pages alive, and the listener moves the slider
            // handle as the pager scrolls.
            viewPager.adapter = PickPagerAdapter()
            viewPager.offscreenPageLimit = 2
            viewPager.addOnPageChangeListener(SliderPageListener())

            // A tap switches between page 0 and page 1 with animation.
            sliderArea.setPressScale(0.97f) { viewPager.setCurrentItem(1 - viewPager.currentItem, true) }
            jumpToResultButton.setPressScale(0.97f) { jumpToResult() }
            exitButton.setPressScale(0.95f) { onMatchFinished() }

            // Each left card is tagged with its index, and its card view shares that tag and gets
            // the click action.
            leftCards.forEachIndexed { index, position ->
                position.tag = index
                position.card.setClickActionWithView(CardActionFunction(this, position))
                position.card.tag = position.tag
            }
            rightCards.forEachIndexed { index, position ->
                position.tag = index
                position.card.tag = position.tag
                // Each opponent's card is covered and shows only its hint until its duel.
                with(app.ui.views.CardOverlays) { position.card.addFatalLayers() }
            }
        }
        // Runs on every creation. The toolbar background is set to 0, which is fully transparent.
        // Back stays disabled until refreshLinks or onMatchFinished turns it on.
        toggleActionMode(true)
        hideTitleView()
        AppServices.getMainActivity().toolBar.setBackgroundColor(0)
        LevelBarView.playBarAnimation(AppServices.levelBar)
        AppState.adView?.toggleBanner()

        AppState.backAllowed = false

        return rootView
    }

    /**
     * Restarts the overlay timers and saves the draft. If the draft still has rewards pending, it
     * clears that flag, saves again and refreshes the rewards view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        DualOverlayHostUtil.restartTimers(this)

        AppServices.getFatalDraft().saveDraft()

        if (AppState.mode == GameMode.fatalDraft && AppServices.getFatalDraft().state.rewardsPending) {
            AppServices.getFatalDraft().state.rewardsPending = false
            AppServices.getFatalDraft().saveDraft()
            AppServices.divisionRewardsView.refresh()
        }
    }

    /**
     * progress runs from 0 on page 0 to 1 on page 1. For example, position 0 with offset 0.25 puts
     * the handle a quarter of the way across the free width, with the left hint at 0.75 alpha and
     * the right hint at 0.25.
     */
    inner class SliderPageListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageSelected(position: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val progress = positionOffset + position
            sliderHandle.x = (sliderArea.width - sliderHandle.width) * progress
            leftHintImage.alpha = 1 - progress
            rightHintImage.alpha = progress
        }
    }

    /**
     * Serves the pager's own child views as its pages instead of creating new ones, so the page
     * count is the number of children.
     */
    inner class PickPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = viewPager.childCount

        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            container.removeView(o as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any = viewPager.getChildAt(position)

        override fun isViewFromObject(view: View, o: Any): Boolean = view == o
    }

    /**
     * Acts only while the pick screen is hidden. It counts the jump in preferences, hides and
     * disables the jump button, shows the slider, then finishes the match, stops the timers and
     * skips the pick screen to its result.
     */
    fun jumpToResult() {
        if (jumpCount < 10) {
            if (pickScreen.isHidden) {
                PreferenceStore.increment(1, StorageKey.fatalJumpToResultCount)

                jumpToResultButton.setInteractive(false)
                jumpToResultButton.setInvisible(true)
                sliderArea.setInvisible(false)
                jumpCount = 0

                FatalPickScreen.finishMatch()
                topBar.stopTimers()
                pickScreen.skipToResult()
            }
        }
    }

    /**
     * Hides the opponent pick screen and locks the left cards. Then it reveals the right cards
     * whose hint is still visible and fades out the exit button.
     */
    fun hideOpponentPicks() {
        opponentPickScreen.setInvisible(true)
        leftCards.forEach { position ->
            position.card.setInteractive(false)
            position.applyFatalState()
        }
        rightCards
            .filter { position ->
                val hint = position.card.fatalHint
                hint != null && !hint.isHidden
            }
            .forEach { it.revealHint() }
        exitButton.fadeOut(200)
    }

    /**
     * Prepares only the left formation, then re-enables back and shows the pager that setup left
     * transparent.
     */
    fun refreshLinks() {
        AppState.backAllowed = true
        AppServices.getFormationLayout().prepareFormation(leftCards, leftFormation, linksAreaLeft)
        viewPager.alpha = 1.0f
    }

    /**
     * Places both sides' cards in their formations and draws their links. Each side's extra stats
     * map a player id to its strength; if ids repeat, the last player wins.
     */
    fun setupLinks() {
        AppServices.getFormationLayout().placeInFormation(leftCards, leftFormation, linksAreaLeft)
        AppServices.getFormationLayout().placeInFormation(rightCards, rightFormation, linksAreaRight)
        AppServices.getChemistryCalculator().drawLinks(leftCards, linksAreaLeft, leftFormation, null)
        AppServices.getChemistryCalculator().drawLinks(rightCards, linksAreaRight, rightFormation, null)

        AppServices.getAiModeOverlay().extraLeftStats = leftPlayers.associate { it.id to it.strength }
        AppServices.getAiModeOverlay().extraRightStats = rightPlayers.associate { it.id to it.strength }
    }

    /**
     * In debug mode the opponent's position labels are dimmed and given a chemistry background.
     * Otherwise every right link is painted green and each right chemistry label shows "-".
     */
    fun updateChemistryDisplay() {
        if (AppState.debugEnabled) {
            rightCards.forEach { position ->
                position.pos.position.setTextColor(AppUtils.colorWithAlpha(0.7f, -1))
                ImageLoader.loadInto("new_chemistry_position_display_0", position.pos.background2)
            }
        } else {
            for (child in linksAreaRight.children) {
                // Every child of linksAreRight is cast to LinkGlowView; a child of any other type
                // throws ClassCastException.
                val view = child as LinkGlowView
                val color = AppUtils.getColorCompat(R.color.mediumSeaGreen)
                view.paint.setColor(color)
                view.paintBlur.setColor(color)
                view.invalidate()
            }

            rightCards.forEach { position ->
                position.pos.position.setTextColor(-1)
                position.pos.chemistry.text = "-"
            }
        }
    }

    /** The forms the objectives read the match by: the duel winners, the user's lineup and the score bar. */
    val duelPlayers: List<Player> get() = duelWinners
    val lineupPlayers: List<Player> get() = leftPlayers
    /**
     * The same FatalTopBar that scoreboard() and scoreBoard return.
     */
    fun result() = topBar
}
