package app.leaderboard

import app.draft3.SortComparator
import app.draft4.CompositeStatsComparator
import app.draft4.PlayerStats

/** Players who scored, most goals first; equal goals put more assists first. */
fun getTopGoalStats(stats: Map<String, PlayerStats>): List<PlayerStats> =
    stats.values.filter { it.goals > 0 }.sortedWith(CompositeStatsComparator(SortComparator(1)))

/** Players who assisted, most assists first; equal assists put more goals first. */
fun getTopAssistStats(stats: Map<String, PlayerStats>): List<PlayerStats> =
    stats.values.filter { it.assists > 0 }
        .sortedWith(compareByDescending<PlayerStats> { it.assists }.thenByDescending { it.goals })
