/*
 * Drives a match screen from a single action code: each instance binds a fragment to a number and,
 * when invoked, either looks up a view, restarts the countdown, or advances the match timeline by
 * one minute. Action 3 carries the logic: while the app is active and the match is not paused, it
 * bumps selectedIndex, animates the progress bar and opens the duel view on scheduled minutes.
 * Once selectedIndex reaches timelineCount, it pauses and records the result in preferences and
 * stats, may submit the squad, then posts MainMenuActions(22). The fragment's selectedIndex,
 * isPaused and isFinished fields carry state from tick to tick.
 */
package app.melrenex

import com.jaldavan.madfut.R
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import ai.TeldeRixSquads
import ai.LineupSlot
import ai.StringSetToken
import app.ai.recordResult
import app.market.FragmentNavigator
import app.mainmenu.MainMenuActions
import app.state.AppState
import app.state.Focus
import app.state.GameMode
import app.state.MatchResult
import app.state.ScreenMetrics
import app.model.StorageKey
import app.player.utils.calculateFormationScore
import app.player.utils.namesOf
import app.backup2.StatTracker
import app.ui.views.TeldeRixDuelViewProvider
import app.ui3.PrefsStore
import app.ui3.ViewExtensions
import app.ui3.animateIntValue
import app.ui3.fadeAlpha
import app.ui3.translateX
import app.util.RandomUtils
import com.google.gson.Gson

// Lazy view lookups (0, 1 and default), countdown reset (2) and the per-minute timeline tick (3).
class TeldeRixActions(val screen: TeldeRixFragment, val action: Int) : Function0<Any> {
    /**
     * Returning Any lets view lookups and Unit share one signature, so callers wanting a typed
     * view must cast the result.
     */
    override operator fun invoke(): Any = when (action) {
        // requireView throws when the fragment has no view, so the lookup actions only work while
        // the view exists.
        0 -> screen.requireView().findViewById<View>(R.id.timelineLine)
        1 -> screen.requireView().findViewById<ImageView>(R.id.duelForefront)
        2 -> {
            // The countdown is restarted before the Lottie animation is rewound to frame zero and
            // passed to setGone.
            screen.startCountdown()
            screen.countdownLottie.setProgress(0f)
            ViewExtensions.setGone(screen.countdownLottie, true)
            Unit
        }
        3 -> {
            // Despite its name, this holds the minute label, which shows either the current minute
            // or "FT".
            val backgroundView = screen.timelineMinuteText
            val view = screen.timelineProgress
            // While AppState.isActive is false, the whole tick is skipped, so no minute advances
            // and no result is recorded.
            if (AppState.isActive) {
                // isPaused is set first so later ticks fail both branches, and the result is
                // recorded only once per match.
                if (screen.selectedIndex >= screen.timelineCount && !screen.isPaused) {
                    screen.isPaused = true
                    screen.stopCountdown()
                    ViewExtensions.setInvisible(screen.recyclerViewBlockingView, true)
                    backgroundView.text = "FT"
                    PrefsStore.remove2(StorageKey.teldeRixLastPlayedSeriesRating)
                    FragmentNavigator.logAnalyticsEvent("fatal_sim_finished_match")
                    // In teldeRix mode the result goes to marketModel; in every other mode it goes
                    // to fatalHelper and the draft counters.
                    if (AppState.mode == GameMode.teldeRix) {
                        AppState.marketModel.addResult(screen.scoreResult)
                        // Submission needs a win, an unlocked market and more than 10 games
                        // played, so the 11th game is the first eligible one.
                        if (screen.scoreResult == MatchResult.win && !AppState.marketModel.isLocked() && AppServices.teldeRixHelper.gamesPlayed() > 10) {
                            val currentSquad = screen.leftPlayers
                            val formation = screen.leftTeamName
                            val score: Int = AppServices.teldeRixHelper.calculateFormationScore(formation, currentSquad)
                            Log.i("blah", "Submitting squad to Firestore...")
                            // Names are comma-joined into the dedup key, so a squad of "A" and "B"
                            // gives "A,B".
                            val squadKey: String = namesOf(currentSquad).joinToString(",")
                            val storedSquads: Any? = Gson().fromJson(
                                PrefsStore.getString2(StorageKey.teldeRixSubmittedSquadsToFirestore),
                                StringSetToken().type
                            )
                            // When nothing is stored, fromJson yields null and fails the cast, so
                            // an empty set is used instead.
                            val tempHashSet: HashSet<String> = storedSquads as? HashSet<String> ?: HashSet()
                            // Each squad is submitted only once, and only if it rates high enough
                            if (score >= 95 && !tempHashSet.contains(squadKey)) {
                                // The key is saved before the collection call, so a later win with
                                // the same squad is skipped whatever that call does.
                                tempHashSet.add(squadKey)
                                PrefsStore.put(tempHashSet, StorageKey.teldeRixSubmittedSquadsToFirestore)
                                // A random nation badge is the fallback; a stored badgeName
                                // replaces it unless it is null or equals "specialbadgedefault".
                                var badgeName = "nation_badge_" + AppServices.draftCupsHelper.nationIds.random()
                                if (PrefsStore.getString(StorageKey.badgeName) != "specialbadgedefault") {
                                    val storedBadge = PrefsStore.getString(StorageKey.badgeName)
                                    if (storedBadge != null) {
                                        badgeName = storedBadge
                                    }
                                }
                                // ltmIds pairs each LTM player's id and ltm value as "id,ltm", and
                                // evoPath keeps only paths whose key is a squad name.
                                TeldeRixSquads.squadsCollection().h().g(
                                    mapOf(
                                        Pair("badgeName", badgeName),
                                        Pair("formation", formation),
                                        Pair("playersIds", namesOf(currentSquad)),
                                        Pair("ltmIds", currentSquad.filter { it.isLtm }
                                            .map { "${it.id},${it.ltm}" }),
                                        Pair("evoPlayers", currentSquad.filter { it.isSpecialPack }
                                            .map { it.toMap() }),
                                        Pair("evoPath", AppServices.evosHelper.evoPaths.filterKeys { namesOf(currentSquad).contains(it) }),
                                        Pair("userId", PrefsStore.getString(StorageKey.userId)),
                                        Pair(
                                            "random",
                                            mapOf(
                                                Pair("1", RandomUtils.randomInt(0, 2147483646)),
                                                Pair("2", RandomUtils.randomInt(0, 2147483646)),
                                                Pair("3", RandomUtils.randomInt(0, 2147483646))
                                            )
                                        )
                                    )
                                )
                            }
                        }
                    } else {
                        AppServices.fatalHelper.recordResult(screen.scoreResult)
                        PrefsStore.increment(1, StorageKey.teldeRixDraftGamesPlayed)
                        if (screen.scoreResult == MatchResult.win) {
                            // A win resets the loss streak to 0; any other result adds one, so a
                            // streak of 2 becomes 3 after a draw.
                            PrefsStore.put(0, StorageKey.teldeRixLossStreak)
                        } else {
                            PrefsStore.increment(1, StorageKey.teldeRixLossStreak)
                        }
                    }
                    // The goal totals come from AppServices.teldeRixScreen rather than screen, and
                    // saveStats runs once after all three updates.
                    val stats = AppServices.stats
                    stats.addStat(StatTracker.StatType.teldeRixGoalsScored, AppServices.teldeRixScreen.getLeftGoals(), false)
                    stats.addStat(StatTracker.StatType.teldeRixGoalsConceded, AppServices.teldeRixScreen.getRightGoals(), false)
                    if (AppServices.teldeRixScreen.getRightGoals() == 0) {
                        stats.incrementStat(StatTracker.StatType.teldeRixCleanSheets)
                    }
                    stats.saveStats()
                    // The move away from this screen waits 500 ms on the main thread, after "FT"
                    // has been shown.
                    FragmentNavigator.postDelayedOnMain(500, MainMenuActions(22))
                } else if (screen.selectedIndex < screen.timelineCount && !screen.isPaused) {
                    // With timelineCount 90, index 44 becomes 45, the label reads "45'" and the
                    // bar targets half the timeline line's width.
                    screen.selectedIndex++
                    backgroundView.text = screen.selectedIndex.toString() + "'"
                    view.setAlpha(1.0f)
                    // The bar animates from its current width over countdownTickMs, so each step
                    // spans one tick.
                    animateIntValue(
                        view,
                        view.width,
                        screen.selectedIndex.toFloat() / screen.timelineCount * screen.timelineLine.width,
                        screen.countdownTickMs,
                        LinearInterpolator(),
                        null
                    )
                    // stopCountdown halts the ticks during the duel, and isFinished stops later
                    // scheduled minutes from opening another duel while it stays true.
                    if (screen.timelineMinutes.contains(screen.selectedIndex) && !screen.isFinished) {
                        screen.stopCountdown()
                        screen.isFinished = true
                        val duelScreen = screen.duelScreen
                        val interval = 200
                        // originX is taken from x only while it is 0, so every slide-in ends at
                        // the first recorded position.
                        if (duelScreen.originX == 0.0f) {
                            duelScreen.originX = duelScreen.x
                        }
                        val goalDifference = AppServices.teldeRixScreen.getLeftGoals() - AppServices.teldeRixScreen.getRightGoals()
                        // The count includes the current minute: with minutes [20, 60, 85] at
                        // index 60, it is 2.
                        val minutesAhead = AppServices.teldeRixScreen.timelineMinutes.filter { it >= AppServices.teldeRixScreen.selectedIndex }.size
                        val hardComeback = AppServices.teldeRixScreen.isHardDuel && goalDifference <= -1
                        // At index 60 in that example, a hard duel drawn 1-1 sets this, since
                        // minutesAhead is 2.
                        val drawingHardDuel = AppServices.teldeRixScreen.isHardDuel && goalDifference == 0 && minutesAhead <= 2
                        val behindCloseMatch = AppServices.teldeRixScreen.isCloseMatch && goalDifference <= -2
                        val forcedTimelineIndex = AppServices.teldeRixScreen.isHardDuel &&
                            AppServices.teldeRixScreen.selectedIndex == AppServices.teldeRixScreen.timelineMinutes.last()

                        // Help is flagged when a hard duel is behind, a hard duel is level near
                        // the end, a close match is behind by two or more, or a hard duel reaches
                        // its last scheduled minute.
                        duelScreen.needHelpToScore = hardComeback || drawingHardDuel || behindCloseMatch || forcedTimelineIndex
                        duelScreen.event = LineupSlot()
                        duelScreen.subscribeToScreens(Focus.control, Focus.control)
                        ViewExtensions.setInvisible(duelScreen, false)
                        // The background fade and the slide-in both take 200 ms; the duel enters
                        // from one screen width right of originX.
                        fadeAlpha(AppServices.teldeRixScreen.duelBackground, interval, null, null, 0f, true, false, null)
                        translateX(
                            duelScreen,
                            ScreenMetrics.screenWidth() + duelScreen.originX,
                            duelScreen.originX,
                            interval, null,
                            null,
                            TeldeRixDuelViewProvider(duelScreen, 8)
                        )
                    }
                }
            }
            // Action 3 yields Unit whether or not the tick changed anything.
            Unit
        }
        else -> screen.requireView().findViewById<RecyclerView>(R.id.opponentsForefront)
    }
}
