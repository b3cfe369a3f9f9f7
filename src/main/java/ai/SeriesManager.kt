package ai

import app.challenge3.SbcCondition
import app.state.AppState
import app.model.StorageKey
import app.reward.CardQuery
import app.reward.RewardItem
import app.squad.WeekTimer
import ui.PrefsStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Owns every club series and keeps three views in step: series holds all of them sorted by rating,
 * ratingIds holds the ratings picked for display, and visibleSeries is the part of series whose
 * rating is in ratingIds; init fills all three, and mergeNewSeries can replace the last two.
 */
class SeriesManager {
    var position: Int = 0
    val key: LineupBuilder2 = LineupBuilder2()
    /**
     * After init this is sorted ascending by rating; saveSeries writes this whole list, not just
     * the visible part.
     */
    var series: ArrayList<ClubSeries> = ArrayList()
    /**
     * Recomputed from series and ratingIds whenever either changes; a rating in ratingIds with no
     * matching series simply adds nothing.
     */
    var visibleSeries: List<ClubSeries> = emptyList()
    var ratingIds: List<Int> = emptyList()

    /**
     * Sums allTimeWins over every series, visible or not; an empty list gives 0.
     */
    fun totalPrice(): Int = series.sumOf { it.allTimeWins.value() }
    /**
     * Returns the largest expireAt of any series, or 0 when there are none.
     */
    fun maxRating(): Int = series.maxOfOrNull { it.expireAt } ?: 0
    /**
     * Adds wins, draws and losses over all series; for example two series with 3/1/2 and 0/4/0
     * give 10.
     */
    fun totalValue(): Int = series.sumOf { it.allTimeWins.value() + it.allTimeDraws.value() + it.allTimeLosses.value() }

    init {
        // When the stored value does not parse to a list of maps, the safe cast leaves saved null
        // and the first-start branch below builds the defaults.
        val saved = Gson().fromJson<Any>(
            PrefsStore.getString2(StorageKey.fatalMyClubSeries),
            object : TypeToken<List<Map<String, Any>>>() {}.getType()
        ) as? List<Map<String, Any>>

        var loaded: ArrayList<ClubSeries>
        if (saved == null) {
            // First start: create the default series for ratings 64..99
            loaded = ArrayList()
            // Builds one plain series per rating from 64 through 99, 36 entries in all, before
            // seven of them are given full settings.
            var i = 64
            // One deadline shared by all seven configured series: the current elapsed seconds plus
            // the seconds left until Saturday.
            val expireAt = AppState.getElapsedSeconds() + WeekTimer.secondsUntilSaturday()
            while (i < 100) {
                loaded.add(ClubSeries(i))
                i++
            }

            // These seven ratings are stored as the displayed set, so visibleSeries later holds
            // exactly these series.
            val currentUpdate = intArrayOf(75, 77, 80, 82, 85, 90, 99)
            PrefsStore.put(currentUpdate.toList(), StorageKey.fatalMyClubSeriesRatings)

            // Each block looks up the series with one of the seven ratings and overwrites it in
            // place with copyFrom; the null check guards the !! below, and since the loop above
            // created 64..99 every lookup finds its match.
            if (loaded.find { it.rating.value() == currentUpdate[0] } != null) {
                val iconCard = CardQuery(color = "icon", minRating = 86, maxRating = 88, minStat = 75)
                loaded.find { it.rating.value() == currentUpdate[0] }!!.copyFrom(ClubSeries(
                    currentUpdate[0], expireAt, 15,
                    arrayOf(
                        RewardItem(iconCard, 1),
                        RewardItem("pp_best_1", 1),
                        RewardItem("special", 2),
                        RewardItem("coins", 20000)
                    ).toList(),
                    arrayOf(
                        SbcCondition("nation", "min", "21", 1),
                        SbcCondition("nation", "min", "52", 1)
                    ).toList(),
                    arrayOf(
                        arrayOf("attack,1", "defense,1").toList(),
                        listOf("control,1")
                    ).toList()
                ))
            }

            // Same pattern for the second rating, with its own rewards, conditions and goal
            // groups.
            if (loaded.find { it.rating.value() == currentUpdate[1] } != null) {
                loaded.find { it.rating.value() == currentUpdate[1] }!!.copyFrom(ClubSeries(
                    currentUpdate[1], expireAt, 15,
                    arrayOf(
                        RewardItem("token_86", 1),
                        RewardItem("pp_special_81_84", 1),
                        RewardItem("op_special", 2),
                        RewardItem("coins", 25000)
                    ).toList(),
                    arrayOf(
                        SbcCondition("league", "min", "31", 1),
                        SbcCondition("clubs", "min", "", 8)
                    ).toList(),
                    arrayOf(listOf("control,2"), listOf("attack,2")).toList()
                ))
            }

            // Same pattern for the third rating.
            if (loaded.find { it.rating.value() == currentUpdate[2] } != null) {
                loaded.find { it.rating.value() == currentUpdate[2] }!!.copyFrom(ClubSeries(
                    currentUpdate[2], expireAt, 15,
                    arrayOf(
                        RewardItem("rainbow", 2),
                        RewardItem("totw", 2),
                        RewardItem("op_special", 1),
                        RewardItem("coins", 25000)
                    ).toList(),
                    arrayOf(
                        SbcCondition("colors", "min", "", 5),
                        SbcCondition("club", "min", "45", 1)
                    ).toList(),
                    arrayOf(listOf("all_stats,1"), listOf("attack,2")).toList()
                ))
            }

            // Same pattern for the fourth rating; its third constructor argument is 16 rather than
            // 15.
            if (loaded.find { it.rating.value() == currentUpdate[3] } != null) {
                loaded.find { it.rating.value() == currentUpdate[3] }!!.copyFrom(ClubSeries(
                    currentUpdate[3], expireAt, 16,
                    arrayOf(
                        RewardItem("pp_special_86_89", 1),
                        RewardItem("op_special", 2),
                        RewardItem("rainbow", 1),
                        RewardItem("coins", 25000)
                    ).toList(),
                    arrayOf(
                        SbcCondition("leagues", "min", "", 4),
                        SbcCondition("color", "min", "totw_gold", 1)
                    ).toList(),
                    arrayOf(listOf("all_stats,1"), listOf("defense,3")).toList()
                ))
            }

            // Same pattern for the fifth rating; its first reward is a card limited to the ids in
            // heroIds.
            if (loaded.find { it.rating.value() == currentUpdate[4] } != null) {
                val heroIds = listOf("id5740")
                val heroCard = CardQuery(ids = heroIds, color = "hero")
                loaded.find { it.rating.value() == currentUpdate[4] }!!.copyFrom(ClubSeries(
                    currentUpdate[4], expireAt, 21,
                    arrayOf(
                        RewardItem(heroCard, 1),
                        RewardItem("special", 3),
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("coins", 30000)
                    ).toList(),
                    arrayOf(
                        SbcCondition("nation", "min", "34", 1),
                        SbcCondition("club", "min", "11", 1)
                    ).toList(),
                    arrayOf(
                        arrayOf("attack,2", "control,2").toList(),
                        listOf("all_stats,2")
                    ).toList()
                ))
            }

            // Same pattern for the sixth rating.
            if (loaded.find { it.rating.value() == currentUpdate[5] } != null) {
                loaded.find { it.rating.value() == currentUpdate[5] }!!.copyFrom(ClubSeries(
                    currentUpdate[5], expireAt, 15,
                    arrayOf(
                        RewardItem("triple_special", 1),
                        RewardItem("pp_new_83_86", 1),
                        RewardItem("op_special", 2),
                        RewardItem("coins", 25000)
                    ).toList(),
                    arrayOf(
                        SbcCondition("league", "min", "16", 1),
                        SbcCondition("nations", "min", "", 8)
                    ).toList(),
                    arrayOf(
                        arrayOf("attack,3", "control,3").toList(),
                        listOf("defense,2")
                    ).toList()
                ))
            }

            // Same pattern for the seventh rating; both of its goal groups hold the same entry.
            if (loaded.find { it.rating.value() == currentUpdate[6] } != null) {
                loaded.find { it.rating.value() == currentUpdate[6] }!!.copyFrom(ClubSeries(
                    currentUpdate[6], expireAt, 21,
                    arrayOf(
                        RewardItem("token_89", 1),
                        RewardItem("rainbow", 1),
                        RewardItem("special", 3),
                        RewardItem("coins", 35000)
                    ).toList(),
                    arrayOf(
                        SbcCondition("color", "min", "hero", 1),
                        SbcCondition("color", "min", "cornerstones", 1)
                    ).toList(),
                    arrayOf(listOf("all_stats,3"), listOf("all_stats,3")).toList()
                ))
            }

            // Stores the defaults right away, so later starts take the saved branch instead of
            // building them again.
            PrefsStore.put(loaded.map(ClubSeries::toMap), StorageKey.fatalMyClubSeries)
            loaded = ArrayList(loaded)
        } else {
            // Rebuilds each series from its stored map, in stored order.
            loaded = ArrayList(saved.map { ClubSeries(it) })
        }

        series = loaded
        // Add the low-rated series 64..74 when they are missing
        if (series.isEmpty() || !series.any { it.rating.value() == 64 }) {
            for (i in 64 until 75) {
                series.add(ClubSeries(i))
            }
            saveSeries()
        }
        // Sorting comes after the append so the new low ratings end up first.
        series = ArrayList(series.sortedWith(IdComparator()))

        val ratingSaved = Gson().fromJson<Any>(
            PrefsStore.getString2(StorageKey.fatalMyClubSeriesRatings),
            object : TypeToken<List<Int>>() {}.getType()
        ) as? List<Int>
        // With no stored ratings, ratingIds is empty and so is visibleSeries.
        ratingIds = ratingSaved ?: emptyList()
        visibleSeries = series.filter { it.rating.value() in ratingIds }

        // Runs last so a pending update can override the ratingIds and visibleSeries set just
        // above.
        mergeNewSeries()
    }

    /**
     * Orders series by rating ascending; Integer.compare returns the sign without subtracting the
     * two values.
     */
    class IdComparator : Comparator<ClubSeries> {
        override fun compare(o1: ClubSeries, o2: ClubSeries): Int {
            return java.lang.Integer.compare(o1.rating.value(), o2.rating.value())
        }
    }

    /**
     * Writes every series as a map under the same key the constructor reads.
     */
    fun saveSeries() {
        PrefsStore.put(series.map(ClubSeries::toMap), StorageKey.fatalMyClubSeries)
    }

    /**
     * Applies a pending list of series at most once: nothing happens when there is no pending key
     * or when puzzleModel.shown is true.
     */
    fun mergeNewSeries() {
        if (!PrefsStore.hasKey(StorageKey.fatalMyClubNewSeries) || AppState.puzzleModel.shown) return
        val newList = Gson().fromJson<Any>(
            PrefsStore.getString2(StorageKey.fatalMyClubNewSeries),
            object : TypeToken<List<Map<String, Any>>>() {}.getType()
        ) as? List<Map<String, Any>>
            ?: return
        val newSeries = newList.map { ClubSeries(it) }
        // Pending entries update existing series by matching rating; an entry whose rating has no
        // series is not added.
        newSeries.forEach { entry ->
            series.find { it.rating.value() == entry.rating.value() }?.let { existing -> existing.copyFrom(entry) }
        }
        // The displayed set becomes exactly the pending ratings, even ones with no series; for
        // example pending 80 and 200 give ratingIds [80, 200] and visibleSeries holds only the 80
        // series.
        ratingIds = newSeries.map { it -> it.rating.value() }
        visibleSeries = series.filter { it.rating.value() in ratingIds }
        PrefsStore.put(ratingIds, StorageKey.fatalMyClubSeriesRatings)
        saveSeries()
        // The pending key is removed only after both writes, so it stays stored until the ratings
        // and series have been saved.
        PrefsStore.remove2(StorageKey.fatalMyClubNewSeries)
    }

    companion object {
        @JvmStatic
        fun currentUpdateNumber(): Int = PrefsStore.getInt(6, StorageKey.fatalMyClubUpdateNumber)
    }
}
