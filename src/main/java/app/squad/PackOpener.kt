/*
 * Holds the pack-opening reward configuration: a list of surprise reward names, a ladder of bonus
 * tiers and two per-level point tables. The first two are loaded from PrefsStore JSON in the init
 * block, and built-in defaults are seeded when the stored value can't be read as a list. Both
 * point tables are fixed in code and never persisted. currentBonus picks the tier by reading the
 * index from storage on every call, and the companion reads the bonus point count straight from
 * storage, so neither depends on an instance's mutable fields.
 */
package app.squad

import app.autoclick.XorMaskedInt
import app.bonus.RewardState
import app.model.StorageKey
import app.reward.RewardItem
import app.ui3.PrefsStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Construction does storage reads and, when a stored list is missing, storage writes, so creating
 * an instance has side effects beyond memory.
 */
class PackOpener {

    var bonusUsed = false

    /**
     * Points per level for keys 75 through 99, 25 entries; a level outside that range gives null
     * from get, e.g. pointsByLevel[74] is null while pointsByLevel[84] holds 3250.
     */
    val pointsByLevel: Map<Int, XorMaskedInt>

    /**
     * Companion table to pointsByLevel that covers only 75 through 96, so levels 97 to 99 have an
     * entry in pointsByLevel but none here; level 84 maps to 155.
     */
    val pointsByLevelBonus: Map<Int, XorMaskedInt>

    companion object {
        // JvmStatic lets Java callers use PackOpener.getCurrentBonusPoints() without going through
        // Companion; the value is read from storage under packOpenerBonusPointsCurrent on each
        // call, not taken from the bonusPointsCurrent field.
        @JvmStatic
        fun getCurrentBonusPoints(): Int = PrefsStore.getInt(
            6,
            StorageKey.packOpenerBonusPointsCurrent
        )
    }

    var bonusLoaded = false
    var bonusPointsCurrent: Int = 0
    var bonusIndexCurrent = 0

    /**
     * Tiers are in ascending order of their first argument, 250 up to 2400 in the defaults;
     * currentBonus indexes into this list, so it must not be empty.
     */
    var bonuses: List<RewardState> = emptyList()

    /**
     * Only this class can reassign it, so after init it stays the stored or default list.
     */
    var surpriseRewards: List<String> = emptyList()
        private set

    init {
        // The as? casts check only for a List at runtime, since generic element types are erased;
        // a null or non-list result from Gson falls through to the run block.
        val gson = Gson()
        // Stored lists are used when present; otherwise the defaults are written back to storage
        surpriseRewards = gson.fromJson<Any?>(
            PrefsStore.getString(
                StorageKey.packOpenerSurpriseRewardedList
            ),
            object : TypeToken<List<String>>() {}.type
        ) as? List<String> ?: run {
            // The default order is kept as written, duplicates included: super_round appears at
            // positions 0, 2 and 6 of the eight entries.
            val surpriseRewardedList = listOf(
                "super_round",
                "op_special",
                "super_round",
                "random_special_1",
                "87_special",
                "triple_special",
                "super_round",
                "rainbow"
            )
            // Writing the defaults back means the next construction takes the stored branch and
            // skips this block.
            PrefsStore.put(
                surpriseRewardedList,
                StorageKey.packOpenerSurpriseRewardedList
            )
            surpriseRewardedList
        }

        // Each stored entry is a JSON object rebuilt by the RewardState map constructor; Gson
        // reads such objects into Map<String, Any> with numbers as Double, so that constructor
        // receives Double where whole numbers were written.
        bonuses = (Gson().fromJson<Any?>(
            PrefsStore.getString(
                StorageKey.packOpenerBonuses
            ),
            object : TypeToken<List<Map<String, Any>>>() {}.type
        ) as? List<Map<String, Any>>)?.map { RewardState(it) } ?: run {
            // Seven default tiers at 250, 500, 700, 950, 1200, 1600 and 2400. coins and coins2
            // grow with each tier, e.g. 500 and 10000 at 250 up to 5000 and 50000 at 2400. packs2
            // holds three items in the first four tiers, four in the next two and five in the
            // last.
            val rewards = listOf(
                RewardState(
                    250,
                    coins = RewardItem("coins", 500),
                    packs = listOf(
                        RewardItem("token_64", 1),
                        RewardItem("token_74", 1),
                        RewardItem("80+", 1),
                        RewardItem("rare", 1),
                        RewardItem("silver", 2),
                        RewardItem("bronze", 2)
                    ),
                    coins2 = RewardItem("coins", 10000),
                    packs2 = listOf(
                        RewardItem("special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("double_special", 1)
                    )
                ),
                RewardState(
                    500,
                    coins = RewardItem("coins", 1000),
                    packs = listOf(
                        RewardItem("token_64", 1),
                        RewardItem("token_74", 1),
                        RewardItem("80+", 1),
                        RewardItem("rare", 1),
                        RewardItem("silver", 2),
                        RewardItem("bronze", 2)
                    ),
                    coins2 = RewardItem("coins", 20000),
                    packs2 = listOf(
                        RewardItem("special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("double_special", 1)
                    )
                ),
                RewardState(
                    700,
                    coins = RewardItem("coins", 1500),
                    packs = listOf(
                        RewardItem("token_64", 1),
                        RewardItem("token_74", 1),
                        RewardItem("80+", 1),
                        RewardItem("rare", 1),
                        RewardItem("silver", 2),
                        RewardItem("bronze", 2)
                    ),
                    coins2 = RewardItem("coins", 25000),
                    packs2 = listOf(
                        RewardItem("special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("double_special", 1)
                    )
                ),
                RewardState(
                    950,
                    coins = RewardItem("coins", 2000),
                    packs = listOf(
                        RewardItem("token_64", 1),
                        RewardItem("token_74", 1),
                        RewardItem("80+", 1),
                        RewardItem("rare", 1),
                        RewardItem("silver", 2),
                        RewardItem("bronze", 2)
                    ),
                    coins2 = RewardItem("coins", 30000),
                    packs2 = listOf(
                        RewardItem("special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("double_special", 1)
                    )
                ),
                RewardState(
                    1200,
                    coins = RewardItem("coins", 2500),
                    packs = listOf(
                        RewardItem("token_64", 1),
                        RewardItem("token_74", 1),
                        RewardItem("80+", 1),
                        RewardItem("rare", 1),
                        RewardItem("silver", 2),
                        RewardItem("bronze", 2)
                    ),
                    coins2 = RewardItem("coins", 35000),
                    packs2 = listOf(
                        RewardItem("special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("double_special", 1),
                        RewardItem("triple_special", 1)
                    )
                ),
                RewardState(
                    1600,
                    coins = RewardItem("coins", 3500),
                    packs = listOf(
                        RewardItem("gold_super", 1),
                        RewardItem("token_64", 1),
                        RewardItem("token_74", 1),
                        RewardItem("80+", 2)
                    ),
                    coins2 = RewardItem("coins", 40000),
                    packs2 = listOf(
                        RewardItem("random_special_1", 1),
                        RewardItem("op_special", 1),
                        RewardItem("double_special", 1),
                        RewardItem("triple_special", 1)
                    )
                ),
                RewardState(
                    2400,
                    coins = RewardItem("coins", 5000),
                    packs = listOf(
                        RewardItem("gold_super", 1),
                        RewardItem("token_64", 1),
                        RewardItem("token_74", 1),
                        RewardItem("80+", 2)
                    ),
                    coins2 = RewardItem("coins", 50000),
                    packs2 = listOf(
                        RewardItem("random_special_1", 1),
                        RewardItem("85_special", 1),
                        RewardItem("op_special", 1),
                        RewardItem("double_special", 1),
                        RewardItem("triple_special", 1)
                    )
                )
            )
            // Tiers are stored through toMap so the map-based constructor above can rebuild them
            // on the next load.
            PrefsStore.put(
                rewards.map { it.toMap() },
                StorageKey.packOpenerBonuses
            )
            // The saved index is reset to 0 only when defaults are seeded; loading a stored list
            // leaves any saved index as it was, even if it points past the end.
            PrefsStore.put(
                0,
                StorageKey.packOpenerCurrentBonusIndex
            )
            // This list becomes bonuses only when the stored list was missing or unreadable.
            rewards
        }

        // Built fresh on every construction and never saved, so changes to these numbers take
        // effect without clearing storage.
        pointsByLevel = mapOf(
            75 to XorMaskedInt(200),
            76 to XorMaskedInt(250),
            77 to XorMaskedInt(300),
            78 to XorMaskedInt(350),
            79 to XorMaskedInt(400),
            80 to XorMaskedInt(450),
            81 to XorMaskedInt(500),
            82 to XorMaskedInt(1500),
            83 to XorMaskedInt(1600),
            84 to XorMaskedInt(3250),
            85 to XorMaskedInt(4000),
            86 to XorMaskedInt(4250),
            87 to XorMaskedInt(6100),
            88 to XorMaskedInt(6500),
            89 to XorMaskedInt(6900),
            90 to XorMaskedInt(10000),
            91 to XorMaskedInt(11000),
            92 to XorMaskedInt(12000),
            93 to XorMaskedInt(15000),
            94 to XorMaskedInt(16100),
            95 to XorMaskedInt(16500),
            96 to XorMaskedInt(17500),
            97 to XorMaskedInt(20000),
            98 to XorMaskedInt(23000),
            99 to XorMaskedInt(26000)
        )

        // Rises from 0 at level 75 to 11000 at level 96, with the largest single step between 90
        // and 91, from 2250 to 7000.
        pointsByLevelBonus = mapOf(
            75 to XorMaskedInt(0),
            76 to XorMaskedInt(1),
            77 to XorMaskedInt(2),
            78 to XorMaskedInt(3),
            79 to XorMaskedInt(4),
            80 to XorMaskedInt(23),
            81 to XorMaskedInt(45),
            82 to XorMaskedInt(60),
            83 to XorMaskedInt(125),
            84 to XorMaskedInt(155),
            85 to XorMaskedInt(300),
            86 to XorMaskedInt(450),
            87 to XorMaskedInt(770),
            88 to XorMaskedInt(1200),
            89 to XorMaskedInt(2010),
            90 to XorMaskedInt(2250),
            91 to XorMaskedInt(7000),
            92 to XorMaskedInt(7500),
            93 to XorMaskedInt(8000),
            94 to XorMaskedInt(9000),
            95 to XorMaskedInt(10000),
            96 to XorMaskedInt(11000)
        )
    }

    /**
     * Reads the tier index from storage on each call rather than using bonusIndexCurrent. An
     * out-of-range index, such as 9 with seven tiers or any negative value, gives null from
     * getOrNull and falls back to the first tier. An empty bonuses list makes bonuses[0] throw
     * IndexOutOfBoundsException.
     */
    fun currentBonus(): RewardState =
        bonuses.getOrNull(
            PrefsStore.getInt(
                6,
                StorageKey.packOpenerCurrentBonusIndex
            )
        ) ?: bonuses[0]
}
