/*
 * Holds one daily challenge (id, position in the week, conditions, rewards and difficulty) and
 * converts it to and from a string-keyed map for storage and remote data. Date labels, attempts
 * and completion are looked up through the manager's maps for the current AppState.level, so those
 * maps must already be loaded.
 */
package app.dotd

import app.backup2.DotdClock
import app.cards.RewardItem2 as RewardItem
import app.draft.AppServices
import app.sbc.SbcCondition
import app.state.AppState
import app.state.Difficulty
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.util.ValueConverter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DotdDay {

    var dotdId: Int = -1

    var dayIndex: Int = 0

    var conditions: List<SbcCondition> = emptyList()

    var rewards: List<RewardItem> = emptyList()

    var difficulty: Difficulty = Difficulty.none


    constructor()

    constructor(
        dotdId: Int,
        dayIndex: Int,
        conditions: List<SbcCondition>,
        rewards: List<RewardItem>,
        difficulty: Difficulty
    ) {
        this.dotdId = dotdId
        this.dayIndex = dayIndex
        this.conditions = conditions
        this.rewards = rewards
        this.difficulty = difficulty
    }

    /**
     * Reads the same keys that toMap writes, so a map round trip keeps every field; a list that is
     * absent or of another type becomes empty.
     */
    constructor(json: HashMap<String, Any?>) {
        dotdId = ValueConverter.toInt(0, json["id"])
        dayIndex = ValueConverter.toInt(0, json["dayIndex"])

        @Suppress("UNCHECKED_CAST")
        this.conditions = ((json["conditions"] as? List<Map<String, Any>>)
            ?: emptyList()).map {
            SbcCondition(HashMap(it))
        }

        @Suppress("UNCHECKED_CAST")
        this.rewards = ((json["rewards"] as? List<Map<String, Any>>)
            ?: emptyList()).map {
            RewardItem(HashMap(it))
        }

        // A difficulty name that matches no constant falls back to none instead of throwing.
        difficulty = try {
            Difficulty.valueOf(json["difficulty"].toString())
        } catch (e: IllegalArgumentException) {
            Difficulty.none
        }
    }

    fun toMap(): Map<String, Any> {
        return mapOf(
            Pair("id", dotdId),
            Pair("dayIndex", dayIndex),
            Pair("conditions", conditions.map { it.toMap() }),
            Pair("rewards", rewards.map { it.toMap() }),
            Pair("difficulty", difficulty.name)
        )
    }

    /**
     * Treats dotdId as whole days after a base timestamp in seconds, plus DotdClock's offset; with
     * offset 0 and dotdId 3 the instant is base + 259200 seconds, shown as an upper-cased month
     * name and day.
     */
    fun getDateLabel(): String {
        val offset =
            if (AppState.level == 26) 780685200 else DotdClock.startTimestamp
        return SimpleDateFormat(
            "MMMM d",
            Locale.US
        ).format(Date((DotdClock.timeOffset.value.toLong() + (dotdId * 86400 + offset)) * 1_000L))
            .uppercase()
    }

    /**
     * Writes into the map that getAttemptCounts returns and then persists it, so the new count
     * only sticks if loadDotds has stored that level's map.
     */
    fun incrementAttempts() {
        val count = AppServices.dotdManager().getAttemptCounts().getOrElse(dotdId) { 0 } + 1
        AppServices.dotdManager().getAttemptCounts()[dotdId] = count
        PreferenceStore.put(AppServices.dotdManager().getAttemptCounts(), StorageKey.dotdAttempts)
    }

    fun hasAttempted(): Boolean {
        return AppServices.dotdManager().getAttemptCounts()[dotdId] != null
    }

    val isCompleted: Boolean
        get() = AppServices.dotdManager().getCompletedIds().contains(dotdId)
}
