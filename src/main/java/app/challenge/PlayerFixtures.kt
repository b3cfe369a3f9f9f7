/*
 * Builds one hard-coded Challenge around four variants of the same base player, without reading or
 * writing any shared state. The player attribute maps go through playerFromMap, have packable
 * overridden and their rating recomputed, and then are passed with a list of category conditions,
 * three numeric thresholds and a reward list into the Challenge constructor. Each call to build
 * creates new maps and lists, so returned challenges do not share collections.
 */
package app.challenge

import app.challenge3.SbcCondition
import app.player.utils.playerFromMap
import app.reward.RewardItem

/** Builds a fixed sample challenge with its players, conditions and rewards. */
object PlayerFixtures {
    fun build(): Challenge {
        // The base card is the only map with tradable, inTokens and inPicks true and packable 0;
        // it is also the first element of markets, so it ends up at index 0 of players.
        val confirmed = hashMapOf(
            "name" to "João Félix",
            "id" to "id242444",
            "baseId" to 242444,
            "rating" to 79,
            "position" to "CAM",
            "altPositions" to "LM,ST,LW",
            "color" to "rare_gold",
            "clubId" to 112139,
            "leagueId" to 350,
            "nationId" to 38,
            "url" to false,
            "man" to true,
            "tradable" to true,
            "inTokens" to true,
            "inPicks" to true,
            "specialChem" to "",
            "totwNumber" to -1,
            "packable" to 0,
            "date" to 0,
            "PAC" to 77,
            "SHO" to 78,
            "PAS" to 77,
            "DRI" to 82,
            "DEF" to 45,
            "PHY" to 66,
            "attack" to 79,
            "control" to 78,
            "defense" to 49,
            "itemId" to 165743
        )

        // All four maps share baseId 242444 and the same club, league and nation; the three later
        // ones differ in id, rating, color and stats, but share itemId 293068, url true and
        // packable -5.
        val markets = listOf(
            confirmed,
            hashMapOf(
                "name" to "João Félix",
                "id" to "id001",
                "baseId" to 242444,
                "rating" to 84,
                "position" to "CAM",
                "altPositions" to "LM,ST,LW",
                "color" to "evo",
                "clubId" to 112139,
                "leagueId" to 350,
                "nationId" to 38,
                "url" to true,
                "man" to true,
                "tradable" to false,
                "inTokens" to false,
                "inPicks" to false,
                "specialChem" to "",
                "totwNumber" to -1,
                "packable" to -5,
                "date" to 0,
                "PAC" to 82,
                "SHO" to 82,
                "PAS" to 82,
                "DRI" to 87,
                "DEF" to 50,
                "PHY" to 71,
                "attack" to 83,
                "control" to 84,
                "defense" to 51,
                "itemId" to 293068
            ),
            hashMapOf(
                "name" to "João Félix",
                "id" to "id002",
                "baseId" to 242444,
                "rating" to 89,
                "position" to "CAM",
                "altPositions" to "LM,ST,LW",
                "color" to "evo",
                "clubId" to 112139,
                "leagueId" to 350,
                "nationId" to 38,
                "url" to true,
                "man" to true,
                "tradable" to false,
                "inTokens" to false,
                "inPicks" to false,
                "specialChem" to "",
                "totwNumber" to -1,
                "packable" to -5,
                "date" to 0,
                "PAC" to 86,
                "SHO" to 88,
                "PAS" to 86,
                "DRI" to 92,
                "DEF" to 53,
                "PHY" to 75,
                "attack" to 88,
                "control" to 89,
                "defense" to 53,
                "itemId" to 293068
            ),
            hashMapOf(
                "name" to "João Félix",
                "id" to "id003",
                "baseId" to 242444,
                "rating" to 93,
                "position" to "CAM",
                "altPositions" to "LM,ST,LW",
                "color" to "evo_elite",
                "clubId" to 112139,
                "leagueId" to 350,
                "nationId" to 38,
                "url" to true,
                "man" to true,
                "tradable" to false,
                "inTokens" to false,
                "inPicks" to false,
                "specialChem" to "",
                "totwNumber" to -1,
                "packable" to -5,
                "date" to 0,
                "PAC" to 93,
                "SHO" to 93,
                "PAS" to 91,
                "DRI" to 96,
                "DEF" to 56,
                "PHY" to 79,
                "attack" to 93,
                "control" to 93,
                "defense" to 57,
                "itemId" to 293068
            )
        )

        // The !! throws NullPointerException if playerFromMap returns null for any map, aborting
        // build. Inside apply, packable is assigned before recalcRating is called, so the
        // recalculation runs on the overridden value: index 0 gets 0, every later index gets -5,
        // matching the values already in the maps.
        val players = markets.mapIndexed { i, m -> playerFromMap(m)!!.apply { packable = if (i == 0) 0 else -5; recalcRating() } }

        // Twelve conditions, each a category, a count and an SbcCondition key/value pair with
        // string values. Club 112139, nation 38 and league 350 match the player maps, while clubs
        // 240 and 234 do not; the player key combines name and baseId separated by a comma.
        val conditions = listOf(
            Condition(Condition.Category.fatalDuel, 2, SbcCondition("position", "CAM")),
            Condition(Condition.Category.fatalDuel, 2, SbcCondition("club", "240")),
            Condition(Condition.Category.draftGoal, 15, SbcCondition("position", "CAM")),
            Condition(Condition.Category.draftAssist, 10, SbcCondition("nation", "38")),
            Condition(Condition.Category.sbc, 2, SbcCondition("club", "112139")),
            Condition(Condition.Category.sbc, 1, SbcCondition("nation", "38")),
            Condition(Condition.Category.pack, 5, SbcCondition("club", "112139")),
            Condition(Condition.Category.pack, 40, SbcCondition("player", "João Félix,242444")),
            Condition(Condition.Category.draft, 1, SbcCondition("nation", "38")),
            Condition(Condition.Category.draft, 4, SbcCondition("league", "350")),
            Condition(Condition.Category.draft, 15, SbcCondition("club", "234")),
            Condition(Condition.Category.draft, 15, SbcCondition("player", "João Félix,242444"))
        )

        // The rewards are four RewardItem entries, each a key and a count, for example coins with
        // 40000.
        return Challenge(1, "João Félix", listOf(50, 100, 200), players, conditions, listOf(RewardItem("pp_new_87_91", 1), RewardItem("rainbow", 2), RewardItem("88_special", 1), RewardItem("coins", 40000)))
    }
}
