/*
 * Plays a quick simulated draft league match. onCreateView resets the screen and gets the match
 * events from MatchSimulator, remapping home and away to left and right so the user is always on
 * the left. startMatch starts a timer that advances one match minute per tick, shows that minute's
 * event in the list, bumps the score text and places goal markers on the timeline. On the last
 * minute, finishMatch records the result and events back in home/away terms, reports challenge
 * progress and shows the continue button, after a win animation if the user won. The score is held
 * only in the two score text views.
 */
package app.draft2

import app.market.AnimatedFragment
import app.market.PreciseCountdownTimer
import app.util.runDelayed
import app.ui3.TimelineGoalView
import app.ui5.AppUtils
import app.ui5.fadeTo
import app.ui5.fadeAlpha
import app.ui5.setClickAction
import app.ui5.deviceScale
import app.ui3.hideBanner
import app.models.UserInfo
import app.ui5.onLottieEnd
import app.ui5.PreferenceStore
import app.ui5.refreshBottomBar
import app.ui5.refreshTopBar
import app.ui5.removeFromParent
import app.ui5.endX as rightX
import app.ui5.setBottomMargin as setupScreen
import app.ui5.setGone
import app.ui5.setInvisible
import app.draft.AppServices
import app.match.MatchEvent
import app.draft4.DraftTeam
import app.draft4.MatchSimulator
import app.ui2.MatchEventAdapter
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.state.AppState
import app.state.StorageKey
import app.state.GameMode
import app.state.RewardTrigger
import app.state.ScreenMetrics
import app.model.Location
import app.backup2.StatTracker
import app.challenge2.Challenge
import challenge.SbcCondition
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.BackgroundAnimator
import com.jaldavan.madfut.realm.Player

class SimulationFragment : AnimatedFragment() {

    val recyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.recyclerView) }
    val titleText by lazy { rootView.findViewById<TextView>(R.id.text_view_title) }
    val matchDayText by lazy { rootView.findViewById<TextView>(R.id.text_view_match_day) }
    val sideText by lazy { rootView.findViewById<TextView>(R.id.text_side) }
    val badgeLeft by lazy { rootView.findViewById<ImageView>(R.id.image_view_badge_left) }
    val badgeRight by lazy { rootView.findViewById<ImageView>(R.id.image_view_badge_right) }
    val leftScoreText by lazy { rootView.findViewById<TextView>(R.id.text_view_final_score_left) }
    /**
     * The score is parsed back from the text view, so "2" gives 2 and blank or non-numeric text
     * gives 0; the timer increments it by rewriting the text.
     */
    val leftScore: Int get() = leftScoreText.text.toString().toIntOrNull() ?: 0
    val rightScoreText by lazy { rootView.findViewById<TextView>(R.id.text_view_final_score_right) }
    val rightScore: Int get() = rightScoreText.text.toString().toIntOrNull() ?: 0
    val minuteText by lazy { rootView.findViewById<TextView>(R.id.text_view_minute) }
    val goalLottie by lazy { rootView.findViewById<LottieAnimationView>(R.id.lottie_view_goal) }
    val winLottieArea by lazy { rootView.findViewById<View>(R.id.layout_win_lottie) }
    val winLottie by lazy { rootView.findViewById<LottieAnimationView>(R.id.lottie_view_win) }
    val continueButton by lazy { rootView.findViewById<View>(R.id.text_view_continue) }
    val continueButtonShadow by lazy { rootView.findViewById<View>(R.id.view_continue_shadow) }
    val timelineArea by lazy { rootView.findViewById<ConstraintLayout>(R.id.timeline_area) }
    val timelineBadgeLeft by lazy { rootView.findViewById<ImageView>(R.id.timeline_badge_left) }
    val timelineBadgeRight by lazy { rootView.findViewById<ImageView>(R.id.timeline_badge_right) }
    val timelineTrack by lazy { rootView.findViewById<View>(R.id.timeline_track) }
    val timelineCursor by lazy { rootView.findViewById<View>(R.id.timeline_cursor) }
    val blockingView by lazy { rootView.findViewById<View>(R.id.blocking_view) }

    /**
     * Kept across view recreation: onCreateView inflates only when this is still uninitialized and
     * otherwise reuses the same view tree.
     */
    lateinit var rootView: View

    val eventsAdapter by lazy { MatchEventAdapter() }

    var matchLength = 90
    /**
     * 24 hours in milliseconds, passed to the countdown timer as its first argument; the match
     * ends through finishMatch rather than through this value.
     */
    val dayDurationMillis = 86400000L
    val tickDelayMs = 250L
    /**
     * Current match minute, reset to 0 on each show and advanced by one per timer tick until it
     * reaches matchLength - 1.
     */
    var elapsedMinute = 0
    var countdownTimer: PreciseCountdownTimer? = null

    var homeStats = DraftTeam()
    var awayStats = DraftTeam()

    var events = mutableListOf<MatchEvent>()
    /**
     * The event surfaced on the latest tick; placeGoalMarker reads its type, side and minute.
     */
    var lastEvent = MatchEvent()

    /**
     * The same list instance is handed to the adapter in onCreateView, so adding to it and
     * notifying is how rows appear.
     */
    val adapterItems = mutableListOf<MatchEvent>()

    /**
     * Filled only by finishMatch and cleared on every show.
     */
    var scorerNames = listOf<String>()
    var scorerPlayers = listOf<Player>()

    var matchFinished = false

    /**
     * Whenever it is set, it is removed from rootView's message queue on reset, on finish and on
     * view destruction.
     */
    var pendingTask: Runnable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        AppState.lastValue = "QuickSim"

        FirebaseCrashlytics.getInstance().log("fragment_" + AppState.lastValue)

        AppState.flagSmallS = false

        // One-time setup of the inflated view; everything after this block runs on every show to
        // reset the match state.
        if (!::rootView.isInitialized) {

            rootView = inflater.inflate(R.layout.fragment_simulation, container, false)

            AppServices.quickSimFragment = this

            setupScreen(rootView)

           // On tablets rows are 70% of the screen width, e.g. 1000 px screen gives 700 px rows;
           // on phones they span the full width.
           val itemWidth = if (ScreenMetrics.isTablet()) (ScreenMetrics.screenWidth() * 0.7f).toInt() else ScreenMetrics.screenWidth()
            eventsAdapter.screenWidth = itemWidth

            // Configurar el RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(AppServices.mainActivity())
            recyclerView.adapter = eventsAdapter

            // Inserted rows fade in over 400 ms; change animations are turned off so rebinding
            // existing rows on each tick is not animated.
            recyclerView.itemAnimator = DefaultItemAnimator().apply {
                addDuration = 400L
                moveDuration = 350L
                changeDuration = 0L
                supportsChangeAnimations = false
            }

            // Pads both sides to center the narrower rows, e.g. (1000 - 700) / 2 = 150 px each
            // side; a negative result falls back to 0. clipToPadding false lets rows draw into the
            // padding.
            val sidePadding = ((ScreenMetrics.screenWidth() - eventsAdapter.screenWidth) / 2).takeIf { it >= 0 } ?: 0
            recyclerView.setPadding(sidePadding, 0, sidePadding, 0)
            recyclerView.clipToPadding = false

            continueButton.setClickAction {

                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            // Listeners are registered once. The win animation's end is what centers the list
            // after a won match, since finishMatch returns early in that case.
            onLottieEnd(goalLottie) { goalLottie.setInvisible(true) }

            onLottieEnd(winLottie) {
                winLottieArea.setInvisible(true)
                centerTimeline()
            }
        }

        refreshTopBar()
        refreshBottomBar()

        BackgroundAnimator.restore(AppServices.backgroundView())

        AppState.adView?.hideBanner()

        AppState.mode = GameMode.draftLeague

        // Stops any timer or queued callback left from a previous show before the state below is
        // reset.
        stopTimer()
        pendingTask?.let { rootView.removeCallbacks(it) }
        pendingTask = null

        matchFinished = false
        elapsedMinute = 0

        // Saves the league group index under the last-selected-league key.
        PreferenceStore.putDefault(AppState.objectiveModel.groupIndex, StorageKey.draftLeaguesLastSelectedLeague)

        titleText.text = AppState.objectiveModel.name.uppercase()

        // round is zero-based here, so round 0 shows "MATCH DAY 1".
        matchDayText.text = "MATCH DAY ${(AppState.objectiveModel.round + 1)}"

        badgeLeft.setImageResource(UserInfo.badge())
        badgeRight.setImageResource(AppState.objectiveModel.getCurrentTeam().getBadge())

        timelineBadgeLeft.setImageResource(UserInfo.badge())
        timelineBadgeRight.setImageResource(AppState.objectiveModel.getCurrentTeam().getBadge())

        homeStats = AppState.objectiveModel.pendingTeam
        awayStats = AppState.objectiveModel.getCurrentTeam()

        // toList makes new lists, so later changes to the starting or bench lists do not alter the
        // snapshots taken before kickoff.
        homeStats.squadSnapshot = homeStats.startingPlayers.toList()
        homeStats.benchSnapshot = homeStats.benchPlayers.toList()
        awayStats.squadSnapshot = awayStats.startingPlayers.toList()
        awayStats.benchSnapshot = awayStats.benchPlayers.toList()

        leftScoreText.text = "0"
        rightScoreText.text = "0"
        minuteText.text = "0'"
        // Shows HOME when the first team of the current pair is the user's, AWAY otherwise.
        sideText.text = if (AppState.objectiveModel.currentPair.first.isUser()) "HOME" else "AWAY"

        // The qualified name picks the top-level MarkerFilter. Collecting with toList before
        // removing avoids changing the children while iterating them; this clears the markers of
        // the previous match.
        timelineArea.children.filter(app.draft2.MarkerFilter).toList().forEach { (it as TimelineGoalView).removeFromParent() }
        // The cursor is shrunk to 1 px and hidden.
        timelineCursor.layoutParams = timelineCursor.layoutParams.apply { width = 1 }
        timelineCursor.alpha = 0f

        goalLottie.cancelAnimation()
        goalLottie.setInvisible(true)

        winLottie.cancelAnimation()
        winLottieArea.setInvisible(true)

        // Drops the 80dp bottom padding that centerTimeline may have added in a previous match.
        recyclerView.setPadding(recyclerView.paddingLeft, 0, recyclerView.paddingRight, 0)
        recyclerView.alpha = 0f

        continueButton.setInvisible(true)
        continueButtonShadow.setInvisible(true)
        continueButton.setGone(false)
        // The blocking view is made visible for the whole match and hidden again in finishMatch.
        blockingView.setInvisible(false)

        // IntRange is inclusive, so the length is 92, 93, 94 or 95 minutes.
        matchLength = IntRange(92, 95).random()

        // Events are generated for matchLength - 1 minutes, the same bound at which the timer
        // finishes the match.
        events = MatchSimulator
            .generateMatchEvents(AppState.objectiveModel.currentPair.first, AppState.objectiveModel.currentPair.second, matchLength - 1).toMutableList()

        // Convierte los lados local/visitante en izquierda/derecha de la pantalla
        events.forEach {

            // After this loop the user's events are always on the left. E.g. user first in the
            // pair: home becomes left and away right; user second: home becomes right and away
            // left.
            if (it.side == Location.home) {

                it.side = when (AppState.objectiveModel.currentPair.first.isUser()) {
                    true -> Location.left
                    false -> Location.right
                }

            } else {

                it.side = when (AppState.objectiveModel.currentPair.first.isUser()) {
                    true -> Location.right
                    false -> Location.left
                }
            }
        }

        adapterItems.clear()
        eventsAdapter.events = adapterItems
        eventsAdapter.notifyDataSetChanged()

        scorerPlayers = listOf()
        scorerNames = listOf()

        return rootView
    }

    /**
     * Only the running work is stopped; rootView and the match fields are kept and reset on the
     * next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopTimer()
        pendingTask?.let { rootView.removeCallbacks(it) }
        pendingTask = null
        goalLottie.cancelAnimation()
        winLottie.cancelAnimation()
    }


    /**
     * During the first three draft league games the match starts as soon as the transition ends;
     * from the fourth game on, the ad transition view is shown instead and startMatch is not
     * called here.
     */
    override fun onTransitionEnd() {

        AppState.constraintLayout?.fadeAlpha(300L) { }

        when {
            AppServices.stats.getStat(StatTracker.StatType.draftLeaguesGamesPlayed) < 3 -> startMatch()
            else -> AppServices.adTransitionView.showLoading(RewardTrigger.quickSim, false)
        }
    }

    fun startMatch() {

        // The key value is the group index followed by the league name, e.g. group 2 and name
        // "Gold" give "2Gold"; finishMatch removes it once the match ends.
        PreferenceStore.putDefault("${AppState.objectiveModel.groupIndex}${AppState.objectiveModel.name}", StorageKey.draftLeaguesMatchLastPlayedIdName)

        recyclerView.alpha = 1f

        startTimer()
    }

    /**
     * Does nothing if the match has finished or a timer already exists, so repeated calls never
     * run two timers.
     */
    fun startTimer() {

        if (matchFinished || countdownTimer != null) return

        stopTimer()

        countdownTimer = PreciseCountdownTimer(
            dayDurationMillis,
            tickDelayMs) {

            // With matchLength 94 the ticks show minutes 1 to 93, and the next tick after minute
            // 93 finishes the match.
            if (elapsedMinute >= matchLength - 1) {
                finishMatch()
                return@PreciseCountdownTimer
            }

            elapsedMinute++
            minuteText.text = "${elapsedMinute}'"

            // find returns only the first event for the minute, so if several events share a
            // minute only one is shown; minutes without an event just update the clock.
            val event = events.find { it.minute == elapsedMinute } ?: return@PreciseCountdownTimer
            lastEvent = event

            // The score text is bumped by the goal's side; since sides were remapped, left is the
            // user's score.
            if (event.type == MatchEvent.EventType.goal) {

                when (event.side) {
                    Location.left -> leftScoreText.text = (leftScore + 1).toString()
                    else -> rightScoreText.text = (rightScore + 1).toString()
                }
            }

            adapterItems.add(event)
            eventsAdapter.notifyDataSetChanged()
            // The list scrolls after every shown event, not only goals; placeGoalMarker returns at
            // once for non-goal events.
            scrollToLatestEvent()

            placeGoalMarker()
        }.apply {

            start()
        }
    }

    fun stopTimer() {

        countdownTimer?.stop()
        countdownTimer = null
    }

    /**
     * Guarded by matchFinished so the result is recorded and progress reported only once even if
     * called again.
     */
    fun finishMatch() {

        if (matchFinished) return

        matchFinished = true

        stopTimer()
        pendingTask?.let { rootView.removeCallbacks(it) }
        pendingTask = null

        val duration = 300
        PreferenceStore.remove(StorageKey.draftLeaguesMatchLastPlayedIdName)

        minuteText.text = "FT"

        scorerNames = events
            .filter { it.type == MatchEvent.EventType.goal && it.side == Location.left }
            .map { it.player.name }

        scorerPlayers = events
            .filter { it.type == MatchEvent.EventType.goal && it.side == Location.left }
            .mapNotNull { it.player }

        // The user's score is passed first, whichever side was home.
        AppState.objectiveModel.recordResult(leftScore, rightScore)
        // Converts left and right back to home and away by reversing the remapping from
        // onCreateView: left becomes home when the user is first in the pair and away otherwise,
        // with right getting the other side.
        AppState.objectiveModel.recordEvents(AppState.objectiveModel.currentPair.first, AppState.objectiveModel.currentPair.second, events.map { MatchEvent(it.type, if (it.side == Location.left) (if (AppState.objectiveModel.currentPair.first.isUser()) Location.home else Location.away) else (if (AppState.objectiveModel.currentPair.first.isUser()) Location.away else Location.home), it.minute, it.player, it.assist)})
        AppServices.draftLeagueManager().save()

        // A clean sheet means the opponent, always on the right, scored no goals.
        if (rightScore == 0) {
            AppServices.objectivesHelper.recordProgress(Challenge.ChallengeType.draftCleanSheets)
            AppServices.evosHelper.trackProgress(SbcCondition.Category.draftCleanSheet)
        }

        if (leftScore > 0) {

            // Any user goal reports all five goal-related challenge types and both evo categories
            // in one call each.
            AppServices.objectivesHelper.recordProgress(Challenge.ChallengeType.draftGoals, Challenge.ChallengeType.draftAssists, Challenge.ChallengeType.draftBraces, Challenge.ChallengeType.draftHatTricks, Challenge.ChallengeType.draftPokers)
            AppServices.evosHelper.trackProgress(SbcCondition.Category.draftGoal, SbcCondition.Category.draftAssist)
        }

        // The blocking view is hidden so the continue button, faded in over 300 ms, can be used.
        blockingView.setInvisible(true)
        continueButtonShadow.fadeTo(duration, fadeIn = true)
        continueButton.fadeTo(duration, fadeIn = true) { continueButton.setGone(false) }

        // On a win the animation area is shown after 100 ms and centerTimeline runs from the
        // animation's end listener instead of here; draws and losses center right away.
        if (leftScore > rightScore) {

            runDelayed(100) { winLottieArea.setInvisible(false) }
            return
        }

        centerTimeline()
    }

    /**
     * Adds 80dp of bottom padding, then scrolls in a posted runnable so the scroll happens after
     * the padding change is laid out.
     */
    fun centerTimeline() {
        // Calcular el padding para centrar el último elemento
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            0,
            recyclerView.paddingRight,
            AppUtils.dpToPx(80).toInt()
        )
        // Ajustar el RecyclerView para centrar el último elemento
        recyclerView.post { scrollToLatestEvent() }
    }

    /**
     * calculateSpeedPerPixel returns milliseconds per pixel: at 420 dpi, 140 / 420 is about 0.33
     * ms, so 300 px takes about 100 ms. SNAP_TO_END lines the target row up with the bottom of the
     * list.
     */
    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {

            return 140f / displayMetrics.densityDpi
        }

        // Snap preference: end
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_END
        }
    }

    /**
     * Does nothing on an empty list; otherwise scrolls smoothly to the newest row.
     */
    fun scrollToLatestEvent() {
        if (adapterItems.isNotEmpty()) {
            val smoothScroller = CenterSmoothScroller(recyclerView.context).apply {
                targetPosition = adapterItems.lastIndex
            }
            recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Same check as the top-level MarkerFilter; the unqualified name in placeGoalMarker resolves
     * to this nested object.
     */
    object MarkerFilter : (View) -> Boolean {

        override fun invoke(view: View) = view is TimelineGoalView
    }

    /**
     * If the track has no width yet because it is not laid out, the call is posted and retried
     * later. Existing markers are collected before the new one is added. The x position is the
     * minute's share of the track, e.g. minute 45 of 90 on a 600 px track gives 300 px, shifted
     * left by half the logo size to center it. A marker whose minute matches an existing one moves
     * one minute on. Earlier markers on the same side whose rightX is at or past the new marker's
     * x have their labels cleared; after minute 99 the overlap test allows an extra 2dp.
     */
    fun placeGoalMarker() {

        if (lastEvent.type != MatchEvent.EventType.goal) return

            if (timelineTrack.width == 0) {
                timelineArea.post { placeGoalMarker() }
                return
            }

            @Suppress("UNCHECKED_CAST")
            val goalMarkers = timelineArea.children.filter(MarkerFilter).toList() as List<TimelineGoalView>

            val width = ScreenMetrics.screenWidth().toFloat()
            val logoSize = deviceScale(0.037f, 0.8f) * width
            var x0 = elapsedMinute.toFloat() / matchLength * timelineTrack.width
            val marker = TimelineGoalView(AppServices.mainActivity())
            marker.placeAt(elapsedMinute, lastEvent.side)
            timelineArea.addView(marker)

            // Si ya hay un marcador en ese minuto, se coloca en el minuto siguiente
            if (goalMarkers.any { it.minute == lastEvent.minute }) {

                x0 = (elapsedMinute + 1).toFloat() / matchLength * timelineTrack.width
                marker.minute = elapsedMinute + 1
            }

            marker.x = timelineTrack.x + x0 - logoSize / 2f
            marker.y = timelineArea.height * .1f

            goalMarkers.forEach {

                val isLeft = if (elapsedMinute <= 99) marker.x <= it.rightX else marker.x <= AppUtils.dpToPx(2) + it.rightX

                if (it.side == lastEvent.side && isLeft) {

                    it.label.text = null
                }
            }

            marker.fadeTo(300, fadeIn = true)
    }

    /** The final score under the names the match rewards read it by. */
    fun getHomeScore(): Int = leftScore
    /**
     * Left is always the user's side, so getHomeScore is the user's score and getAwayScore the
     * opponent's even when the user played away.
     */
    fun getAwayScore(): Int = rightScore
}
