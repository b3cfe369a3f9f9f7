/*
 * Runs one simulated match screen. When shown, it picks both lineups by game mode, scores their
 * formations, fills the strength labels and plans random event minutes. The layout is inflated
 * once and kept, so each later onCreateView resets the score, timeline markers, adapter rows and
 * flags for a new match. Pressing continue plays a countdown animation, and the end of that
 * animation starts the ticking timer. The score is held only as text in two labels, and the
 * getters and alias properties below parse those labels for other screens.
 */
package app.telderix

import app.storage.Analytics
import app.core.players.calculateFormationScore
import app.core.players.sumAttackBySide
import app.core.players.sumControlBySide
import app.core.players.sumDefenseBySide
import app.core.players.sumFatalAttackOfForwards
import app.core.players.sumFatalControlOfMidfield
import app.core.players.sumFatalDefenseOfDefenders
import app.draft.AppServices
import app.bonus.CurrentPlayer
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.ObfuscatedInt
import app.market.PreciseCountdownTimer
import app.state.AppState
import app.state.GameMode
import app.state.MatchResult
import app.ui5.PreferenceStore
import app.state.ScreenMetrics
import app.state.StorageKey
import app.model.Location
import app.ui2.SimMatchAdapter
import app.ui5.collapseActionMode
import app.ui5.onLottieEnd
import app.ui5.dpToPx
import app.ui5.randomInRange
import app.ui5.removeFromParent
import app.ui5.setBottomMargin
import app.ui5.setImageOrResource
import app.ui5.setPressScale
import app.ui5.setInvisible
import app.ui5.showLoadingText
import app.ui5.toggleBanner
import app.util.parseIntOr
import app.ui4.ViewLookupLambda
import app.lineup.FatalDraft
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.realm.Player
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import kotlin.math.abs

class TeldeRixFragment : AnimatedFragment() {
    /**
     * Inflated on the first onCreateView and reused after that, so every lazy view below is looked
     * up once in this same layout and must not be read before that first inflation.
     */
    private lateinit var view: View

    /**
     * label1 to label3 show the left side's attack, control and defence sums, and stat1 to stat3
     * in statViews show the right side's, index for index.
     */
    private val statViews2: List<TextView> by lazy {
        listOf<TextView>(
            view.findViewById(R.id.label1),
            view.findViewById(R.id.label2),
            view.findViewById(R.id.label3)
        )
    }
    private val statViews: List<TextView> by lazy {
        listOf<TextView>(
            view.findViewById(R.id.stat1),
            view.findViewById(R.id.stat2),
            view.findViewById(R.id.stat3)
        )
    }
    private val headerBadgeLeft by lazy { view.findViewById<ImageView>(R.id.headerBadgeLeft) }
    private val headerBadgeRight by lazy { view.findViewById<ImageView>(R.id.headerBadgeRight) }
    private val labelForm1 by lazy { view.findViewById<TextView>(R.id.labelForm1) }
    private val labelForm2 by lazy { view.findViewById<TextView>(R.id.labelForm2) }
    private val labelForm3 by lazy { view.findViewById<TextView>(R.id.labelForm3) }
    val timelineArea by lazy { view.findViewById<ConstraintLayout>(R.id.timelineArea) }
    private val timelineBadgeLeft by lazy { view.findViewById<ImageView>(R.id.timelineBadgeLeft) }
    private val timelineBadgeRight by lazy { view.findViewById<ImageView>(R.id.timelineBadgeRight) }
    private val goal2 by lazy { view.findViewById<ImageView>(R.id.goal2) }
    private val ivKeyIcon by lazy { view.findViewById<View>(R.id.ivKeyIcon) }
    val recyclerView by lazy { view.findViewById<RecyclerView>(R.id.recyclerView) }
    val recyclerViewBlockingView by lazy { view.findViewById<View>(R.id.recyclerViewBlockingView) }
    val duelBackground by lazy { view.findViewById<View>(R.id.duelBackground) }
    val timelineMinuteView by lazy { view.findViewById<TextView>(R.id.timelineMinuteText) }
    val timelineProgress by lazy { view.findViewById<View>(R.id.timelineProgress) }
    val timelineLine by lazy { view.findViewById<View>(R.id.timelineLine) }
    private val shadowLink by lazy { view.findViewById<LottieAnimationView>(R.id.shadowLink) }
    val duelScreen by lazy { view.findViewById<TeldeRixDuelScreen>(R.id.duelScreen) }
    val continueButton by lazy { view.findViewById<View>(R.id.continueButton) }
    val countdownLottie by lazy { view.findViewById<LottieAnimationView>(R.id.countdownLottie) }
    val playerAdapter by lazy { SimMatchAdapter() }

    private val lifetimeJar = ObfuscatedInt()
    private val cwd = ObfuscatedInt()

    val tickMillis: Long = 150
    private val retryInterval: Long = 86400000

    // --- scoring / state fields ---
    var matchMinutes: Int = 90
    var eventMinutes: ArrayList<Int> = ArrayList()
    var homeNation = ""
    var awayNation = ""

    var leftPlayers: List<Player> = emptyList()
    var rightPlayers: List<Player> = emptyList()
    private var leftStats: List<Int> = emptyList()
    private var rightStats: List<Int> = emptyList()

    private var timer: PreciseCountdownTimer? = null
    var eventIndex: Int = 0
    var finished: Boolean = false
    var cancelled: Boolean = false
    var averagePoint = false
    var isTense: Boolean = false

    /**
     * Parses the label's current text with 0 passed as the fallback, so the label text is the only
     * store of the home score; setting it to "0" at match start resets this value.
     */
    fun getLeftScore(): Int = parseIntOr(0, labelForm1.text.toString())

    fun getRightScore(): Int = parseIntOr(0, labelForm2.text.toString())

    /** The property forms the duel screen reads the score by. */
    @get:JvmName("leftScoreValue") val leftScore: Int get() = getLeftScore()
    @get:JvmName("rightScoreValue") val rightScore: Int get() = getRightScore()

    fun getMatchScore(): MatchResult = MatchResult.fromScores(getLeftScore(), getRightScore())
    /** The simulated match's result, as the rewards dialog reads it. */
    fun simResult(): MatchResult = getMatchScore()

    /**
     * Rewinds the countdown animation to its first frame, then hides it on a later handler pass,
     * so it is ready to play again when continue is pressed.
     */
    override fun onTransitionEnd() {
        ClickerGuard.hideBlackScreen()
        countdownLottie.progress = 0f
        AppState.handler.post { countdownLottie.setInvisible(true) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is set before logging, so the logged event is "fragment_TeldeRix".
        AppState.lastValue = "TeldeRix"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        // Only the first call builds the layout, wires the listeners and sets up the list; later
        // calls reuse all of it and run only the per-match reset below.
        if (!::view.isInitialized) {

            view = inflater.inflate(R.layout.fragment_fatal_sim_road, container, false)
            AppServices.teldeRixFragment = this

            setBottomMargin(view)

            // Continue only shows and plays the countdown animation; the match timer starts from
            // the animation's end listener registered below.
            continueButton.setPressScale {
                countdownLottie.setInvisible(false)
                countdownLottie.playAnimation()
            }
            val duelParams = duelScreen.layoutParams as ConstraintLayout.LayoutParams
            // Example: a scale of 2000 and a view width of 1080 give 2000 × 0.84 / 1080 ≈ 1.56,
            // which is at least 1.5, so the duel screen takes 86% of the width and the full
            // height.
            val frameAspectRatio = ScreenMetrics.getScale() * 0.84f / ScreenMetrics.getViewWidth()

            // Taller screens get a narrower duel screen, wider ones a shorter one
            if (frameAspectRatio >= 1.5f) {
                duelParams.matchConstraintPercentWidth = 0.86f
                duelParams.matchConstraintPercentHeight = 1f
            } else {
                duelParams.matchConstraintPercentWidth = 1f
                duelParams.matchConstraintPercentHeight = 0.77f
            }

            duelScreen.layoutParams = duelParams
            onLottieEnd(countdownLottie) { startCountdown() }

            recyclerView.layoutManager = GridLayoutManager(AppServices.activity(), 1)
            recyclerView.adapter = playerAdapter
            recyclerView.showLoadingText(10)
            recyclerView.setPadding(0, (ScreenMetrics.getScale() * 0.14f).toInt(), 0, dpToPx(60).toInt())
        }

        collapseActionMode()
        AppState.isBusy = false
        LevelBarView.playBarAnimation(AppServices.alertDialog)

        AppState.adView?.toggleBanner()

        // In this mode the current market rating is stored under the last-played-series key each
        // time the screen is shown.
        if (AppState.mode == GameMode.teldeRix) {
            PreferenceStore.putDefault(
                AppState.marketModel.rating.value,
                StorageKey.teldeRixLastPlayedSeriesRating
            )
        }

        if (AppState.mode == GameMode.teldeRix) {
            homeNation = AppServices.teldeRixSquadFragment.formation
            awayNation = AppServices.awaySquad.formation
            leftPlayers = AppServices.teldeRixSquadFragment.squadPlayers
            rightPlayers = AppServices.awaySquad.players
        } else {
            // Outside this mode, the home formation and picked players come from the player-pick
            // model when the draft flag is set, and from the draft state otherwise. The away
            // formation is a random key of the formation map.
            homeNation = when (FatalDraft.isFatalDraftAvailable) {
                true -> AppState.playerPickModel.formation
                else -> AppServices.draftState.formation
            }
            awayNation = AppServices.chemistryHelper.formationPositions.keys.random()
            leftPlayers = when (FatalDraft.isFatalDraftAvailable) {
                true -> AppState.playerPickModel.resolvePlayers()
                else -> AppServices.draftState.picked
            }
            // The away lineup is built for the random formation from the home players, and a
            // random badge id becomes the away badge name "nation_badge_<id>".
            AppServices.awaySquad.store.buildLineup(awayNation, leftPlayers).also {
                rightPlayers = it
                val iconRes = AppServices.badgeSource.badgeIds.random()
                AppServices.awaySquad.badgeName = "nation_badge_$iconRes"
            }
        }

        calculateFormationScore(homeNation, leftPlayers)
        calculateFormationScore(awayNation, rightPlayers)

        // associate maps each player id to its level; if two players share an id, the later one
        // wins.
        AppServices.aiModeOverlay.extraLeftStats = leftPlayers.associate { it.id to it.level }
        AppServices.aiModeOverlay.extraRightStats = rightPlayers.associate { it.id to it.level }

        AppServices.aiModeOverlay.buildPlayerMaps(Location.left, leftPlayers, true)
        AppServices.aiModeOverlay.buildPlayerMaps(Location.right, rightPlayers, true)

        // Clears the previous match's rows, which the reused adapter would otherwise still show.
        playerAdapter.matches = ArrayList()
        playerAdapter.notifyDataSetChanged()
        recyclerViewBlockingView.setInvisible(true)

        leftStats = listOf(
            sumFatalAttackOfForwards(leftPlayers),
            sumFatalControlOfMidfield(leftPlayers),
            sumFatalDefenseOfDefenders(leftPlayers)
        )
        rightStats = listOf(
            sumFatalAttackOfForwards(rightPlayers),
            sumFatalControlOfMidfield(rightPlayers),
            sumFatalDefenseOfDefenders(rightPlayers)
        )
        for (i in 0..2) {
            statViews2[i].text = leftStats[i].toString()
            statViews[i].text = rightStats[i].toString()
        }

        val homeAtk = sumAttackBySide(leftPlayers, Location.left)
        val homeCtrl = sumControlBySide(leftPlayers, Location.left)
        val homeDef = sumDefenseBySide(leftPlayers, Location.left)
        val homeTotal = listOf(homeAtk, homeCtrl, homeDef)
        val awayAtk = sumAttackBySide(rightPlayers, Location.right)
        val awayCtrl = sumControlBySide(rightPlayers, Location.right)
        val awayDef = sumDefenseBySide(rightPlayers, Location.right)
        val awayTotal = listOf(awayAtk, awayCtrl, awayDef)

        val gamesPlayed = PreferenceStore.getInt(StorageKey.teldeRixDraftGamesPlayed, null, 6) + AppServices.awaySquad.totalPoints
        // Home minus away for attack, control and defence. Example: home 80, 75, 70 and away 78,
        // 70, 69 give gaps 2, 5, 1.
        val strengthGaps = listOf(0, 1, 2).map { homeTotal[it] - awayTotal[it] }

        // True when the two totals are within 3 of each other in either direction. Example: 225
        // against 222 gives 3, which counts.
        averagePoint = abs(homeTotal.sum() - awayTotal.sum()) <= 3

        // Any one of these conditions marks the match as tense
        isTense = listOf(
            gamesPlayed <= 10,
            strengthGaps.none { it < 2 },
            homeTotal.sum() - awayTotal.sum() >= 6,
            PreferenceStore.getInt(StorageKey.teldeRixLossStreak, null, 6) >= 1
        ).any { it }

        headerBadgeLeft.setImageOrResource(CurrentPlayer.badge())
        headerBadgeRight.setImageOrResource(AppServices.awaySquad.badgeId)
        labelForm1.text = "0"
        labelForm2.text = "0"
        // The third label is the match clock and starts at minute 0.
        labelForm3.text = "0\'"

        timelineBadgeLeft.setImageOrResource(CurrentPlayer.badge())
        timelineBadgeRight.setImageOrResource(AppServices.awaySquad.badgeId)

        // Each match lasts between 90 and 94 minutes, with the length drawn from randomInRange.
        matchMinutes = randomInRange(90, 94)
        eventIndex = 0
        // Five base events, one drawn from each of five disjoint minute ranges. The middle range,
        // 36 to 55, can fall in either half.
        eventMinutes = arrayListOf(
            randomInRange(5, 15),
            randomInRange(16, 35),
            randomInRange(36, 55),
            randomInRange(56, 76),
            randomInRange(77, 90)
        )
        for (minute in 1..matchMinutes) {
            // Each other minute is added as an extra event when a roll between 1 and 100 is at or
            // below 2.
            if (minute !in eventMinutes && randomInRange(1, 100) <= 2) {
                eventMinutes.add(minute)
            }
        }
        eventMinutes.sort()
        // Keep at most three events per half; the first event of the first half always stays
        val firstHalfEvents = eventMinutes.filter { it <= 45 }
        val secondHalfEvents = eventMinutes.filter { it > 45 }
        val trimmedFirstHalf = if (firstHalfEvents.size > 3) {
            // A first half with more than three events keeps its earliest event plus two of the
            // rest at random. Example: 7, 20, 30, 40, 44 keeps 7 and two of 20, 30, 40, 44, with 7
            // placed last.
            firstHalfEvents.takeLast(firstHalfEvents.size - 1).shuffled().take(2) + listOf(firstHalfEvents[0])
        } else firstHalfEvents
        val trimmedSecondHalf = if (secondHalfEvents.size > 3) {
            // A second half with more than three events keeps any three of them, with no event
            // fixed in place.
            secondHalfEvents.shuffled().take(3)
        } else secondHalfEvents
        // The second-half minutes come first and distinct drops repeats. The list is not sorted
        // again after this point.
        eventMinutes = (trimmedSecondHalf + trimmedFirstHalf).distinct().toCollection(ArrayList())

        // Remove the timeline entries added after the first five children
        val keepCount = 5
        // Only the first five children of the timeline belong to the layout itself. Anything past
        // them was added during an earlier match on this reused view and is removed here.
        val excess = timelineArea.childCount - keepCount
        timelineArea.children.toList().takeLast(excess).forEach { it.removeFromParent() }

        // Before the match, the key icon is narrowed to 1 px and made fully transparent.
        ivKeyIcon.layoutParams.width = 1
        ivKeyIcon.alpha = 0f
        finished = false
        // The old timer is stopped before both flags are cleared, so the new match starts only
        // when startCountdown runs after the countdown animation.
        cancelCountdown()
        cancelled = false
        duelBackground.setInvisible(false)
        duelScreen.setInvisible(false)
        continueButton.setInvisible(false)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the ticking timer so it cannot update views after they are destroyed.
        cancelCountdown()
        AppServices.fatalDraft.loadNewSeasonIfNeeded()
        // In fatal draft mode a pending refresh is cleared first, then the season load is run
        // again and the rewards are shown.
        if (AppState.mode == GameMode.fatalDraft && AppServices.fatalDraft.state.pendingRefresh) {
            AppServices.fatalDraft.state.pendingRefresh = false
            AppServices.fatalDraft.loadNewSeasonIfNeeded()
            AppServices.rewardsView.showRewards()
        }
    }

    fun startCountdown() {
        // The guard keeps a second timer from starting if the animation end fires again during a
        // match, after the match has finished, or after it has been cancelled.
        if (finished || cancelled || timer != null) return
        cancelCountdown()
        // Each tick is one match minute (ViewLookupLambda 22): the clock, the duels at the event
        // minutes and full time. Ticks are 150 ms apart and the length is 86,400,000 ms, which is
        // 24 hours.
        timer = PreciseCountdownTimer(retryInterval, tickMillis) { ViewLookupLambda(this, 22)() }
        timer?.start()
    }

    /**
     * Safe to call when no timer exists. The timer reference is set to null so startCountdown's
     * guard lets a new timer through.
     */
    fun cancelCountdown() {
        timer?.stop()
        timer = null
    }

    /** The match minute: the countdown ticks eventIndex on. */
    val selectedIndex: Int get() = eventIndex
    /** The score labels and scores under the names the duel screen records a goal by. */
    val leftGoalText: TextView get() = labelForm1
    val rightGoalText: TextView get() = labelForm2
    /**
     * These re-read the label text on every access, so they always match whatever goal text the
     * duel screen last wrote.
     */
    val leftGoals: Int get() = getLeftScore()
    val rightGoals: Int get() = getRightScore()
    /** The timeline's length in minutes and its bar, which goal markers are placed along. */
    val timelineCount: Int get() = matchMinutes
    val timelineBackground: View get() = timelineLine

    /** The duel screen's goal overlay, faded out when an attack scores. */
    val duelGoalOverlay: View get() = duelScreen.goalOverlay
}
