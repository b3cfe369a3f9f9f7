/*
 * Holds the pack opener's bonus tiers, surprise round names and two level tables, and fills the
 * tiers and names as soon as an instance is built. The init block calls loadConfig, which picks
 * one of two sources by AppState.isLatestLevel(). The first is JSON read from PreferenceStore
 * under keys tied to AppState.level, with built-in defaults passed to putDefault when that read
 * fails. The second is fixed in-code lists that are neither read nor stored. currentBonus then
 * pairs the loaded bonuses with an index kept in PreferenceStore, and the companion reads a points
 * value from the same store.
 */
package app.backup2

import app.cards.RewardItem2 as RewardItem
import app.market.ObfuscatedInt
import app.models.RewardConfig
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.typeref.TypeToken

class PackOpenerConfig {
    /** The remote update number of the pack opener bonuses the config loading last read. */
    var bonusesUpdateNumber = 0

    /**
     * Starts at 0 and is never assigned in this class, like currentRound, enabled and loaded;
     * loadConfig leaves all four at their initial values.
     */
    var currentLevel: Int = 0
    /**
     * Declared above the init block, so this emptyList initializer runs before loadConfig replaces
     * it. If it were moved below init, it would reset bonuses to empty after loading.
     */
    var bonuses: List<RewardConfig> = emptyList()

    /**
     * As a JvmField, surpriseRounds is a plain field for Java callers, with no getter or setter.
     * It too must stay above init, or its empty default would overwrite what loadConfig sets.
     */
    @JvmField
    var surpriseRounds: List<String> = emptyList()
    var loaded: Boolean = false
    @JvmField
    var currentRound: Int = 0
    var enabled: Boolean = false

    /**
     * Subclassing fixes the generic argument, so .type carries List<String> into the fromJson call
     * in loadConfig.
     */
    class SurpriseRoundListType : TypeToken<List<String>>()
    /**
     * Bonuses are stored as a list of string-keyed maps. loadConfig parses to that shape and turns
     * each map into a RewardConfig.
     */
    class BonusListType : TypeToken<List<Map<String, Any>>>()

    /**
     * The stored index is used only when it falls inside bonuses; otherwise the first tier is
     * returned. For example, index 6 saved against the seven default tiers gives null from
     * getOrNull on the six-tier list of the other branch, so bonuses[0] is used. An empty bonuses
     * list makes bonuses[0] throw.
     */
    fun currentBonus(): RewardConfig = bonuses.getOrNull(PreferenceStore.getInt(StorageKey.packOpenerCurrentBonusIndex)) ?: bonuses[0]

    companion object {
        /**
         * Has no backing field, so every access reads PreferenceStore again. It does not need a
         * PackOpenerConfig instance.
         */
        val currentBonusPoints: Int
            get() = PreferenceStore.getInt(StorageKey.packOpenerBonusPointsCurrent)
    }

    init {
        // Runs before the two level tables below are initialized, since Kotlin runs property
        // initializers and init blocks in declaration order. loadConfig must therefore not read
        // levelPointsTable or levelRewardTable.
        loadConfig()
    }

    val levelPointsTable: Map<Int, ObfuscatedInt> = mapOf(
        75 to ObfuscatedInt(200),
        76 to ObfuscatedInt(250),
        77 to ObfuscatedInt(300),
        78 to ObfuscatedInt(350),
        79 to ObfuscatedInt(400),
        80 to ObfuscatedInt(450),
        81 to ObfuscatedInt(500),
        82 to ObfuscatedInt(1500),
        83 to ObfuscatedInt(1600),
        84 to ObfuscatedInt(3250),
        85 to ObfuscatedInt(4000),
        86 to ObfuscatedInt(4250),
        87 to ObfuscatedInt(6100),
        88 to ObfuscatedInt(6500),
        89 to ObfuscatedInt(6900),
        90 to ObfuscatedInt(10000),
        91 to ObfuscatedInt(11000),
        92 to ObfuscatedInt(12000),
        93 to ObfuscatedInt(15000),
        94 to ObfuscatedInt(16100),
        95 to ObfuscatedInt(16500),
        96 to ObfuscatedInt(17500),
        97 to ObfuscatedInt(20000),
        98 to ObfuscatedInt(23000),
        99 to ObfuscatedInt(26000)
    )

    /**
     * Has 22 keys, 75 through 96, so keys 97 to 99 exist in levelPointsTable but give null here.
     */
    val levelRewardTable: Map<Int, ObfuscatedInt> = mapOf(
        75 to ObfuscatedInt(0),
        76 to ObfuscatedInt(1),
        77 to ObfuscatedInt(2),
        78 to ObfuscatedInt(3),
        79 to ObfuscatedInt(4),
        80 to ObfuscatedInt(23),
        81 to ObfuscatedInt(45),
        82 to ObfuscatedInt(60),
        83 to ObfuscatedInt(125),
        84 to ObfuscatedInt(155),
        85 to ObfuscatedInt(300),
        86 to ObfuscatedInt(450),
        87 to ObfuscatedInt(770),
        88 to ObfuscatedInt(1200),
        89 to ObfuscatedInt(2010),
        90 to ObfuscatedInt(2250),
        91 to ObfuscatedInt(7000),
        92 to ObfuscatedInt(7500),
        93 to ObfuscatedInt(8000),
        94 to ObfuscatedInt(9000),
        95 to ObfuscatedInt(10000),
        96 to ObfuscatedInt(11000)
    )

    // Stored lists are used when present; otherwise the defaults are used and written back.
    fun loadConfig() {
        // Only this branch touches storage. The else branch rebuilds fixed lists on every call.
        if (AppState.isLatestLevel()) {

            // A null result or any non-list value fails the as? cast and falls through to the
            // default list.
            surpriseRounds = AppState.gson.fromJson<Any>(
                PreferenceStore.getString(StorageKey.packOpenerSurpriseRewardedList, AppState.level),
                SurpriseRoundListType().type
            ) as? List<String> ?: listOf(
                "super_round",
                "op_special",
                "super_round",
                "random_special_1",
                "87_special",
                "triple_special",
                "super_round",
                "rainbow"
            ).also {
                // The .also is attached to the listOf call, not to the whole elvis expression. The
                // defaults are therefore passed to putDefault only when the stored value could not
                // be used, and a successful read writes nothing.
                PreferenceStore.putDefault(it, StorageKey.packOpenerSurpriseRewardedList)
            }

            // The safe call on the cast result skips the map step when parsing fails, and the
            // elvis operator then picks the default tiers.
            bonuses = (AppState.gson.fromJson<Any>(
                PreferenceStore.getString(StorageKey.packOpenerBonuses, AppState.level),
                BonusListType().type
            ) as? List<Map<String, Any>>)?.map {
                // Each stored map becomes one RewardConfig, and list order is kept. That order is
                // what the stored bonus index refers to.
                RewardConfig(it)
            } ?: {
                // The lambda is invoked right away by the trailing parentheses, so the .also below
                // applies only to the default list. The default has seven tiers, and their first
                // arguments rise from 250 to 2400.
                listOf(
                    RewardConfig(
                        250, RewardItem("coins", 500), listOf(
                            RewardItem("token_64", 1), RewardItem("token_74", 1), RewardItem("80+", 1),
                            RewardItem("gold", 1), RewardItem("silver", 2), RewardItem("bronze", 2)
                        ), RewardItem("coins", 10000), listOf(
                            RewardItem("special", 1), RewardItem("op_special", 1), RewardItem("double_special", 1)
                        )),
                    RewardConfig(
                        500, RewardItem("coins", 1000), listOf(
                            RewardItem("token_64", 1), RewardItem("token_74", 1), RewardItem("80+", 1),
                            RewardItem("gold", 1), RewardItem("silver", 2), RewardItem("bronze", 2)
                        ), RewardItem("coins", 20000), listOf(
                            RewardItem("special", 1), RewardItem("op_special", 1), RewardItem("double_special", 1)
                        )),

                    RewardConfig(
                        700, RewardItem("coins", 1500), listOf(
                            RewardItem("token_64", 1), RewardItem("token_74", 1), RewardItem("80+", 1),
                            RewardItem("gold", 1), RewardItem("silver", 2), RewardItem("bronze", 2)
                        ), RewardItem("coins", 25000), listOf(
                            RewardItem("special", 1), RewardItem("op_special", 1), RewardItem("double_special", 1)
                        )),
                    RewardConfig(
                        950, RewardItem("coins", 2000), listOf(
                            RewardItem("token_64", 1), RewardItem("token_74", 1), RewardItem("80+", 1),
                            RewardItem("gold", 1), RewardItem("silver", 2), RewardItem("bronze", 2)
                        ), RewardItem("coins", 30000), listOf(
                            RewardItem("special", 1), RewardItem("op_special", 1), RewardItem("double_special", 1)
                        )),

                    RewardConfig(
                        1200, RewardItem("coins", 2500), listOf(
                            RewardItem("token_64", 1), RewardItem("token_74", 1), RewardItem("80+", 1),
                            RewardItem("gold", 1), RewardItem("silver", 2), RewardItem("bronze", 2)
                        ), RewardItem("coins", 35000), listOf(
                            RewardItem("special", 1), RewardItem("op_special", 1), RewardItem("double_special", 1), RewardItem(
                                "triple_special",
                                1
                            )
                        )),
                    RewardConfig(
                        1600, RewardItem("coins", 3500), listOf(
                            RewardItem("gold_super", 1), RewardItem("token_64", 1), RewardItem("token_74", 1), RewardItem("80+", 2)
                        ), RewardItem("coins", 40000), listOf(
                            RewardItem("random_special_1", 1), RewardItem("op_special", 1), RewardItem("double_special", 1), RewardItem(
                                "triple_special",
                                1
                            )
                        )
                    ),
                    RewardConfig(
                        2400, RewardItem("coins", 5000), listOf(
                            RewardItem("gold_super", 1), RewardItem("token_64", 1), RewardItem("token_74", 1), RewardItem("80+", 2)
                        ), RewardItem("coins", 50000), listOf(
                            RewardItem("random_special_1", 1), RewardItem("85_special", 1), RewardItem("op_special", 1), RewardItem(
                                "double_special",
                                1
                            ), RewardItem("triple_special", 1)
                        )),
                )
            }().also {
                // Each tier is converted back to map form, the same shape BonusListType expects,
                // so a later load can parse what was written here.
                PreferenceStore.putDefault(it.map { it.toMap() }, StorageKey.packOpenerBonuses)
                // Sets the bonus index to 0 alongside the default tiers, so that currentBonus
                // starts at the first tier.
                PreferenceStore.putDefault(0, StorageKey.packOpenerCurrentBonusIndex)
            }

        } else {

            // These local lists are created afresh on each call and are used only in the bonuses
            // built below. Names ending in "normal" go in the third RewardConfig argument and
            // names ending in "rewarded" go in the fifth.
            val normalCoins0500x = listOf(
                RewardItem("token_64", 1), RewardItem("token_74", 1), RewardItem("80+", 1),
                RewardItem("gold_super", 1), RewardItem("silver", 1), RewardItem("bronze", 1)
            )
            val rewardedCoins0500x = listOf(
                RewardItem("special", 1), RewardItem("random_special_1", 1), RewardItem("op_special", 1), RewardItem("double_special", 1), RewardItem(
                    "triple_special",
                    1
                ), RewardItem("token_82", 1), RewardItem("pp_new_81_84", 1), RewardItem("pp_special_83_86", 1)

            )

            val normalCoins0700x = listOf(
                RewardItem("token_64", 1), RewardItem("token_74", 1), RewardItem("80+", 1),
                RewardItem("gold_super", 1), RewardItem("silver", 2), RewardItem("bronze", 2)
            )
            val rewardedCoins0700x = listOf(
                RewardItem("random_special_2", 1), RewardItem("op_special", 2), RewardItem("double_special", 1), RewardItem(
                    "triple_special",
                    1
                ), RewardItem("rainbow", 1), RewardItem("token_83", 1), RewardItem("85_special", 1), RewardItem("86_special", 1), RewardItem(
                    "pp_new_83_86",
                    1
                )

            )

            val normalCoins0950x = listOf(
                RewardItem("token_64", 1), RewardItem("token_74", 1),
                RewardItem("gold_super", 1), RewardItem("silver", 2), RewardItem("bronze", 2)
            )
            val rewardedCoins0950x = listOf(
                RewardItem("random_special_3", 1), RewardItem("op_special", 2), RewardItem("triple_special", 1), RewardItem("token_84", 1), RewardItem(
                    "87_special",
                    1
                ), RewardItem("pp_new_85_88", 1)

            )

            val normalCoins1200x = listOf(
                RewardItem("token_64", 1), RewardItem("token_74", 1),
                RewardItem("gold_super", 1), RewardItem("totw", 1), RewardItem("silver", 2), RewardItem("bronze", 2)
            )
            val rewardedCoins1200x = listOf(
                RewardItem("random_special_4", 1),RewardItem("rainbow", 2) ,RewardItem("op_special", 3), RewardItem("token_85", 1), RewardItem(
                    "88_special",
                    1
                ), RewardItem("pp_new_85_88", 1)

            )

            val normalCoins1600x = listOf(
                RewardItem("gold_super", 1),
                RewardItem("token_64", 1),
                RewardItem("token_74", 1),
                RewardItem("totw", 1),
                RewardItem("special", 1),
            )
            val rewardedCoins1600x = listOf(
                RewardItem("random_special_6", 1),
                RewardItem("token_88", 1),
                RewardItem("87_special", 2),
                RewardItem("88_special", 1),
                RewardItem("89_special", 1),
                RewardItem("90_special", 1),
                RewardItem("pp_new_special", 1),
                RewardItem("pp_new_87_91", 1),
            )

            val normalCoins2400x = listOf(
                RewardItem("gold_super", 2),
                RewardItem("token_64", 2),
                RewardItem("token_74", 2),
                RewardItem("totw", 1),
                RewardItem("special", 1),
                RewardItem("op_special", 1)
            )
            val rewardedCoins2400x = listOf(
                RewardItem("random_special_8", 1),
                RewardItem("random_special_9", 1),
                RewardItem("token_89", 1),
                RewardItem("token_90", 1),
                RewardItem("89_special", 1),
                RewardItem("90_special", 1),
                RewardItem("91_special", 1),
                RewardItem("pp_new_88_92", 1),
                RewardItem("pp_new_89_93", 1),
            )


            // Six tiers, whose first arguments rise from 500 to 2400. This is one fewer than the
            // stored defaults, so an index saved under the other branch can exceed this list, and
            // currentBonus then falls back to the first tier.
            bonuses = listOf(
                RewardConfig(500, RewardItem("coins", 1000), normalCoins0500x, RewardItem("coins", 20000), rewardedCoins0500x),
                RewardConfig(700, RewardItem("coins", 1500), normalCoins0700x, RewardItem("coins", 25000), rewardedCoins0700x),
                RewardConfig(950, RewardItem("coins", 2000), normalCoins0950x, RewardItem("coins", 35000), rewardedCoins0950x),
                RewardConfig(1200, RewardItem("coins", 2500), normalCoins1200x, RewardItem("coins", 40000), rewardedCoins1200x),
                RewardConfig(1600, RewardItem("coins", 3500), normalCoins1600x, RewardItem("coins", 45000), rewardedCoins1600x),
                RewardConfig(2400, RewardItem("coins", 5000), normalCoins2400x, RewardItem("coins", 50000), rewardedCoins2400x),
            )

            // Eleven entries in a fixed order. Repeats such as "super_round" are kept as separate
            // entries, because this is a list and not a set.
            surpriseRounds = listOf(
                "super_round",
                "93_special",
                "super_round",
                "random_special_8",
                "94_special",
                "random_special_9",
                "super_round",
                "95_special",
                "random_special_9",
                "super_round",
                "96_special",
            )

        }
    }


}
