/*
 * Models one rank with id, name, percent, rewards, points and an update number. It can be built
 * from a decoded map, from a JSON hash map or from explicit values, and toMap turns it back into a
 * map. Its display helpers read the global game mode to pick resource names and labels, so their
 * results change whenever AppState.mode changes.
 */
package app.zallalin

import app.cards.RewardItem2
import app.convert.toInt
import app.draft.AppServices
import app.market.ObfuscatedInt
import app.state.AppState
import app.state.GameMode
import app.ui5.ResourceUtils

class Rank {
    val points = ObfuscatedInt(0)
    var id = 0
    var name: String = ""
    var percent = 0
    var rewards: List<RewardItem2> = emptyList()
    @JvmField
    var updateNumber = 0

    /**
     * Numeric entries go through toInt with 0 as the fallback argument, while a missing name
     * becomes the text "null" through toString. A missing or non-list rewards value yields no
     * rewards, and any element that is not a map makes the cast throw.
     */
    constructor(encodedData: Map<String, Any>) {
        id = encodedData["id"].toInt(0)
        name = encodedData["name"].toString()
        percent = encodedData["percent"].toInt(0)
        rewards = ((encodedData["rewards"] as? List<*>) ?: emptyList<Any>())
            .map { RewardItem2(it as Map<String, Any>) }
        setPoints(encodedData["points"].toInt(0))
        updateNumber = encodedData["updateNumber"].toInt(0)
    }

    /**
     * Decodes the same keys as the map constructor, but each reward element must be a HashMap, so
     * a reward stored as another kind of map throws.
     */
    constructor(json: HashMap<String, Any?>) {
        id = json["id"].toInt(0)
        name = json["name"].toString()
        percent = json["percent"].toInt(0)
        rewards = ((json["rewards"] as? List<*>) ?: emptyList<Any>())
            .map { RewardItem2(it as HashMap<String, Any?>) }
        setPoints(json["points"].toInt(0))
        updateNumber = json["updateNumber"].toInt(0)
    }

    constructor() {
    }

    constructor(
        id: Int,
        name: String,
        percent: Int,
        points: Int,
        rewards: List<RewardItem2>
    ) {
        this.id = id
        this.name = name
        this.percent = percent
        setPoints(points)
        this.rewards = rewards
    }

    /**
     * The state that holds the current rank depends on the game mode: zenneTec, zalbeDor, or
     * neither.
     */
    fun isCurrentRank(): Boolean {
        var mCurrentRank = if (AppState.mode == GameMode.zenneTec)
            AppServices.zenneTecState.rewards.currentRank.id
        else if (AppState.mode == GameMode.zalbeDor)
            AppServices.zalbeDor.cache.currentRank.id
        else
            AppServices.zallaLinHelper.currentRank.id
        return id == mCurrentRank
    }

    /**
     * Ids 0 to 3 use a mode-specific prefix in the duos modes, e.g. id 2 in zenneTec gives
     * "pack_duos_ranks_badge_2".
     */
    fun getBadgeResId(): Int {
        val id = id
        val zenneTec =
            id <= 3 && AppState.mode == GameMode.zenneTec
        val zalbeDor =
            id <= 3 && AppState.mode == GameMode.zalbeDor
        // Ids above 3 use draft_ranks_badge_ in every mode; e.g. id 5 in zalbeDor gives
        // draft_ranks_badge_5.
        return ResourceUtils.getDrawableId((if (zenneTec) "pack_duos_ranks_badge_" else if (zalbeDor) "draft_duos_ranks_badge_" else "draft_ranks_badge_") + id)
    }

    fun getTier(): String {
        // Id 0 maps to legend, 1 to 3 to elite, 4 to 6 to gold and higher ids to silver. Only
        // upper bounds are checked, so negative ids land in elite.
        return if (id == 0) {
            "legend"
        } else if (id <= 3) {
            "elite"
        } else if (id <= 6) {
            "gold"
        } else {
            "silver"
        }
    }

    /**
     * Only zalbeDor has its own name prefix; zenneTec uses the draft_ranks_name_ one.
     */
    fun getNameResId(): Int {
        val prefix: String
        val id = id
        val zalbeDor = AppState.mode == GameMode.zalbeDor
        // E.g. id 2 gives draft_duos_ranks_name_2 in zalbeDor and draft_ranks_name_2 in every
        // other mode.
        prefix = if (id <= 3 && zalbeDor) "draft_duos_ranks_name_" else "draft_ranks_name_"
        return ResourceUtils.getDrawableId(prefix + id)
    }

    /** The stored form of the rank (as the Pack Duos snapshot listener saves it). */
    fun toStorable(): Map<String, Any> = toMap()

    /**
     * Writes the keys both map constructors read, with points unwrapped to an Int, so
     * Rank(toMap()) keeps the id, name, percent, points and update number.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to id,
            "name" to name,
            "percent" to percent,
            "rewards" to rewards.map { it.toMap() },
            "points" to points.value,
            "updateNumber" to updateNumber
        )
    }

    fun getPercentLabel(): String {
        val percent = percent
        // Percent 0 shows TOP 0.5% in zenneTec and zalbeDor and TOP 0.1% in any other mode, and
        // 100 shows TOP 99%. Any other value is printed as is, e.g. 5 gives "TOP 5%".
        return if (percent == 0) {
            val mode = AppState.mode;
            if (mode == GameMode.zenneTec || mode == GameMode.zalbeDor) {
                "TOP 0.5%"
            } else {
                "TOP 0.1%"
            }
        } else if (percent == 100) {
            "TOP 99%"
        } else {
            "TOP $percent%"
        }
    }

    fun setPoints(newPoints: Int) {
        points.value = newPoints
    }

    // The property forms the callers of the former app.ranks.SeasonRank twin read.
    val rank: Int get() = id
    /**
     * Without JvmName, these getters would compile to getBadgeResId and getPercentLabel and clash
     * with the functions of the same names.
     */
    val badgeResId: Int @JvmName("badgeResIdValue") get() = getBadgeResId()
    val percentLabel: String @JvmName("percentLabelValue") get() = getPercentLabel()
    val tierName: String get() = getTier()
    fun drawableId(): Int = getBadgeResId()
}
