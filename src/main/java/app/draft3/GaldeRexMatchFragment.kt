/*
 * Runs the screen for one simulated draft cup match. It resets every view and flag, then seeds the
 * shared match helper with teams, goal-spread odds, an expected scoreline, boosts and event
 * minutes drawn from fixed windows. onCreateView does this reset and seeding on every call, but
 * inflates and wires listeners only on the first one, and it defers onLayoutReady to the next
 * layout pass. startCountdown then ticks every stepDelayMillis and hands each tick to
 * TimelineAdvancer, while flags such as halfTimeBreak, showingEvent and substitutionsOpen keep it
 * from restarting. At the end, handleFinalStage chooses extra time, a penalty shoot-out or
 * finishMatch, and finishMatch records the result read back from the score labels.
 */
package app.draft3

import app.ui2.MatchEventAdapter2
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import appstate.currentDraftCup
import appstate.currentUser
import appstate.matchHelper
import appstate.matchOverlay
import appstate.objectives
import app.market.AnimatedFragment
import app.market.PreciseCountdownTimer
import base.hideLoading
import app.util.runDelayed
import base.runOnMainThread
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.RadialGradientView
import config.CupFormat
import app.state.AppState
import app.state.GameMode
import app.state.MatchupStyle
import app.draft.AppServices
import app.state.StorageKey
import app.model.Location
import config.Tactic
import app.storage.Analytics
import helpers.Prefs
import helpers.ScreenState
import helpers.animateWidth
import helpers.animateX
import app.ui5.setBottomMargin
import app.ui5.runOnNextLayout
import app.ui5.drawableId
import app.ui5.fadeIn
import app.ui5.fadeOut
import helpers.hideBanner
import app.ui5.hideTitleView
import app.ui5.onLottieEnd
import android.graphics.Color
import app.ui5.randomInRange
import app.ui5.removeFromParent
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setClickAction
import app.ui5.trackImpression
import helpers.updateSystemBars
import listutil.mutableCopy
import app.util.LogUtils.logWithPrefix
import models.CupTeam
import app.content.GaldeRex
import app.match.MatchCommentary
import app.match.GameSession
import com.jaldavan.madfut.realm.Player
import app.util.RandomUtils.weightedRandom
import app.util.parseIntOr
import profile.UserBadge
import selection.pickBoosts
import views.TimelineEventView
import java.util.Locale

/**
 * The mutable vars below hold the match state. Helper objects such as TimelineAdvancer,
 * PauseToggle and TacticsCycle are constructed with this fragment, and onTransitionEnd starts the
 * countdown animation.
 */
class GaldeRexMatchFragment : AnimatedFragment() {
    /**
     * Non-null only while the clock runs. startCountdown refuses to create a second timer while it
     * is set, and stopCountdown sets it back to null.
     */
    var matchTimer: PreciseCountdownTimer? = null
    /**
     * The current match minute. onCreateView resets it to 0, and handleFinalStage compares it
     * against 95 and 120.
     */
    var minute = 0
    var isHalfTimeReached = false
    var matchFinished = false
    var halfTimeBreak = false
    var showingEvent = false
    var substitutionsOpen = false
    /**
     * onCreateView sets this to true, and startCountdown does nothing while it is false.
     */
    var timerEnabled = false
    var boostActive = false
    var parkTheBusActive = false
    var eventListShown = false
    var matchDayIndex = 0
    var eventCount = 0
    var momentumStepsLeft = 0
    var substitutionsUsed = 0
    var resultMessage: String? = null
    /**
     * Whether this has been initialized is the check that keeps onCreateView from inflating the
     * layout and attaching listeners again on later calls.
     */
    lateinit var rootView: View

    /**
     * Each view below is looked up lazily from rootView on first access and then cached. None of
     * them may be touched before onCreateView has assigned rootView.
     */
    val backgroundGradient: RadialGradientView by lazy { rootView.findViewById(R.id.backgroundGradient) }
    val backgroundLinework: ImageView by lazy { rootView.findViewById(R.id.backgroundLinework) }
    val backgroundGradientGoal: RadialGradientView by lazy { rootView.findViewById(R.id.backgroundGradientGoal) }
    val actionBackground: View by lazy { rootView.findViewById(R.id.actionBackground) }
    val roundLabel: TextView by lazy { rootView.findViewById(R.id.roundLabel) }
    val homeAway: TextView by lazy { rootView.findViewById(R.id.homeAway) }
    val homeAwayBanner: ImageView by lazy { rootView.findViewById(R.id.homeAwayBanner) }
    val aggregateLabel: TextView by lazy { rootView.findViewById(R.id.aggregateLabel) }
    val badgeLeft: ImageView by lazy { rootView.findViewById(R.id.badgeLeft) }
    val badgeRight: ImageView by lazy { rootView.findViewById(R.id.badgeRight) }
    val scoreLeft: TextView by lazy { rootView.findViewById(R.id.scoreLeft) }
    val scoreRight: TextView by lazy { rootView.findViewById(R.id.scoreRight) }
    val headerOverlay: View by lazy { rootView.findViewById(R.id.headerOverlay) }
    val scoreOverlay: View by lazy { rootView.findViewById(R.id.scoreOverlay) }
    val matchClock: TextView by lazy { rootView.findViewById(R.id.matchClock) }
    val timelineArea: ConstraintLayout by lazy { rootView.findViewById(R.id.timelineArea) }
    val timelineBadgeLeft: ImageView by lazy { rootView.findViewById(R.id.timelineBadgeLeft) }
    val timelineBadgeRight: ImageView by lazy { rootView.findViewById(R.id.timelineBadgeRight) }
    val timelineBackground: View by lazy { rootView.findViewById(R.id.timelineTrack) }
    val timelineProgress: View by lazy { rootView.findViewById(R.id.timelineProgress) }
    val contentView: ConstraintLayout by lazy { rootView.findViewById(R.id.contentArea) }
    val field: ImageView by lazy { rootView.findViewById(R.id.field) }
    val lottieGoal: LottieAnimationView by lazy { rootView.findViewById(R.id.lottieGoal) }
    val mainArea: ConstraintLayout by lazy { rootView.findViewById(R.id.matchPanel) }
    val mainBackgroundLeft: ImageView by lazy { rootView.findViewById(R.id.mainBackgroundLeft) }
    val mainBackgroundRight: ImageView by lazy { rootView.findViewById(R.id.mainBackgroundRight) }
    val tacticsButton: TextView by lazy { rootView.findViewById(R.id.tacticsButton) }
    val subsButton: TextView by lazy { rootView.findViewById(R.id.subsButton) }
    val subsButtonInjuryIndicator: ImageView by lazy { rootView.findViewById(R.id.subsButtonInjuryIndicator) }
    val pauseButton: ImageView by lazy { rootView.findViewById(R.id.pauseButton) }
    val headerAreaLeft: View by lazy { rootView.findViewById(R.id.headerAreaLeft) }
    val headerAreaRight: View by lazy { rootView.findViewById(R.id.headerAreaRight) }
    val headerBadgeLeft: ImageView by lazy { rootView.findViewById(R.id.headerBadgeLeft) }
    val headerBadgeRight: ImageView by lazy { rootView.findViewById(R.id.headerBadgeRight) }
    val lottieCountdown: LottieAnimationView by lazy { rootView.findViewById(R.id.lottieCountdown) }
    val subsGradient: GradientView by lazy { rootView.findViewById(R.id.subsGradient) }
    val continueButton: TextView by lazy { rootView.findViewById(R.id.continueButton) }
    val continueGradient: GradientView by lazy { rootView.findViewById(R.id.continueGradient) }
    /**
     * Keeps only the GaldeRexMatchSubButton children of the container, in layout order. Children
     * of any other type are skipped.
     */
    val subButtons: List<GaldeRexMatchSubButton> by lazy {
        rootView.findViewById<ViewGroup>(R.id.subButtons).children.filterIsInstance<GaldeRexMatchSubButton>().toList()
    }
    val listView: ListView by lazy { rootView.findViewById(R.id.listView) }
    val listViewBackground: ConstraintLayout by lazy { rootView.findViewById(R.id.listViewBackground) }
    val eventAdapter: MatchEventAdapter2 by lazy { MatchEventAdapter2() }
    val eventIcon: ImageView by lazy { rootView.findViewById(R.id.eventIcon) }
    val eventTitle: TextView by lazy { rootView.findViewById(R.id.eventTitle) }
    val eventDescription: TextView by lazy { rootView.findViewById(R.id.eventSubtitle) }
    val actionButtonGlow: ImageView by lazy { rootView.findViewById(R.id.actionButtonGlow) }
    val actionButton: TextView by lazy { rootView.findViewById(R.id.actionButton) }
    val lottieScoringChance: LottieAnimationView by lazy { rootView.findViewById(R.id.lottieScoringChance) }
    val primaryCardArea: View by lazy { rootView.findViewById(R.id.primaryCardArea) }
    val primaryCard: View by lazy { rootView.findViewById(R.id.primaryCard) }
    val primaryCardName: View by lazy { rootView.findViewById(R.id.primaryCardName) }
    val primaryCardInfo: View by lazy { rootView.findViewById(R.id.primaryCardInfo) }
    val secondaryCardArea: View by lazy { rootView.findViewById(R.id.secondaryCardArea) }
    val secondaryCard: View by lazy { rootView.findViewById(R.id.secondaryCard) }
    val secondaryCardName: View by lazy { rootView.findViewById(R.id.secondaryCardName) }
    val secondaryCardInfo: View by lazy { rootView.findViewById(R.id.secondaryCardInfo) }
    val boostsButton: View by lazy { rootView.findViewById(R.id.boostsButton) }
    val boostsArea: View by lazy { rootView.findViewById(R.id.boostsArea) }
    /**
     * Icons and labels are collected in layout order from the boost containers. onCreateView sets
     * each of them back to full alpha on every run.
     */
    val subsButtonIcons: List<ImageView> by lazy {
        rootView.findViewById<ViewGroup>(R.id.boostIcons).children.filterIsInstance<ImageView>().toList()
    }
    val subsButtonLabels: List<TextView> by lazy {
        rootView.findViewById<ViewGroup>(R.id.boostLabels).children.filterIsInstance<TextView>().toList()
    }
    val boostsActivateButton: View by lazy { rootView.findViewById(R.id.boostsActivateButton) }
    val boostsActivateLabel: TextView by lazy { rootView.findViewById(R.id.boostsActivateLabel) }
    val parkTheBusArea: View by lazy { rootView.findViewById(R.id.parkTheBusArea) }
    val boostCancelIcon: ImageView by lazy { rootView.findViewById(R.id.parkTheBusCancelButton) }
    val parkTheBusTitle: View by lazy { rootView.findViewById(R.id.parkTheBusTitle) }
    val parkTheBusTimer: View by lazy { rootView.findViewById(R.id.parkTheBusTimer) }
    val momentumArea: View by lazy { rootView.findViewById(R.id.momentumArea) }
    val momentumIndicator: View by lazy { rootView.findViewById(R.id.momentumIndicator) }
    val momentumBar: View by lazy { rootView.findViewById(R.id.momentumBar) }
    /**
     * Set back to 90 on every onCreateView call.
     */
    var lastMinute = 90
    /**
     * Tick interval of the countdown timer: 250 ms per step. timerDuration below is the timer's
     * total length, 86,400,000 ms (24 hours).
     */
    val stepDelayMillis = 250L
    val timerDuration = 86400000L
    var subsRemaining = 3
    /**
     * -1 means no trigger minute is set. onCreateView restores this value.
     */
    var triggerMinute = -1
    var momentumInterval = 5
    var lineupState = MatchCommentary()
    var shownEvents: List<MatchCommentary> = emptyList()
    /**
     * Cleared on each onCreateView call. leftSidePlayers filters it by side.
     */
    val substitutionEvents = ArrayList<MatchCommentary>()
    var leftTeam = CupTeam()
    var rightTeam = CupTeam()
    var selectedBoost = GameSession.Mode.oneOnOne
    var goalSpreadMode = GameSession.Mode.none
    var attackBoost = false
    var highlightIndex = -1
    var momentumDelta = 0
    var matchReady = false
    var boostsOpen = false
    var boostsDisabled = false
    var fullTimeShown = false
    var extraTimeStarted = false
    var countdownSeconds = 0
    var eventText: String? = null
    var lineupPlayers: List<MatchupStyle> = emptyList()
    val usedLabel: TextView by lazy { rootView.findViewById(R.id.usedLabel) }
    val leftBoostLabel: TextView by lazy { rootView.findViewById(R.id.leftBoostLabel) }
    val rightBoostLabel: TextView by lazy { rootView.findViewById(R.id.rightBoostLabel) }
    val fieldArea: ConstraintLayout by lazy { rootView.findViewById(R.id.fieldArea) }
    val momentumSliderLeft: View by lazy { rootView.findViewById(R.id.momentumSliderLeft) }
    val momentumSliderRight: View by lazy { rootView.findViewById(R.id.momentumSliderRight) }
    /**
     * The same action as the pause button's click listener, exposed as a function value.
     */
    val pauseCallback: () -> Unit = { PauseToggle(this, 1).invoke() }

    /**
     * The score is parsed back from the label text rather than kept in a counter, with 0 passed to
     * parseIntOr as the fallback. handleFinalStage and finishMatch both rely on the labels holding
     * the current score.
     */
    fun leftScore(): Int {
        return parseIntOr(0, scoreLeft.text.toString())
    }

    fun rightScore(): Int {
        return parseIntOr(0, scoreRight.text.toString())
    }

    /**
     * The four controls that onCreateView dims to 0.3 alpha and disables on reset. finishMatch and
     * the penalty path fade them out together.
     */
    fun actionableViews(): List<View> = listOf(tacticsButton, subsButton, pauseButton, boostsButton)

    /**
     * Returns the primary player of each left-side substitution event, in event order. Events with
     * any other Location are dropped.
     */
    fun leftSidePlayers() = substitutionEvents.filter { it.side == Location.left }.map { it.primaryPlayer }

    /**
     * Starts only when half time is not reached, no break, event or substitution panel is open,
     * the match is not finished, timerEnabled is true and matchTimer is null. Because of the null
     * check, repeated calls never stack timers. Each tick schedules a TimelineAdvancer through
     * runDelayed with zero delay instead of running it inline.
     */
    fun startCountdown() {
        if (!isHalfTimeReached && !halfTimeBreak && !showingEvent && !substitutionsOpen && !matchFinished && timerEnabled && matchTimer == null) {
            stopCountdown()
            val timer = PreciseCountdownTimer(timerDuration, stepDelayMillis) { runDelayed(0, TimelineAdvancer(2, this)) }
            matchTimer = timer
            timer.start()
        }
    }

    /**
     * When matchTimer is null the cancel does nothing, so this can be called repeatedly. Clearing
     * the field lets startCountdown create a fresh timer.
     */
    fun stopCountdown() {
        matchTimer?.cancel()
        matchTimer = null
    }

    /**
     * Marks the match finished and stops the clock before choosing an outcome, using the tie's
     * isTied check on the current score labels. A tie at minute 90 leads to extra time and a tie
     * at 120 leads to the penalty button. A score that is not tied, or a tie at a minute from 96
     * to 119, falls through to finishMatch.
     */
    fun handleFinalStage() {
        matchFinished = true
        stopCountdown()
        // Extra time is offered only up to minute 95. The return at the end of this block keeps
        // finishMatch from also running.
        if (minute <= 95 && currentDraftCup().tie.isTied(leftScore(), rightScore())) {
            addMatchEvent(MatchCommentary(MatchCommentary.EventType.extraTime, Location.none, minute))
            // Animates the progress bar from its current width to three quarters of the track
            // width over 500 ms, the same 0.75 factor applied to the markers below.
            timelineProgress.animateWidth(timelineProgress.width, timelineBackground.width * 0.75f, 500)
            // Squeeze the timeline markers to make room for extra time
            for (child in timelineArea.children.filter { it.id == View.NO_ID }) {
                // Children without an id are treated as markers, so the fixed timeline views stay
                // put. Only TimelineEventView markers are narrowed, while every id-less child is
                // moved.
                if (child is TimelineEventView) {
                    child.animateWidth(child.width, child.width * 0.75f, 500)
                }
                val trackX = timelineBackground.x
                // Scales each marker's offset from the track start by 0.75 so positions stay
                // proportional. For example, track x 100 and marker x 500 give 100 + 400 × 0.75 =
                // 400.
                child.animateX(child.x, (child.x - timelineBackground.x) * 0.75f + trackX, 500)
            }
            // Waits 510 ms so the 500 ms squeeze animations have ended before extra time starts.
            runDelayed(510) { startExtraTime() }
            return
        }
        // A tie is only reachable here after minute 95, since earlier ties returned above. From
        // 120 on it leads to penalties: the controls are removed as in finishMatch, but no result
        // is recorded in this branch.
        if (minute >= 120 && currentDraftCup().tie.isTied(leftScore(), rightScore())) {
            for (view in actionableViews()) {
                view.setInteractive(false)
                view.fadeOut(300)
            }
            subsButtonInjuryIndicator.setGone(true)
            matchOverlay().removeFromParent()
            continueButton.text = "PENALTY"
            // Once faded in and clickable, the continue button starts startPenaltyShootOut.
            continueButton.fadeIn(300, makeClickable = true) { startPenaltyShootOut() }
            matchClock.text = "PEN"
            addMatchEvent(MatchCommentary(MatchCommentary.EventType.penaltyShootOut, Location.none, minute))
            return
        }
        finishMatch()
    }

    /**
     * Runs on every view creation. It logs the screen name, inflates and wires listeners only the
     * first time, then resets all views and match state and seeds matchHelper. Because the reset
     * runs even when rootView is reused, each call prepares a new match from scratch.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "GaldeRexMatch"
        logWithPrefix(StringBuilder("fragment_"), AppState.lastValue, Analytics.getInstance())
        AppServices.screenChanging = false
        // Only on this first pass does the fragment register itself in AppServices, set the
        // in-match flag and attach the adapter and click actions.
        if (!::rootView.isInitialized) {
            AppServices.galdeRexMatchFragment = this
            ScreenState.inMatch = true
            rootView = inflater.inflate(R.layout.fragment_draft_cup_match, container, false)
            rootView.trackImpression("GaldeRexMatch Fragment")
            setBottomMargin(rootView)
            tacticsButton.setOnClickListener { TacticsCycle(this, 0).invoke() }
            subsButton.setOnClickListener { showSubs(this) }
            pauseButton.setOnClickListener { PauseToggle(this, 1).invoke() }
            actionButton.setClickAction { onActionButtonClicked() }
            boostsButton.setOnClickListener { SubsGradientAnimator(this, 1).invoke() }
            boostsActivateButton.setOnClickListener { BoostsAction(this, 2).invoke() }
            boostCancelIcon.setClickAction { cancelParkTheBus() }
            continueButton.setClickAction { onContinueClicked() }
            subsGradient.setOnClickListener { hideSubs(this) }
            boostsArea.setOnClickListener { hideBoostPanel() }
            listView.adapter = eventAdapter
            // onCountdownFinished runs when the countdown animation started in onTransitionEnd
            // reaches its end.
            onLottieEnd(lottieCountdown) { onCountdownFinished() }
        }
        hideTitleView()
        updateSystemBars()
        objectives().refresh()
        AppServices.bannerAd?.let { hideBanner(it) }
        AppState.mode = GameMode.galdeRex
        // Match flags start clean on every call. timerEnabled becomes true so that startCountdown
        // may run later.
        minute = 0
        subsRemaining = 3
        isHalfTimeReached = false
        matchFinished = false
        halfTimeBreak = false
        showingEvent = false
        substitutionsOpen = false
        timerEnabled = true
        runOnMainThread { playIntro() }
        // League cups show the one-based match day, so index 0 shows "MATCH DAY 1". Other formats
        // show the round name, with the round suffix appended except in a final, upper-cased with
        // Locale.ROOT so the text does not depend on the device locale.
        roundLabel.text = if (currentDraftCup().format == CupFormat.league) {
            "MATCH DAY " + (matchDayIndex + 1)
        } else {
            val cup = currentDraftCup()
            val round = currentDraftCup().round
            (if (cup.isFinal) GaldeRex.roundName(round) else GaldeRex.roundName(round) + " " + GaldeRex.roundSuffix(round))
                .uppercase(Locale.ROOT)
        }
        homeAway.text = if (currentDraftCup().tie.isHome()) "HOME" else "AWAY"
        homeAway.setTextColor(if (currentDraftCup().tie.isHome()) -1 else Color.parseColor("#4A4B52"))
        homeAwayBanner.setColorFilter(if (currentDraftCup().tie.isHome()) 0 else Color.parseColor("#1C1C1C"))
        // Home/away text and banner tint are set first, then both are hidden for neutral venues
        // and finals.
        homeAway.setGone(currentDraftCup().isNeutralVenue() || currentDraftCup().isFinal)
        homeAwayBanner.setGone(currentDraftCup().isNeutralVenue() || currentDraftCup().isFinal)
        val tie = currentDraftCup().tie
        val tieTeams = tie.teams()
        // In a two-legged tie whose first-leg score is recorded (not -1), the tie's team pair is
        // reversed for the left and right sides. Otherwise the pair is used in the order given.
        leftTeam = if (tie.twoLegged && tie.firstLegScore != -1) tieTeams.second else tieTeams.first
        val secondTie = currentDraftCup().tie
        val secondTieTeams = secondTie.teams()
        rightTeam = if (secondTie.twoLegged && secondTie.firstLegScore != -1) secondTieTeams.first else secondTieTeams.second
        badgeRight.setImageOrResource(currentDraftCup().opponent().badge())
        timelineBadgeRight.setImageOrResource(currentDraftCup().opponent().badge())
        headerBadgeRight.setImageOrResource(currentDraftCup().opponent().badge())
        scoreLeft.text = "0"
        scoreRight.text = "0"
        val aggregateTie = currentDraftCup().tie
        // Aggregate text appears only when a two-legged tie already has a first-leg score.
        // Otherwise the label is cleared with null.
        aggregateLabel.text = if (aggregateTie.twoLegged && aggregateTie.firstLegScore != -1) {
            "${aggregateTie.aggregateLeft()}   AGG   ${aggregateTie.aggregateRight()}"
        } else {
            null
        }
        headerOverlay.alpha = 0.0f
        scoreOverlay.alpha = 0.0f
        backgroundLinework.setGone(false)
        contentView.alpha = 1.0f
        headerAreaLeft.setInvisible(true)
        headerAreaLeft.alpha = 0.0f
        headerAreaRight.setInvisible(true)
        headerAreaRight.alpha = 0.0f
        eventTitle.alpha = 1.0f
        eventTitle.setTextColor(-1)
        eventDescription.alpha = 1.0f
        matchClock.text = "0'"
        // Remove the event markers added after the fixed timeline children
        val markerCount = timelineArea.childCount - 5
        // The first five children are treated as the fixed timeline, and every later child is a
        // marker left from an earlier run. The list copy lets markers be removed without changing
        // the children while iterating.
        for (marker in timelineArea.children.toList().takeLast(markerCount)) {
            marker.removeFromParent()
        }
        // The progress bar restarts 1 px wide and fully transparent.
        timelineProgress.layoutParams.width = 1
        timelineProgress.alpha = 0.0f
        setupLineups()
        field.setColorFilter(Color.parseColor("#99000000"))
        currentUser()
        badgeLeft.setImageOrResource(UserBadge.current())
        currentUser()
        timelineBadgeLeft.setImageOrResource(UserBadge.current())
        currentUser()
        headerBadgeLeft.setImageOrResource(UserBadge.current())
        lottieGoal.setInvisible(true)
        lottieGoal.speed = 1.5f
        mainBackgroundLeft.setInvisible(true)
        mainBackgroundLeft.alpha = 0.0f
        mainBackgroundRight.setInvisible(true)
        mainBackgroundRight.alpha = 0.0f
        primaryCardArea.setInvisible(true)
        secondaryCardArea.setInvisible(true)
        actionButton.setInvisible(true)
        actionButton.setInteractive(false)
        actionButtonGlow.setInvisible(true)
        actionBackground.setInvisible(true)
        val iconBackground = drawableId("draft_cup_match_event_icon_background")
        try {
            eventIcon.setBackgroundResource(iconBackground)
        } catch (ignored: Error) {
            // A failing resource keeps the current background
        }
        eventIcon.setImageOrResource(drawableId("draft_cup_match_event_ic_whistle"))
        eventTitle.text = ""
        eventDescription.text = ""
        lottieScoringChance.setInvisible(true)
        tacticsButton.text = "BALANCED"
        subsButton.text = "3 SUBS"
        subsButtonInjuryIndicator.setGone(true)
        pauseButton.setImageOrResource(drawableId("draft_cup_match_ic_button_pause"))
        // All four controls stay visible but dimmed and non-interactive until later code enables
        // them.
        for (view in actionableViews()) {
            view.setGone(false)
            view.alpha = 0.3f
            view.setInteractive(false)
        }
        backgroundGradient.alpha = 1.0f
        backgroundGradientGoal.alpha = 0.0f
        backgroundGradientGoal.setInvisible(true)
        subsGradient.setInvisible(true)
        subsGradient.isClickable = true
        for (button in subButtons) {
            button.setInvisible(true)
        }
        continueButton.setInvisible(true)
        continueButton.setInteractive(false)
        continueButton.setTextColor(-1)
        continueGradient.setInvisible(true)

        // Here the helper's teams are swapped whenever a first-leg score exists. Unlike the
        // left/right choice above, twoLegged is not checked.
        val helper = matchHelper()
        val teams = if (currentDraftCup().tie.firstLegScore == -1) {
            currentDraftCup().teams
        } else {
            Pair(currentDraftCup().teams.second, currentDraftCup().teams.first)
        }
        helper.leftTeam = teams.first
        helper.rightTeam = teams.second
        // A fixed goal spread skips the rating-based odds entirely, and overallDelta is not
        // assigned on this path.
        if (currentDraftCup().fixedGoalSpread) {
            helper.goalSpread = 2
        } else {
            var overall = currentDraftCup().myTeam.overall
            // At or above ratingBase() + 87, the local rating is raised by the summed
            // knockoutStageCounts for each stage from knockoutStage() through 3. For example,
            // stages 2 and 3 with counts 1 and 2 add 3. An empty range, when the stage is past 3,
            // adds 0, and the team's stored overall is untouched.
            if (overall >= AppServices.ratingBase() + 87) {
                val boost = (currentDraftCup().knockoutStage()..3)
                    .sumOf { currentDraftCup().knockoutStageCounts.getValue(it) }
                    .toFloat()
                overall += boost
                Log.i("blah", "Help struggling player. Boost: " + boost + ", knockoutStageCounts: " + currentDraftCup().knockoutStageCounts)
            }
            // overallDelta is taken from the raised rating, so the boost can move the match into a
            // higher odds band.
            helper.overallDelta = overall - currentDraftCup().opponent().overall
            // Expected goal difference, weighted by the overall rating gap
            var goalSpread: Int
            // Two tables map the rating gap to a goal spread: one for ratings below ratingBase() +
            // 91 and a shorter one at or above it. Bands are tested from the lowest up, so a gap
            // lands in the first band whose bound it is under. For example, a delta of -3 in the
            // first table fails < -4 but passes < -2, giving -2, -1 or 0 at weights 20, 70 and 10.
            if (overall < AppServices.ratingBase() + 91) {
                val delta = helper.overallDelta
                goalSpread = if (delta < -6.0f) {
                    weightedRandom(listOf(-3, -2), listOf(50, 50))!!
                } else if (delta < -4.0f) {
                    weightedRandom(listOf(-3, -2, -1), listOf(10, 70, 20))!!
                } else if (delta < -2.0f) {
                    weightedRandom(listOf(-2, -1, 0), listOf(20, 70, 10))!!
                } else if (delta < -1.0f) {
                    weightedRandom(listOf(-1, 0), listOf(70, 30))!!
                } else if (delta < 0.0f) {
                    weightedRandom(listOf(-1, 0), listOf(20, 80))!!
                } else if (delta < 1.0f) {
                    weightedRandom(listOf(1, 0), listOf(60, 40))!!
                } else if (delta < 2.0f) {
                    weightedRandom(listOf(1, 2), listOf(90, 10))!!
                } else if (delta < 3.0f) {
                    weightedRandom(listOf(1, 2, 3), listOf(10, 80, 10))!!
                } else if (delta < 5.0f) {
                    weightedRandom(listOf(2, 3), listOf(90, 10))!!
                } else if (delta < 7.0f) {
                    weightedRandom(listOf(2, 3, 4), listOf(30, 50, 20))!!
                } else {
                    weightedRandom(listOf(3, 4), listOf(70, 30))!!
                }
            } else {
                val delta = helper.overallDelta
                goalSpread = if (delta < -2.0f) {
                    weightedRandom(listOf(-2, -1, 0), listOf(10, 70, 20))!!
                } else if (delta < -0.5) {
                    0
                } else if (delta < 1.0f) {
                    weightedRandom(listOf(1, 2), listOf(70, 30))!!
                } else if (delta < 2.0f) {
                    weightedRandom(listOf(2, 3, 4), listOf(20, 70, 10))!!
                } else if (delta < 5.0f) {
                    weightedRandom(listOf(3, 4), listOf(50, 50))!!
                } else {
                    4
                }
            }
            Log.i("blah", "Delta: " + helper.overallDelta + ", goalSpread: " + goalSpread)
            // Whatever the table gave, spreads below 2 are raised to 2 while the count stored
            // under draftCupsMatchesPlayedWithNewOdds is under 6 and the team's unraised overall
            // is at least ratingBase() + 87.
            if (Prefs.getInt(StorageKey.draftCupsMatchesPlayedWithNewOdds) < 6 &&
                currentDraftCup().myTeam.overall >= AppServices.ratingBase() + 87 &&
                goalSpread < 2
            ) {
                Log.i("blah", "Less than 6 games played with new odds. Therefore, goalSpread is 2")
                goalSpread = 2
            }
            helper.goalSpread = goalSpread
        }
        val spread = helper.goalSpread
        // The spread picks a scoreline string. Spreads of 4 or more give "5:1" and spreads below
        // -3 give "1:5". Spread 2, for instance, picks between "4:2" and "3:1" at weights 50 and
        // 50, with "5:3" weighted 0.
        val expectedScore: String = if (spread >= 4) {
            "5:1"
        } else if (spread == 3) {
            weightedRandom(listOf("5:2", "4:1"), listOf(0, 100))!!
        } else if (spread == 2) {
            weightedRandom(listOf("5:3", "4:2", "3:1"), listOf(0, 50, 50))!!
        } else if (spread == 1) {
            weightedRandom(listOf("5:4", "4:3", "3:2", "2:1"), listOf(0, 0, 60, 40))!!
        } else if (spread == 0) {
            weightedRandom(listOf("4:4", "3:3", "2:2", "1:1"), listOf(0, 0, 60, 40))!!
        } else if (spread == -1) {
            weightedRandom(listOf("4:5", "3:4", "2:3", "1:2"), listOf(0, 0, 60, 40))!!
        } else if (spread == -2) {
            weightedRandom(listOf("3:5", "2:4", "1:3"), listOf(0, 65, 35))!!
        } else if (spread == -3) {
            weightedRandom(listOf("2:5", "1:4"), listOf(10, 90))!!
        } else {
            "1:5"
        }
        // Goal counts are read from characters 0 and 2, which works only because every scoreline
        // above has a single digit on each side of the colon. "3:1" gives 3 and 1.
        val expectedLeft = parseIntOr(0, expectedScore[0].toString())
        val expectedRight = parseIntOr(0, expectedScore[2].toString())
        helper.expGoalsLeft = expectedLeft
        helper.expGoalsRight = expectedRight
        Log.i(
            "blah",
            "MatchHelper my overall: " + currentDraftCup().myTeam.overall + " opponent overall: " + currentDraftCup().opponent().overall +
                ", goalSpread: " + helper.goalSpread + ", expGoalsLeft: " + helper.expGoalsLeft + ", expGoalsRight: " + helper.expGoalsRight + "\n"
        )
        helper.leftPositions = mutableCopy(currentDraftCup().myTeam.positions)
        helper.rightPositions = mutableCopy(currentDraftCup().opponent().positions)
        helper.leftPlayers = mutableCopy(currentDraftCup().myTeam.players)
        helper.rightPlayers = mutableCopy(currentDraftCup().opponent().players)
        // The match lists hold matchCopy() of each player, while the plain position and player
        // lists are copied with mutableCopy.
        helper.leftMatchPlayers = currentDraftCup().myTeam.players.map { it.matchCopy() }.toMutableList()
        helper.rightMatchPlayers = currentDraftCup().opponent().players.map { it.matchCopy() }.toMutableList()
        helper.subsPerTeam = 3
        // Each side draws its boosts independently from every Mode except superSub, parkTheBus,
        // allOutOnAttack and none.
        helper.leftBoosts = mutableCopy(
            pickBoosts(
                GameSession.Mode.values().toList().filter {
                    it != GameSession.Mode.superSub && it != GameSession.Mode.parkTheBus && it != GameSession.Mode.allOutOnAttack && it != GameSession.Mode.none
                }
            )
        )
        helper.rightBoosts = mutableCopy(
            pickBoosts(
                GameSession.Mode.values().toList().filter {
                    it != GameSession.Mode.superSub && it != GameSession.Mode.parkTheBus && it != GameSession.Mode.allOutOnAttack && it != GameSession.Mode.none
                }
            )
        )
        // Scorers, assists and goal counts are cleared. Bonuses go to 0 and attack and defence
        // factors to 1, so they start neutral for this match.
        helper.leftScorers.clear()
        helper.rightScorers.clear()
        helper.leftAssists.clear()
        helper.rightAssists.clear()
        helper.tactic = Tactic.balanced
        helper.leftGoalCount.update(0)
        helper.rightGoalCount.update(0)
        helper.leftAttackBonus = 0.0f
        helper.rightAttackBonus = 0.0f
        helper.leftDefenceBonus = 0.0f
        helper.rightDefenceBonus = 0.0f
        helper.leftChanceBonus = 0.0f
        helper.rightChanceBonus = 0.0f
        helper.leftFinishingBonus = 0.0f
        helper.rightFinishingBonus = 0.0f
        helper.leftMomentumBonus = 0.0f
        helper.rightMomentumBonus = 0.0f
        helper.leftAttackFactor = 1.0f
        helper.rightAttackFactor = 1.0f
        helper.leftDefenceFactor = 1.0f
        helper.rightDefenceFactor = 1.0f
        // Home advantage applies only at a non-neutral venue outside the league format: the home
        // side gets +0.07 and the away side -0.05. Otherwise both sides get 0.
        if (!currentDraftCup().isNeutralVenue() && currentDraftCup().format != CupFormat.league) {
            if (currentDraftCup().tie.isHome()) {
                helper.leftHomeAdvantage = 0.07f
                helper.rightHomeAdvantage = -0.05f
            } else {
                helper.leftHomeAdvantage = -0.05f
                helper.rightHomeAdvantage = 0.07f
            }
        } else {
            helper.leftHomeAdvantage = 0.0f
            helper.rightHomeAdvantage = 0.0f
        }
        randomInRange(53, 57)
        // Event minutes come from fixed windows: 58–63, 67–72, 77–82 and 85–89, plus 115–119 for
        // the extra-time event.
        helper.firstEventMinute = randomInRange(58, 63)
        helper.secondEventMinute = randomInRange(67, 72)
        randomInRange(73, 78)
        helper.thirdEventMinute = randomInRange(77, 82)
        randomInRange(82, 88)
        helper.fourthEventMinute = randomInRange(85, 89)
        helper.extraTimeEventMinute = randomInRange(115, 119)
        // Substitution counts, the last chance minute (-1 for unset) and the injury, red card and
        // penalty flags are all reset.
        helper.leftSubsUsed = 0
        helper.rightSubsUsed = 0
        helper.lastChanceMinute = -1.0f
        helper.injuryOccurred = false
        helper.redCardShown = false
        helper.penaltyAwarded = false
        lastMinute = 90
        substitutionEvents.clear()
        listViewBackground.setInvisible(true)
        listView.setInvisible(true)
        listView.alpha = 0.0f
        // Only when the event list was expanded in an earlier run is the adapter emptied and the
        // main panel set back to 46.7% of the root height.
        if (eventListShown) {
            val adapter = eventAdapter
            adapter.events = emptyList()
            eventAdapter.notifyDataSetChanged()
            mainArea.layoutParams.height = (rootView.height * 0.467f).toInt()
        }
        eventListShown = false
        boostsArea.setGone(true)
        for (icon in subsButtonIcons) {
            icon.alpha = 1.0f
        }
        for (label in subsButtonLabels) {
            label.alpha = 1.0f
        }
        boostsActivateButton.alpha = 1.0f
        // Tag 0 and the ACTIVATE label put the boost button back in its starting state before
        // setupBoosts runs.
        boostsActivateButton.tag = 0
        boostsActivateLabel.text = "ACTIVATE"
        setupBoosts(this)
        parkTheBusArea.setGone(true)
        triggerMinute = -1
        momentumArea.setGone(false)
        eventCount = 0
        // The momentum countdown restarts from randomInRange(4, 5), and the remaining steps are
        // set to that interval.
        momentumInterval = randomInRange(4, 5)
        momentumStepsLeft = momentumInterval
        momentumIndicator.x = 0.0f
        // onLayoutReady is deferred until the next layout pass, when the views have measured
        // sizes.
        rootView.runOnNextLayout { onLayoutReady() }
        return rootView
    }

    /**
     * Cancels the timer so no further ticks schedule TimelineAdvancer once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopCountdown()
    }

    /**
     * Rewinds the countdown animation to its start and posts playback to AppServices.handler, so
     * it begins in a later message on that handler rather than inside this callback.
     */
    override fun onTransitionEnd() {
        hideLoading()
        lottieCountdown.progress = 0.0f
        AppServices.handler.post { lottieCountdown.playAnimation() }
    }

    /**
     * Ends a match that needs neither extra time nor penalties. Controls fade out, the saved
     * last-played entry is removed, the continue button leads to leaveMatch and boosts are
     * disabled. The score labels feed recordResult, lastMatchWon and the objective outcome, so
     * they must hold the final score before this runs, and equal scores count as a draw.
     */
    fun finishMatch() {
        for (view in actionableViews()) {
            view.setInteractive(false)
            view.fadeOut(300)
        }
        subsButtonInjuryIndicator.setGone(true)
        Prefs.remove(StorageKey.galdeRexMatchLastPlayedIdName)
        matchOverlay().removeFromParent()
        continueButton.text = "CONTINUE"
        continueButton.fadeIn(300, makeClickable = true) { leaveMatch() }
        matchClock.text = "FT"
        disableBoosts()
        currentDraftCup().recordResult(leftScore(), rightScore(), false)
        addMatchEvent(MatchCommentary(MatchCommentary.EventType.fullTime, Location.none, minute))
        AppServices.lastMatchWon = leftScore() > rightScore()
        objectives().trigger(
            if (leftScore() > rightScore()) {
                LevelBarView.RewardType.winGaldeRexGame
            } else if (leftScore() < rightScore()) {
                LevelBarView.RewardType.loseGaldeRexGame
            } else {
                LevelBarView.RewardType.drawGaldeRexGame
            }
        )
    }
}
