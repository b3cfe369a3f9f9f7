/*
 * Holds the My Club series, one progress entry per rating, and works out which of them are active
 * and shown. On construction it restores the saved list, or else builds entries for ratings 64 to
 * 99 and fills seven of them with fixed rewards, boosts and an expiry at the next weekly reset. It
 * then sorts the list, reads the active ratings, and applies any pending series update waiting in
 * storage. The list, the active ids and the visible subset are shared state, and only the
 * constructor and mergeNewSeries keep the visible subset in step with the ids. It also adds up
 * all-time wins and games for the stats screen.
 */
package app.lineup

import app.ui5.PreferenceStore
import app.state.AppState
import app.state.StorageKey
import app.typeref.TypeToken
import app.backup2.ResetTimes
import app.cards.CardQuery
import app.cards.RewardItem2
import app.sbc.SbcCondition

/**
 * Manages the My Club series list (ratings 64-99) and the ratings of the active series.
 */
class SeriesStore {
    /** The remote Fatal My Club update number the config loading last read. */
    @get:JvmName("updateNumberOf") var updateNumber = 0
    /**
     * Kept in ascending rating order once the constructor finishes, and saveSeries writes it back
     * to storage in whatever order it has at that moment.
     */
    var series: ArrayList<ClubProgress> = ArrayList()
    /**
     * The same builder instance is also returned by squadBuilder, so changes made through either
     * name are shared.
     */
    val settings = LineupBuilder2()
    /** The name the fatal match builds the AI lineup through. */
    val squadBuilder: LineupBuilder2 get() = settings
    /**
     * The entries of series whose rating is in activeIds, in series order, so they come out
     * ascending. It is recomputed only in the constructor and in mergeNewSeries, so replacing
     * activeIds or series elsewhere leaves it stale.
     */
    var visibleSeries: List<ClubProgress> = emptyList()
    var pendingCount: Int = 0
    @JvmField
    var activeIds: List<Int> = emptyList()

    /**
     * The order matters here: the list must be restored or built before the check for rating 64
     * and the sort, and activeIds must be read before mergeNewSeries, which may replace it.
     */
    init {
        val level = AppState.level

        val saved = PreferenceStore.getString2(StorageKey.fatalMyClubSeries, level)
        // Gson yields no list when nothing is stored or the JSON is not an array, and either case
        // falls through to building the default list.
        val fallback = AppState.gson.fromJson<Any?>(saved, SeriesMapsType().type) as? List<Map<String, Any?>>

        if (fallback != null) {
            // Restore from saved
            series = ArrayList(fallback.map { ClubProgress(it) })
        } else {
            // Default series 64-99
            series = ArrayList()
            val now = AppState.getElapsedSeconds()
            // This level shadows the outer one and holds an expiry moment in seconds, not the app
            // level. For example, 1000 elapsed seconds plus 3600 until the reset gives 4600.
            val level = now + ResetTimes.secondsUntilWeeklyReset()
            for (i in 64..99) {
                series.add(ClubProgress(i))
            }

            // Ratings of the predefined series, stored as the active ratings
            val fixedRatings = listOf(74, 78, 81, 83, 85, 90, 99)

            // These seven ratings become the stored active ratings, which the constructor reads
            // back a few steps later to build visibleSeries.
            PreferenceStore.putDefault(fixedRatings, StorageKey.fatalMyClubSeriesRatings)

            // Series 74
            val s74 = series.find { it.rating.value == fixedRatings[0] }
            // copyFrom overwrites the plain entry in place, so it keeps its slot in the list. The
            // series blocks differ only in points needed, rewards, boost conditions and boost
            // amounts, where each boost condition is paired with the boost amount list at the same
            // index.
            if (s74 != null) {
                s74.copyFrom(ClubProgress(
                    rating = fixedRatings[0], expireAt = level, pointsNeeded = 15,
                    rewards = listOf(
                        RewardItem2(CardQuery(color = "icon", minRating = 86, maxRating = 88, newProbability = 75), 1),
                        RewardItem2("pp_best_1", 1),
                        RewardItem2("special", 2),
                        RewardItem2("coins", 20000),
                    ),
                    boostConditions = listOf(
                        SbcCondition("nation", "min", "21", 1),
                        SbcCondition("nation", "min", "54", 1),
                    ),
                    boostAmounts = listOf(
                        listOf("attack,1", "defense,1"),
                        listOf("control,1"),
                    ),
                ))
            }

            // Series 78
            val s78 = series.find { it.rating.value == fixedRatings[1] }
            if (s78 != null) {
                s78.copyFrom(ClubProgress(
                    rating = fixedRatings[1], expireAt = level, pointsNeeded = 15,
                    rewards = listOf(
                        RewardItem2("token_86", 1),
                        RewardItem2("pp_special_81_84", 1),
                        RewardItem2("op_special", 2),
                        RewardItem2("coins", 25000),
                    ),
                    boostConditions = listOf(
                        SbcCondition("league", "min", "53", 1),
                        SbcCondition("nations", "min", "", 8),
                    ),
                    boostAmounts = listOf(
                        listOf("all_stats,2"),
                        listOf("attack,2"),
                    ),
                ))
            }

            // Series 81
            val s81 = series.find { it.rating.value == fixedRatings[2] }
            if (s81 != null) {
                s81.copyFrom(ClubProgress(
                    rating = fixedRatings[2], expireAt = level, pointsNeeded = 15,
                    rewards = listOf(
                        RewardItem2("rainbow", 2),
                        RewardItem2("totw", 2),
                        RewardItem2("op_special", 1),
                        RewardItem2("coins", 25000),
                    ),
                    boostConditions = listOf(
                        SbcCondition("nations", "min", "", 7),
                        SbcCondition("club", "min", "73", 1),
                    ),
                    boostAmounts = listOf(
                        listOf("control,3"),
                        listOf("all_stats,2"),
                    ),
                ))
            }

            // Series 83
            val s83 = series.find { it.rating.value == fixedRatings[3] }
            if (s83 != null) {
                s83.copyFrom(ClubProgress(
                    rating = fixedRatings[3], expireAt = level, pointsNeeded = 16,
                    rewards = listOf(
                        RewardItem2("pp_special_86_89", 1),
                        RewardItem2("op_special", 2),
                        RewardItem2("rainbow", 1),
                        RewardItem2("coins", 25000),
                    ),
                    boostConditions = listOf(
                        SbcCondition("leagues", "min", "", 5),
                        SbcCondition("color", "min", "totw_gold", 1),
                    ),
                    boostAmounts = listOf(
                        listOf("control,3"),
                        listOf("attack,2", "defense,3"),
                    ),
                ))
            }

            // Series 85
            val s85 = series.find { it.rating.value == fixedRatings[4] }
            if (s85 != null) {
                // This reward is a query for one specific hero card id, unlike the 74 series,
                // which asks for an icon in a rating range of 86 to 88.
                s85.copyFrom(ClubProgress(
                    rating = fixedRatings[4], expireAt = level, pointsNeeded = 21,
                    rewards = listOf(
                        RewardItem2(CardQuery(ids = listOf("id274966"), color = "hero"), 1),
                        RewardItem2("special", 3),
                        RewardItem2("pp_new_83_86", 1),
                        RewardItem2("coins", 30000),
                    ),
                    boostConditions = listOf(
                        SbcCondition("nation", "min", "52", 1),
                        SbcCondition("club", "min", "10", 1),
                    ),
                    boostAmounts = listOf(
                        listOf("attack,3", "control,2"),
                        listOf("all_stats,2"),
                    ),
                ))
            }

            // Series 90
            val s90 = series.find { it.rating.value == fixedRatings[5] }
            if (s90 != null) {
                s90.copyFrom(ClubProgress(
                    rating = fixedRatings[5], expireAt = level, pointsNeeded = 15,
                    rewards = listOf(
                        RewardItem2("triple_special", 1),
                        RewardItem2("pp_new_83_86", 1),
                        RewardItem2("op_special", 2),
                        RewardItem2("coins", 25000),
                    ),
                    boostConditions = listOf(
                        SbcCondition("league", "min", "13", 1),
                        SbcCondition("clubs", "min", "", 8),
                    ),
                    boostAmounts = listOf(
                        listOf("attack,3", "control,3"),
                        listOf("defense,2"),
                    ),
                ))
            }

            // Series 99
            val s99 = series.find { it.rating.value == fixedRatings[6] }
            if (s99 != null) {
                s99.copyFrom(ClubProgress(
                    rating = fixedRatings[6], expireAt = level, pointsNeeded = 21,
                    rewards = listOf(
                        RewardItem2("token_89", 1),
                        RewardItem2("rainbow", 1),
                        RewardItem2("special", 3),
                        RewardItem2("coins", 35000),
                    ),
                    boostConditions = listOf(
                        SbcCondition("color", "min", "icon", 1),
                        SbcCondition("color", "min", "hero", 1),
                    ),
                    boostAmounts = listOf(
                        listOf("all_stats,3"),
                        listOf("all_stats,3"),
                    ),
                ))
            }

            // Save
            PreferenceStore.putDefault(series.map { it.toMap() }, StorageKey.fatalMyClubSeries)
        }

        // Add series 64-74 if series 64 is missing
        if (series.none { it.rating.value == 64 }) {
            // Appends eleven entries, one per rating from 64 to 74, at the end of the list, and
            // the sort below moves them to the front.
            for (i in 64..74) {
                series.add(ClubProgress(rating = i))
            }
            // This saves before the sort, so storage holds the appended entries after the older
            // ones until the next save.
            saveSeries()
        }

        // Sort ascending
        series = ArrayList(series.sortedWith { a, b -> a.rating.value.compareTo(b.rating.value) })

        // Active series ratings
        val activeRaw = PreferenceStore.getString2(StorageKey.fatalMyClubSeriesRatings, level)
        // A missing or unreadable value leaves activeIds empty, which makes visibleSeries empty as
        // well.
        val activeList = AppState.gson.fromJson<Any?>(activeRaw, IdListType().type) as? List<Int>
        activeIds = activeList ?: emptyList()
        // For example, active ids [74, 78] with the sorted list give a visible list of exactly the
        // 74 and 78 entries, in that order.
        visibleSeries = series.filter { it.rating.value in activeIds }

        // Merge new series
        mergeNewSeries()
    }

    fun getActiveIds(): List<Int> = activeIds

    /**
     * Returns the latest expireAt across all series, or 0 when the list is empty. Entries with
     * expireAt 4600 and 0 give 4600.
     */
    fun getMaxLevel(): Int = series.maxOfOrNull { it.expireAt } ?: 0

    /**
     * Counts every all-time game across all series. For example, one series with 3 wins, 1 draw
     * and 2 losses plus another with 1 win gives 7.
     */
    fun getTotalCost(): Int = series.sumOf { it.allTimeWins.value + it.allTimeDraws.value + it.allTimeLosses.value }

    fun sumGradeValues(): Int = series.sumOf { it.allTimeWins.value }

    // The My Club statistics in the form the stats screen reads them: every club series, all-time
    // games (wins, draws and losses) and all-time wins.
    val clubs: ArrayList<ClubProgress> get() = series
    fun gamesPlayed(): Int = getTotalCost()
    fun wins(): Int = sumGradeValues()
    /**
     * seasons and clubs hand out the same list object as series, so changes made through them
     * change the store.
     */
    val seasons: ArrayList<ClubProgress> get() = series
    fun totalGamesPlayed(): Int = getTotalCost()
    fun totalWins(): Int = sumGradeValues()

    /** Save series to storage. */
    fun saveSeries() {
        // Stores each entry as a map, the same shape the constructor parses back with
        // SeriesMapsType.
        PreferenceStore.putDefault(series.map { it.toMap() }, StorageKey.fatalMyClubSeries)
    }

    /** Merge new series data from fatalMyClubNewSeries. */
    fun mergeNewSeries() {
        // Each guard returns without touching storage, so a pending update stays stored and is
        // tried again on the next call.
        if (!AppState.isLatestLevel()) return
        if (!PreferenceStore.has(StorageKey.fatalMyClubNewSeries)) return

        if (AppState.puzzleModel.seasonEnded) return

        val level = AppState.level
        // A stored value that is not a list of maps also returns early and is left in place.
        val newData = AppState.gson.fromJson<Any?>(
            PreferenceStore.getString2(StorageKey.fatalMyClubNewSeries, level),
            RefreshMapsType().type,
        ) as? List<Map<String, Any?>> ?: return

        // Merge new series
        val newSeriesList = newData.map { ClubProgress(it) }
        // A new entry whose rating has no match in series is dropped here, but its rating still
        // goes into activeIds below, where it matches nothing in visibleSeries.
        newSeriesList.forEach { newSeries ->
            series.find { it.rating.value == newSeries.rating.value }?.copyFrom(newSeries)
        }

        // Update active ids
        activeIds = newSeriesList.map { it.rating.value }
        // The update replaces the active set entirely rather than adding to it, so ratings that
        // are not in the new data stop being visible.
        visibleSeries = series.filter { it.rating.value in activeIds }
        PreferenceStore.putDefault(activeIds, StorageKey.fatalMyClubSeriesRatings)

        // Cleanup
        saveSeries()
        // The pending update is removed only after the ids and series are saved, so each update is
        // applied once.
        PreferenceStore.remove2(StorageKey.fatalMyClubNewSeries)
    }

    companion object {
        /** Reads the stored My Club update number. */
        @JvmStatic
        fun getUpdateNumber(): Int = PreferenceStore.getInt(StorageKey.fatalMyClubUpdateNumber, null, 6)
    }

    /**
     * Anonymous TypeToken subclasses keep the full generic type at runtime so that Gson can parse
     * into it. SeriesMapsType and RefreshMapsType describe the same list-of-maps shape.
     */
    private class SeriesMapsType : TypeToken<List<Map<String, Any>>>()
    private class IdListType : TypeToken<List<Int>>()
    private class RefreshMapsType : TypeToken<List<Map<String, Any>>>()
}
