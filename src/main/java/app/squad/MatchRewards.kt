/*
 * Maps a match result to one randomly chosen set of reward items. Each result branch builds its
 * own table of candidate packs, where each pack is a list of coin and item entries. It hands that
 * table, with a parallel list of integer weights, to RandomUtils.pickWeighted and returns the
 * chosen list as non-null.
 */
package app.squad

import app.state.MatchResult
import app.reward.RewardItem
import app.util.RandomUtils

object MatchRewards {

    // Picks one reward set at random, weighted by the list given with it.
    @JvmStatic
    fun rewardsFor(result:MatchResult):List<RewardItem> {

        when(result)
        {
            MatchResult.win -> {

                val packs = listOf<List<RewardItem>>(
                    listOf(RewardItem("coins", 3000), RewardItem("80+", 1), RewardItem("rare", 1)),
                    listOf(RewardItem("coins", 2500), RewardItem("gold_super", 1), RewardItem("rare", 1)),
                    listOf(RewardItem("coins", 2300), RewardItem("gold_super", 1), RewardItem("rare", 1)),
                    listOf(RewardItem("coins", 2000), RewardItem("pp_bad_1", 1), RewardItem("80+", 1))
                )

                // Weights line up with packs by position and add to 100, so each reads as a
                // percentage: the last pack, with 2000 coins, comes up about 10 times in 100.
                return RandomUtils.pickWeighted(
                    packs,
                    listOf(30, 30, 30, 10)
                )!!
            }
            MatchResult.draw -> {
                val packs = listOf<List<RewardItem>>(
                    listOf(RewardItem("coins", 2000), RewardItem("rare", 2), RewardItem("gold", 1)),
                    listOf(RewardItem("coins", 1700), RewardItem("80+", 1), RewardItem("rare", 1)),
                    listOf(RewardItem("coins", 1700), RewardItem("gold_super", 1), RewardItem("rare", 1)),
                    listOf(RewardItem("coins", 1500), RewardItem("gold_super", 1), RewardItem("gold", 1)),
                    listOf(RewardItem("coins", 1700), RewardItem("pp_bad_1", 1), RewardItem("80+", 1))

                )

                // Five weights for five packs, again totalling 100, with the second pack the most
                // likely at 35; the !! turns a null pick into a NullPointerException.
                return RandomUtils.pickWeighted(
                    packs,
                    listOf(25, 35, 20, 10, 10)
                )!!

            }
            // Loss and dnf share one table, so a change here affects both results.
            MatchResult.loss, MatchResult.dnf -> {
                val packs = listOf<List<RewardItem>>(
                    listOf(RewardItem("coins", 1200), RewardItem("silver", 2), RewardItem("gold", 1)),
                    listOf(RewardItem("coins", 1200), RewardItem("rare", 1), RewardItem("gold", 1)),
                    listOf(RewardItem("coins", 1200), RewardItem("80+", 1), RewardItem("gold", 1))
                )
                return RandomUtils.pickWeighted(
                    packs,
                    listOf(30, 40, 30)
                )!!
            }

        }
    }

}
