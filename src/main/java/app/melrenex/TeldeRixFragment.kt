/*
 * Runs the pre-match screen of a simulated duel. Each open picks the two squads, loads them into
 * the match engine, shows their attack, midfield and defence numbers, and rolls a fresh set of
 * timeline minutes. The view is inflated and wired once and then reused, so the lazy view fields
 * stay bound to it across opens. Tapping continue plays the countdown animation, and its end
 * starts a long timer that raises selectedIndex on every tick until stopCountdown runs. Pause
 * stops that timer and saves draft state, and the goal texts are read back as numbers to build the
 * match result.
 */
package app.melrenex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.adapters.GoalSimAdapter
import app.market.AnimatedFragment
import app.autoclick.ClickGuard
import app.autoclick.FrameTimer
import app.autoclick.PreciseCountdownTimer
import app.state.AppState
import app.state.GameMode
import app.state.MatchResult
import app.model.ScreenSize
import app.model.StorageKey
import app.model.TeamSide
import app.player.utils.assignTeam
import app.player.utils.attackRating
import app.player.utils.attackScore
import app.player.utils.defenceRating
import app.player.utils.defenceScore
import app.player.utils.midfieldRating
import app.player.utils.midfieldScore
import app.util.parseIntOr
import app.ui3.Prefs
import app.ui3.addAnimationEndListener
import app.ui3.addScrollBlocker
import app.ui3.dismissSafely
import app.ui3.fitSystemBars
import app.ui5.removeFromParent
import app.ui5.setImage
import app.ui3.setPressScaleAndAlpha
import app.ui3.setVisible
import app.ui3.toDrawableId
import app.util.asArrayList
import app.util.dp
import app.util.draw
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.TopBarUpdater
import com.jaldavan.madfut.realm.Player
import kotlin.math.abs

class TeldeRixFragment : AnimatedFragment() {

    /**
     * Inflated on the first onOpen and kept; every lazy view field reads from it, so none may be
     * touched before that first open.
     */
    lateinit var view: View

    /**
     * Non-null only while a countdown runs; startCountdown will not start a second one while this
     * is set.
     */
    var countdownTimer: PreciseCountdownTimer? = null
    /**
     * Tick counter: reset to 0 on each open and raised by one on each countdown tick.
     */
    var selectedIndex = 0
    var isPaused = false
    var isFinished = false
    /**
     * Set in onOpen when the two card-stat totals differ by at most 3.
     */
    var isCloseMatch = false
    var isHardDuel = false

    init {
        FrameTimer()
        FrameTimer()
    }

    override fun onShown() {
        ClickGuard.reset()
        // Rewinds the countdown animation so the next tap on continue plays it from the start.
        countdownLottie.progress = 0f
        // Posted to the handler, so the scroll runs on a later pass of its queue rather than
        // inside this call.
        AppState.handler.post { recyclerView.scrollToPosition(0) }
    }

    override fun onPause() {
        super.onPause()
        // The timer reference is also cleared, so after a resume another countdown start is
        // needed.
        stopCountdown()
        AppServices.fatalDraftHelper.save()

        if (AppState.mode == GameMode.fatalDraft && AppServices.fatalDraftHelper.state.pendingInterstitial) {
            // The flag is saved as cleared before the ad shows, so a restart during the ad does
            // not find it still set.
            AppServices.fatalDraftHelper.state.pendingInterstitial = false
            AppServices.fatalDraftHelper.save()
            AppServices.adsHelper.showInterstitial()
        }
    }

    override fun onOpen(inflater: LayoutInflater, container: ViewGroup?): View {
        AppState.lastValue = "TeldeRix"
        FirebaseCrashlytics.getInstance().log("fragment_" + AppState.lastValue)

        // Inflation and listener wiring run on the first open only; later opens reuse the same
        // view and only reset its content below.
        if (!::view.isInitialized) {
            view = inflater.inflate(R.layout.fragment_fatal_sim, container, false)

            AppServices.teldeRixFragment = this
            fitSystemBars(view)

            continueButton.setPressScaleAndAlpha(0.95f) { countdownLottie.playAnimation() }

            val param = duelScreen.layoutParams as ConstraintLayout.LayoutParams
            // Tall screens are limited by width, wider ones by height
            if (ScreenSize.h * 0.84f / ScreenSize.w >= 1.5f) {
                param.matchConstraintPercentWidth = 0.86f
                param.matchConstraintPercentHeight = 1.0f
            } else {
                param.matchConstraintPercentWidth = 1.0f
                param.matchConstraintPercentHeight = 0.77f
            }
            duelScreen.layoutParams = param

            // Continue tap plays this animation, and its end starts the countdown; the guards in
            // startCountdown keep this to one running timer.
            countdownLottie.addAnimationEndListener {
                startCountdown()
            }

            recyclerView.layoutManager = GridLayoutManager(AppServices.mainActivity, 1)
            recyclerView.adapter = playerAdapter
            recyclerView.addScrollBlocker(10)
            // Top padding is 14% of screen height, e.g. 336 px on a 2400 px tall screen; bottom
            // padding is 60 dp.
            recyclerView.setPadding(0, (ScreenSize.h * 0.14f).toInt(), 0, dp(60).toInt())
        }

        AppServices.mainActivity.g()?.f()
        AppState.isMenuShown = false

        TopBarUpdater.update(AppServices.topBar)

        AppState.bannerState?.dismissSafely()

        if (AppState.mode == GameMode.teldeRix) {
            // Stores the squad rating of the last series played in this mode.
            Prefs.put(AppState.marketModel.squad.rating(), StorageKey.teldeRixLastPlayedSeriesRating)
        }

        // In this mode both squads come from the helpers; otherwise the right side gets a random
        // name, a squad generated against the left players and a random nation badge.
        if (AppState.mode == GameMode.teldeRix) {
            leftTeamName = AppServices.playerHelper.teamName
            rightTeamName = AppServices.statsHelper.opponentName
            leftPlayers = AppServices.playerHelper.teamPlayers()
            rightPlayers = AppServices.statsHelper.opponentPlayers
        } else {
            leftTeamName =
                if (AppServices.fatalDraftHelper.hasActiveSquad()) AppState.opponent.name else AppServices.galdeRex.squadName
            rightTeamName =
                AppServices.teamNames.names.random()

            // Takes the opponent's players when the fatal draft has an active squad, matching the
            // team name chosen above.
            leftPlayers =
                if (AppServices.fatalDraftHelper.hasActiveSquad()) AppState.opponent.players() else AppServices.galdeRex.squadPlayers()

            rightPlayers = AppServices.statsHelper.squadGenerator.generate(
                rightTeamName,
                leftPlayers
            )
            AppServices.statsHelper.opponentBadge = "nation_badge_" + AppServices.nations.ids.random()
        }

        assignTeam(leftTeamName, leftPlayers)
        assignTeam(rightTeamName, rightPlayers)
        // Rating maps are keyed by each player's uniqueId; if two players share an id, associate
        // keeps the later one.
        AppServices.matchEngine.leftRatings = leftPlayers.associate { it.uniqueId() to it.simStats }
        AppServices.matchEngine.rightRatings = rightPlayers.associate { it.uniqueId() to it.simStats }

        AppServices.matchEngine.setup(TeamSide.left, leftPlayers, true)
        AppServices.matchEngine.setup(TeamSide.right, rightPlayers, true)

        // Clears rows left from the previous match.
        playerAdapter.items = arrayListOf()
        playerAdapter.notifyDataSetChanged()
        recyclerViewBlockingView.setVisible(false)

        // Stat lists and score views share index order: 0 attack, 1 midfield, 2 defence.
        leftStats = listOf(
            leftPlayers.attackRating(),
            leftPlayers.midfieldRating(),
            leftPlayers.defenceRating()
        )
        rightStats = listOf(
            rightPlayers.attackRating(),
            rightPlayers.midfieldRating(),
            rightPlayers.defenceRating()
        )

        for (i in 0 until 3) {
            leftScoreViews[i].text = leftStats[i].toString()
            rightScoreViews[i].text = rightStats[i].toString()
        }

        // Side-aware scores, separate from the displayed ratings, decide closeness and difficulty
        // below.
        val leftCardStats = listOf(
            leftPlayers.attackScore(TeamSide.left),
            leftPlayers.midfieldScore(TeamSide.left),
            leftPlayers.defenceScore(TeamSide.left)
        )

        val rightCardStats = listOf(
            rightPlayers.attackScore(TeamSide.right),
            rightPlayers.midfieldScore(TeamSide.right),
            rightPlayers.defenceScore(TeamSide.right)
        )

        val games = Prefs.getInt(6, StorageKey.teldeRixDraftGamesPlayed)
        // Completions add the helper's played count to the stored draft game count.
        val draftCompletions = AppServices.statsHelper.gamesPlayed() + games

        // Per-line left minus right, in attack, midfield, defence order.
        val differences = listOf(0, 1, 2).map { leftCardStats[it] - rightCardStats[it] }

        // Example: left 80, 75, 70 (225) against right 78, 74, 70 (222) differ by 3, which counts
        // as close.
        isCloseMatch = abs(leftCardStats.sum() - rightCardStats.sum()) <= 3
        val fewGamesPlayed = draftCompletions <= 10
        // Differences can be negative, so a line is close unless the left leads it by at least 2:
        // differences 3, 2, 5 have none, while 3, 1, 5 have one.
        val hasCloseStat = differences.any { it < 2 }
        val muchStronger = leftCardStats.sum() - rightCardStats.sum() >= 6
        val onLosingStreak = Prefs.getInt(6, StorageKey.teldeRixLossStreak) >= 1
        // Any one of the four conditions is enough to mark the duel hard.
        isHardDuel = fewGamesPlayed || !hasCloseStat || muchStronger || onLosingStreak

        val opponentBadge = AppServices.statsHelper.opponentBadge.toDrawableId()
        headerBadgeLeft.setImage(AppServices.userClub.badgeRes())
        headerBadgeRight.setImage(opponentBadge)
        leftGoalText.text = "0"
        rightGoalText.text = "0"
        timelineMinuteText.text = "0'"
        timelineBadgeLeft.setImage(AppServices.userClub.badgeRes())
        timelineBadgeRight.setImage(opponentBadge)

        timelineCount = draw(90, 94)
        selectedIndex = 0
        // One base minute per band (5–15, 16–35, 36–55, 56–76, 77–90); the bands do not overlap,
        // so these five minutes are distinct.
        timelineMinutes = arrayListOf(
            draw(5, 15),
            draw(16, 35),
            draw(36, 55),
            draw(56, 76),
            draw(77, 90)
        )

        for (i in 1..timelineCount) {
            // Each minute up to timelineCount not already present is added when draw(1, 100)
            // returns 2 or less, so extras can also land after 90.
            if (i !in timelineMinutes && draw(1, 100) <= 2) {
                timelineMinutes.add(i)
            }
        }
        timelineMinutes.sort()

        // Minute 45 counts as first half, and the 36–55 base minute can fall on either side.
        var firstHalfEvents = timelineMinutes.filter {
            it <= 45
        }
        val secondHalfEvents = timelineMinutes.filter {
            it > 45
        }

        // Keep the earliest first-half event plus two random others
        if (firstHalfEvents.size > 3) {
            val earliestEvent = listOf(firstHalfEvents[0])
            // takeLast(size - 1) is every event except the earliest; the sort below restores
            // order.
            firstHalfEvents = firstHalfEvents.takeLast(firstHalfEvents.size - 1).shuffled().take(2) + earliestEvent
        }

        // The second half keeps at most three random events. Each half holds at least two base
        // minutes and together five, so the final sorted list has five or six minutes.
        timelineMinutes = ((if (secondHalfEvents.size > 3) secondHalfEvents.shuffled().take(3) else secondHalfEvents) + firstHalfEvents)
            .sorted()
            .asArrayList()

        // Remove timeline markers added by the previous match, keeping the first five children
        val extraChildren = timelineArea.childCount - 5
        // takeLast needs a non-negative count, so the layout must hold at least five children;
        // every child after them is removed.
        for (child in timelineArea.children.toList().takeLast(extraChildren)) {
            child.removeFromParent()
        }

        // Resets the timeline line to width 1 and invisible.
        timelineLine.layoutParams.width = 1
        timelineLine.alpha = 0f

        // Pause and finish flags are cleared around stopCountdown, so the next animation end can
        // start a fresh timer.
        isPaused = false
        stopCountdown()
        isFinished = false
        duelBackground.setVisible(true)
        duelScreen.setVisible(true)
        continueButton.setVisible(true)

        return view
    }

    var leftTeamName = ""
    var rightTeamName = ""

    var leftPlayers: List<Player> = emptyList()
    var rightPlayers: List<Player> = emptyList()

    var leftStats: List<Int> = emptyList()
    var rightStats: List<Int> = emptyList()

    fun startCountdown() {
        // Returns without change once finished or paused, or while a timer already runs.
        if (isFinished || isPaused || countdownTimer != null) return

        stopCountdown()

        // The total is 24 hours (86,400,000 ms), so with 150 ms ticks the timer keeps running
        // until stopCountdown cancels it; each tick only raises selectedIndex.
        countdownTimer = PreciseCountdownTimer(countdownTotalMs, countdownTickMs) {
            selectedIndex++
        }.also { timer ->
            timer.start()
        }
    }

    fun stopCountdown() {
        // Clearing the reference is what lets startCountdown run again.
        countdownTimer?.cancel()
        countdownTimer = null
    }

    val countdownTickMs = 150L
    val countdownTotalMs = 24 * 60 * 60 * 1000L

    /**
     * Each lazy field looks up its view on first access and keeps it, which holds because view is
     * never re-inflated.
     */
    val leftScoreViews: List<TextView> by lazy {
        listOf<TextView>(
            view.findViewById(R.id.leftStat1),
            view.findViewById(R.id.leftStat2),
            view.findViewById(R.id.leftStat3)
        )
    }
    val rightScoreViews: List<TextView> by lazy {
        listOf<TextView>(
            view.findViewById(R.id.rightStat1),
            view.findViewById(R.id.rightStat2),
            view.findViewById(R.id.rightStat3)
        )
    }
    val headerBadgeLeft: ImageView by lazy { view.findViewById(R.id.headerBadgeLeft) }
    val headerBadgeRight: ImageView by lazy { view.findViewById(R.id.headerBadgeRight) }
    val leftGoalText: TextView by lazy { view.findViewById(R.id.leftGoalText) }
    val rightGoalText: TextView by lazy { view.findViewById(R.id.rightGoalText) }
    val timelineMinuteText: TextView by lazy { view.findViewById(R.id.timelineMinuteText) }
    val timelineArea: ConstraintLayout by lazy { view.findViewById(R.id.timelineArea) }
    val timelineBadgeLeft: ImageView by lazy { view.findViewById(R.id.timelineBadgeLeft) }
    val timelineBadgeRight: ImageView by lazy { view.findViewById(R.id.timelineBadgeRight) }
    val timelineHalfMarker: View by lazy { view.findViewById(R.id.timelineHalfMarker) }
    val timelineLine: View by lazy { view.findViewById(R.id.timelineLine) }
    val recyclerView: RecyclerView by lazy { view.findViewById(R.id.recyclerView) }
    val recyclerViewBlockingView: View by lazy { view.findViewById(R.id.recyclerViewBlockingView) }
    val duelBackground: View by lazy { view.findViewById(R.id.duelBackground) }
    val duelFrame: View by lazy { view.findViewById(R.id.duelFrame) }
    val duelScreen: TeldeRixDuelScreen by lazy { view.findViewById(R.id.duelScreen) }
    val continueButton: View by lazy { view.findViewById(R.id.continueButton) }
    val countdownLottie: LottieAnimationView by lazy { view.findViewById(R.id.countdownLottie) }
    val playerAdapter: GoalSimAdapter by lazy { GoalSimAdapter() }

    var timelineCount = 90
    var timelineMinutes = arrayListOf<Int>()

    /**
     * Reads the score back from the shown text, giving 0 when it does not parse.
     */
    fun leftGoals(): Int = parseIntOr(0, leftGoalText.text.toString())

    fun rightGoals(): Int = parseIntOr(0, rightGoalText.text.toString())

    /**
     * Builds the result from the two shown goal counts, left first.
     */
    fun getScoreResult() = MatchResult.fromScores(leftGoals(), rightGoals())
}
