/*
 * Supplies the built-in squad building challenges and a few static helpers. getDefaultSbcs builds
 * eight SbcChallenge entries in a fixed order, each with an availability, conditions, rewards and
 * three colour strings. It registers their toMap form as the PreferenceStore default for
 * StorageKey.liveSBCs, then returns the list. The remaining helpers clamp a Long into Int range,
 * format an empty-range message, and run a suspend block while blocking the calling thread.
 */
package app.sbc

import android.os.Bundle
import android.os.SystemClock
import app.cards.CardQuery
import app.cards.RewardItem2
import app.state.StorageKey
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import app.ui5.PreferenceStore

/**
 * Holds no state; currentTime is its only instance method, and everything else lives in the
 * companion.
 */
class SbcDataSource {
    /**
     * elapsedRealtime counts milliseconds since boot, including deep sleep, so it only moves
     * forward and is not wall-clock time.
     */
    fun currentTime() = SystemClock.elapsedRealtime()

    companion object {
        // Builds a new list on every call using the constructor that takes an explicit
        // availability, so every entry keeps marqueeType and difficulty at none and expireTime at
        // -1. Availabilities are 1 for the three beginner entries and the hybrid, 7 for Special
        // Pack, 10 for Gold Upgrade and 3 for the last two.
        @JvmStatic
        fun getDefaultSbcs(): ArrayList<SbcChallenge> {
            // Each id is 100030 minus the list size at the time of its add, so ids run from 100030
            // for My First SBC down to 100023 for Special Swap I. Inserting or reordering entries
            // shifts the ids of every entry after the change, and hasEnoughCards looks completions
            // up by id.
            val list = arrayListOf<SbcChallenge>()

            // 1 - Exchange 1 duplicates
            list.add(
                SbcChallenge(
                    100030 - list.size,
                    "My First SBC",
                    "Exchange 1 duplicate card to earn a TOTW Pack and other rewards.",
                    "sbc_badge_my_first_sbc",
                    "4-4-2",
                    "BEGINNER",
                    1,
                    listOf(SbcCondition("players", "min", "", 1)),
                    listOf(
                        RewardItem2("totw", 1),
                        RewardItem2("80+", 1),
                        RewardItem2("coins", 4000)
                    ),
                    listOf("#7250E3", "#B120F9", "#00D0E9")
                )
            )

            // Exchange 5 duplicates
            list.add(
                SbcChallenge(
                    100030 - list.size,
                    "My Second SBC",
                    "Exchange 5 duplicate cards to earn an Improved Pick and other rewards.",
                    "sbc_badge_my_second_sbc",
                    "4-3-3",
                    "BEGINNER",
                    1,
                    listOf(SbcCondition("players", "min", "", 5)),
                    listOf(
                        RewardItem2("pp_good_1", 1),
                        RewardItem2("gold", 2),
                        RewardItem2("coins", 5000)
                    ),
                    listOf("#7250E3", "#B120F9", "#00D0E9")
                )
            )

            // Exchange 11 duplicates
            list.add(
                SbcChallenge(
                    100030 - list.size,
                    "My Third SBC",
                    "Exchange 11 duplicate cards to earn a Special Pack and other rewards.",
                    "sbc_badge_my_third_sbc",
                    "4-5-1",
                    "BEGINNER",
                    1,
                    listOf(
                        SbcCondition("chemistry", "min", "", 15),
                        SbcCondition("players", "exactly", "", 11)
                    ),
                    listOf(
                        RewardItem2("special", 1),
                        RewardItem2("gold_super", 1),
                        RewardItem2("coins", 6000)
                    ),
                    listOf("#7250E3", "#B120F9", "#00D0E9")
                )
            )

            // Exchange a 3-league, 4-nation hybrid
            list.add(
                SbcChallenge(
                    100030 - list.size,
                    "My First Hybrid",
                    "Exchange a squad featuring 3 leagues and 4 nations to earn a TOTW Pack.",
                    "sbc_badge_hybrid_gold",
                    "4-3-3",
                    "HYBRID",
                    1,
                    listOf(
                        SbcCondition("leagues", "min", "", 3),
                        SbcCondition("nations", "min", "", 4),
                        SbcCondition("rating", "min", "", 77),
                        SbcCondition("chemistry", "min", "", 27),
                        SbcCondition("players", "exactly", "", 11)
                    ),
                    listOf(
                        RewardItem2("totw", 1),
                        RewardItem2("80+", 1),
                        RewardItem2("coins", 5000)
                    ),
                    listOf("#ADADAD", "#1D1D1D", "#DED388")
                )
            )

            // Submit a Special card
            list.add(
                SbcChallenge(
                    100030 - list.size,
                    "Special Pack",
                    "Submit a squad featuring a Special card of any rating to earn a Special Pack. " +
                            "Great way to use low-rated Special duplicates.",
                    "sbc_badge_special_pack",
                    "4-4-2 (2)",
                    "STANDARD",
                    7,
                    listOf(
                        SbcCondition("special_cards", "min", "", 1),
                        SbcCondition("rating", "min", "", 79),
                        SbcCondition("chemistry", "min", "", 30),
                        SbcCondition("players", "exactly", "", 11)
                    ),
                    listOf(
                        RewardItem2("special", 1),
                        RewardItem2("silver", 5),
                        RewardItem2("coins", 4000)
                    ),
                    listOf("#161616", "#161616", "#08F468")
                )
            )

            // Submit a squad of 79 rating
            list.add(
                SbcChallenge(
                    100030 - list.size,
                    "Gold Upgrade",
                    "Submit an 79-rated squad to earn a Gold Super Pack, 2,000 coins and 4 Bronze packs.",
                    "sbc_badge_gold_mine",
                    "4-3-3 (2)",
                    "STANDARD",
                    10,
                    listOf(
                        SbcCondition("rating", "min", "", 79),
                        SbcCondition("chemistry", "min", "", 24),
                        SbcCondition("players", "exactly", "", 11)
                    ),
                    listOf(
                        RewardItem2("gold_super", 1),
                        RewardItem2("bronze", 4),
                        RewardItem2("coins", 2000)
                    ),
                    listOf("#9F9561", "#DDD388", "#FF7507")
                )
            )

            // Submit a Special card & 80 rating
            list.add(
                SbcChallenge(
                    100030 - list.size,
                    "Special Upgrade I",
                    "Submit an 80-rated squad with one Special card of any rating " +
                            "to earn an 83-rated Player Token.",
                    "sbc_badge_special_upgrade_1",
                    "4-5-1",
                    "SPECIAL UPGRADE",
                    3,
                    listOf(
                        SbcCondition("special_cards", "min", "", 1),
                        SbcCondition("rating", "min", "", 80),
                        SbcCondition("chemistry", "min", "", 27),
                        SbcCondition("players", "exactly", "", 11)
                    ),
                    listOf(
                        RewardItem2("token_83", 1),
                        RewardItem2("80+", 1),
                        RewardItem2("coins", 2000)
                    ),
                    listOf("#080808", "#383838", "#03FF73")
                )
            )

            // Unlike the other entries, its first reward is a CardQuery rather than a string key:
            // colour special, minRating 75, maxRating 86 and newProbability 100, given once.
            list.add(
                SbcChallenge(
                    100030 - list.size,
                    "Special Swap I",
                    "This is a great way to get new Special cards. Exchange a squad featuring " +
                            "2 Special cards for a Guaranteed New one.",
                    "sbc_badge_special_swap_orange",
                    "4-3-3 (2)",
                    "SWAP",
                    3,
                    listOf(
                        SbcCondition("special_cards", "min", "", 2),
                        SbcCondition("rating", "min", "", 79),
                        SbcCondition("chemistry", "min", "", 25),
                        SbcCondition("players", "exactly", "", 11)
                    ),
                    listOf(
                        RewardItem2(CardQuery(color = "special", minRating = 75, maxRating = 86, newProbability = 100), 1),
                        RewardItem2("gold_super", 1),
                        RewardItem2("coins", 5000)
                    ),
                    listOf("#08F468", "#08F468", "#161616")
                )
            )

            // Set PreferenceStore defaults in sbcs
            PreferenceStore.putDefault(list.map { it.toMap() }, StorageKey.liveSBCs)

            // The stored default holds the toMap form, whose keys the SbcChallenge Map constructor
            // reads back, while the caller receives the SbcChallenge objects themselves.
            return list
        }

        // Saturates instead of wrapping: 3_000_000_000L becomes Int.MAX_VALUE (2147483647), where
        // a plain toInt would give -1294967296. -3_000_000_000L becomes Int.MIN_VALUE, and 42L
        // stays 42.
        @JvmStatic
        fun clampToInt(value: Long): Int {
            return when {
                value > Int.MAX_VALUE -> Int.MAX_VALUE
                value < Int.MIN_VALUE -> Int.MIN_VALUE
                else -> value.toInt()
            }
        }

        // Prints both bounds with their toString and closes with ')', writing the range as
        // half-open; emptyRangeMessage(5, 5) gives "Random range is empty: [5, 5).".
        @JvmStatic
        fun emptyRangeMessage(min: Number, max: Number): String {
            return "Random range is empty: [$min, $max)."
        }

        // runBlocking with EmptyCoroutineContext supplies no dispatcher, so the block runs in an
        // event loop on the calling thread, which stays blocked until the block finishes. The
        // block's result is returned, and any exception it throws is rethrown to the caller.
        @JvmStatic
        fun <T> runOnDefaultDispatcher(function: suspend CoroutineScope.() -> T): T {
            return runBlocking(EmptyCoroutineContext, function)
        }

    }
}
