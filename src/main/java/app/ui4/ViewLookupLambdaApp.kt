/*
 * Dispatches on an integer selector to one deferred screen action. It can fill the pick screen,
 * collect three card views, advance a match timeline by one minute, find an action button, or
 * build a two-option picker. In the timeline branch, each call moves eventIndex up by one and
 * grows the progress bar. At a scheduled event minute it opens the duel overlay. At full time it
 * records the result, stats and possibly a squad upload, then shows rewards. The fragment's
 * finished and cancelled flags, shared across calls, keep repeated calls from redoing that work.
 */
package app.ui4

import android.view.View
import app.core.puzzles.PuzzlesFragment
import app.fragments.PlayerPickFragment
import app.jalveto.JalveToFragment2
import app.zennetec.ZenneTecMenuFragment
import app.ui3.OptionPickerView
import app.ui5.ResourceUtils
import android.util.Log
import android.view.animation.LinearInterpolator
import app.player.utils.namesOf as playerIds
import app.core.players.calculateFormationScore as squadScore
import app.lineup.LineupSlot
import app.lineup.StringSetTypeToken
import app.draft.AppServices
import app.telderix.TeldeRixFragment
import app.models.UserInfo
import app.backup2.StatTracker
import app.state.AppState
import app.state.ScreenMetrics
import app.state.Focus
import app.state.GameMode
import app.state.MatchResult
import app.state.StorageKey
import app.market.FragmentNavigator
import app.ui5.PreferenceStore
import app.util.RandomUtils
import helpers.animateWidth
import app.ui5.fade
import app.ui5.setInvisible
import app.ui5.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

/** Runs one of several view lookups or screen actions on [target], chosen by [selector]. */
class ViewLookupLambda(val target: Any, val selector: Int) : Function0<Any?> {
    /**
     * Each branch casts target to the type it needs, so a selector paired with the wrong owner
     * throws ClassCastException. Any selector not listed falls to the PuzzlesFragment branch.
     */
    override fun invoke(): Any? = when (selector) {
        4 -> {
            (target as PlayerPickFragment).populateCards()
            Unit
        }
        26 -> {
            val fr = target as JalveToFragment2
            // The index runs 0 to 2 and one is added, so this builds ltmCard1, ltmCard2 and
            // ltmCard3, which are resolved to ids by name at runtime.
            val names = Array(3) { "ltmCard" + (it + 1) }
            val views = ArrayList<CardSmall>(3)
            for (name in names) {
                views.add(fr.rootView.findViewById(ResourceUtils.idByName(name)))
            }
            // The list is returned instead of Unit, in name order, so index 0 of the result is
            // ltmCard1.
            views
        }
        22 -> {
            val fr = target as TeldeRixFragment
            // While the app is inactive a call does nothing: the minute does not advance and the
            // match does not finish.
            if (AppState.isActive) {
                val pos = fr.eventIndex
                // eventIndex climbs by one per call until it reaches matchMinutes; for example,
                // with 90 minutes it takes 90 calls from 0.
                val max = fr.matchMinutes
                // finished is set first, so the full-time work runs at most once, and later
                // ticks skip both branches.
                if (pos >= max && !fr.finished) {
                    fr.finished = true
                    fr.cancelCountdown()
                    fr.recyclerViewBlockingView.setInvisible(true)
                    fr.timelineMinuteView.text = "FT"
                    PreferenceStore.remove(StorageKey.teldeRixLastPlayedSeriesRating)
                    FragmentNavigator.logEvent("fatal_sim_finished_match")
                    // In teldeRix mode the result goes to the market model. In any other mode it
                    // goes to the draft state, and the games-played count and loss streak are
                    // updated.
                    if (AppState.mode == GameMode.teldeRix) {
                        AppState.marketModel.onMatchResult(fr.getMatchScore())
                        // A squad is considered only on a win, while the points target is
                        // unreached, and when the all-time match count is above 10. A count of 11
                        // qualifies and a count of 10 does not.
                        if (fr.getMatchScore() == MatchResult.win && !AppState.marketModel.hasReachedPointsNeeded() && AppState.marketModel.getAllTimeMatchCount() > 10) {
                            val home = fr.leftPlayers
                            val formation = fr.homeNation
                            val overall = squadScore(formation, home)
                            Log.i("blah", "Submitting squad to Firestore...")
                            if (AppState.isLatestLevel()) {
                                // The squad's player ids joined by commas form the key that stops
                                // the same squad from being stored twice.
                                val ids = playerIds(home).joinToString(",")
                                val submittedKey = StorageKey.teldeRixSubmittedSquadsToFirestore
                                // Previously stored keys are kept per level as JSON. Any value
                                // that does not come back as a HashSet is replaced by an empty set
                                // through the safe cast below.
                                val storedValue = AppState.gson.fromJson<Any?>(
                                    PreferenceStore.getString(submittedKey, AppState.level),
                                    StringSetTypeToken().type
                                )
                                @Suppress("UNCHECKED_CAST")
                                val stored = (storedValue as? HashSet<String>) ?: HashSet()
                                // The formation score must be at least 24 and the key must be new.
                                // The key is saved before the upload, so a later match with this
                                // same squad skips it.
                                if (overall >= 24 && !stored.contains(ids)) {
                                    stored.add(ids)
                                    PreferenceStore.put(stored, submittedKey)
                                    val bn = "nation_badge_" + AppServices.getNationsConfig().nationIds.random()
                                    val s = UserInfo.badgeName()
                                    // A badge name starting with specialbadgedefault is replaced
                                    // by the random nation badge. Another name starting with
                                    // specialbadge gets a density suffix, and any other name is
                                    // used as it is.
                                    val badge = if (!s.startsWith("specialbadgedefault")) {
                                        if (s.startsWith("specialbadge")) ResourceUtils.appendDensitySuffix(s) else s
                                    } else {
                                        bn
                                    }
                                    val col = app.lineup.TeldeRixSquad.squadsCollection
                                    // The record holds the badge, formation and player ids. It
                                    // also holds the LTM players as "id,rating" strings, evo
                                    // players as maps, the evo paths of this squad's players, the
                                    // user id and three random integers.
                                    val map = mapOf(
                                        Pair("badgeName", badge),
                                        Pair("formation", formation),
                                        Pair("playersIds", playerIds(home)),
                                        Pair("ltmIds", home.filter { it.isLtm() }.map { "${it.id},${it.rating}" }),
                                        Pair("evoPlayers", home.filter { it.id.endsWith("evo") }.map { it.toMap() }),
                                        Pair("evoPath", AppServices.evosHelper.getPaths().filterKeys { playerIds(home).contains(it) }),
                                        Pair("userId", PreferenceStore.getString(StorageKey.userId)),
                                        Pair("random", mapOf(
                                            Pair("1", RandomUtils.nextInt(0, 2147483646)),
                                            Pair("2", RandomUtils.nextInt(0, 2147483646)),
                                            Pair("3", RandomUtils.nextInt(0, 2147483646))
                                        ))
                                    )
                                    col.add(map)
                                }
                            }
                        }
                    } else {
                        AppServices.fatalDraftHelper.state.recordResult(fr.getMatchScore())
                        PreferenceStore.increment(1, StorageKey.teldeRixDraftGamesPlayed)
                        if (fr.getMatchScore() == MatchResult.win) {
                            // A win resets the loss streak to 0, and any other result adds one to
                            // it.
                            PreferenceStore.put(0, StorageKey.teldeRixLossStreak)
                        } else {
                            PreferenceStore.increment(1, StorageKey.teldeRixLossStreak)
                        }
                    }
                    // Stats are updated in both modes: goals for and against are added, and a
                    // clean sheet is counted when the right score is 0.
                    val stats = AppServices.getStats()
                    stats.addToStat(StatTracker.StatType.teldeRixGoalsScored, fr.getLeftScore(), false)
                    stats.addToStat(StatTracker.StatType.teldeRixGoalsConceded, fr.getRightScore(), false)
                    if (fr.getRightScore() == 0) {
                        stats.increment(StatTracker.StatType.teldeRixCleanSheets)
                    }
                    stats.saveStats()
                    // Runs 500 ms after full time, once the stats above have been saved: the match's
                    // rewards (RewardsView's teldeRix branch reads this screen's result).
                    FragmentNavigator.runDelayed(500) { AppServices.rewardsView.showRewards() }
                } else if (pos < max && !fr.finished) {
                    // Moves to the next minute and labels it with an apostrophe, e.g. 45'.
                    fr.eventIndex = pos + 1
                    fr.timelineMinuteView.text = "${fr.eventIndex}'"
                    fr.timelineProgress.alpha = 1.0f
                    val progress = fr.timelineProgress
                    // The bar grows from its current width to the share of the line reached over
                    // one tick's duration. For example, minute 45 of 90 on a 600 px line targets
                    // 300 px.
                    progress.animateWidth(
                        fr.timelineProgress.width,
                        fr.eventIndex.toFloat() / fr.matchMinutes * fr.timelineLine.width,
                        fr.tickMillis,
                        LinearInterpolator()
                    )
                    // cancelled stops a later tick from opening the duel again.
                    if (fr.eventMinutes.contains(fr.eventIndex) && !fr.cancelled) {
                        fr.cancelCountdown()
                        fr.cancelled = true
                        val duel = fr.duelScreen
                        val dur = 200
                        // An originX of 0.0 means no rest position has been recorded yet. The
                        // overlay's first x is kept, and later duels slide back to that same spot.
                        if (duel.originX == 0.0f) {
                            duel.originX = duel.x
                        }
                        // goalDiff is left minus right. second counts the event minutes at or
                        // after the current one, including this one.
                        val goalDiff = fr.getLeftScore() - fr.getRightScore()
                        val second = fr.eventMinutes.filter { it >= fr.eventIndex }.size
                        val missFirst = fr.isTense && goalDiff <= -1
                        // Example: in a tense match at 1–1, with events at 30, 60 and 85 and the
                        // current minute 60, second is 2, so missToWin holds.
                        val missToWin = fr.isTense && goalDiff == 0 && second <= 2
                        val missEqualiser = fr.averagePoint && goalDiff <= -2
                        // Only evaluated when isTense is true. last() throws if eventMinutes
                        // is empty.
                        val missGoalOfWin = fr.isTense &&
                            fr.eventIndex == fr.eventMinutes.last()
                        duel.needHelpToScore = missFirst || missToWin || missEqualiser || missGoalOfWin
                        duel.event = LineupSlot()
                        // The same control value is passed as both arguments here and to
                        // startRandomizer later.
                        val control = Focus.control
                        duel.setUpDuel(control, control)
                        duel.setInvisible(false)
                        val matchView = fr.duelBackground
                        matchView.fade(dur, visible = true)
                        // Slides in from one screen width to the right of its rest position. It
                        // uses the same 200 ms as the background fade. Then its cards show and,
                        // 1.5 s later, the control battle's randomizers start.
                        translateX(duel, ScreenMetrics.screenWidth() + duel.originX, duel.originX, dur, onEnd = {
                            duel.showCards()
                            FragmentNavigator.runDelayed(1500) { duel.startRandomizer(control, control) }
                        })
                    }
                }
            }
            // Unit is returned whether or not this call changed anything.
            Unit
        }
        27 -> (target as ZenneTecMenuFragment).rootView.findViewById<View>(R.id.actionButton)
        else -> {
            // Any other selector builds a picker with screenshot and clear-squad options; icons
            // and labels are paired by list index.
            val fr = target as PuzzlesFragment
            OptionPickerView(
                listOf("dropdown_ic_screenshot", "dropdown_ic_restart"),
                listOf("SCREENSHOT", "CLEAR SQUAD"),
                fr
            )
        }
    }
}
