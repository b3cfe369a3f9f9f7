/*
 * Builds one fixed challenge around a single player. Four card maps with baseId 78012 become
 * Player objects and get their packable values set in list order. They then go into an
 * SbcChallenge with draft, pack, duel and sbc conditions, three thresholds and four rewards. The
 * SbcRule alias keeps the imported app.sbc.SbcCondition apart from the SbcCondition used here for
 * challenge conditions.
 */
package challenge

import app.cards.RewardItem2
import com.jaldavan.madfut.realm.Player
import app.core.players.playerFromMap
import app.sbc.SbcCondition as SbcRule

/**
 * Holds no state; each createSquad call builds new Player objects and a new challenge.
 */
object PlayerFixtures {
    /**
     * Lets Java callers call createSquad on the class without going through the object instance.
     */
    @JvmStatic
    fun createSquad(): SbcChallenge {
        // Each map becomes a Player through playerFromMap, and the !! throws if any map yields
        // null, which stops the whole build. The four cards differ in rating, color, club and
        // league but share the name Diomande, nationId 108 and baseId 78012.
        val squad: List<Player> = listOf(
            hashMapOf("name" to "Diomande", "id" to "id78012", "baseId" to 78012, "rating" to 84, "position" to "RW", "altPositions" to "RM,LM,LW", "color" to "rare_gold", "clubId" to 243, "leagueId" to 53, "nationId" to 108, "url" to false, "man" to true, "tradable" to true, "inTokens" to true, "inPicks" to true, "specialChem" to "", "totwNumber" to -1, "packable" to 0, "date" to 0, "PAC" to 93, "SHO" to 77, "PAS" to 75, "DRI" to 87, "DEF" to 47, "PHY" to 70, "attack" to 83, "control" to 79, "defense" to 49, "itemId" to 237238),
            hashMapOf("name" to "Diomande", "id" to "id001", "baseId" to 78012, "rating" to 85, "position" to "LW", "altPositions" to "LM", "color" to "evo", "clubId" to 100888, "leagueId" to 54, "nationId" to 108, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "", "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 94, "SHO" to 82, "PAS" to 78, "DRI" to 89, "DEF" to 49, "PHY" to 74, "attack" to 85, "control" to 84, "defense" to 51, "itemId" to 293068),
            hashMapOf("name" to "Diomande", "id" to "id002", "baseId" to 78012, "rating" to 89, "position" to "RW", "altPositions" to "LW", "color" to "evo", "clubId" to 112172, "leagueId" to 19, "nationId" to 108, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "", "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 97, "SHO" to 86, "PAS" to 82, "DRI" to 92, "DEF" to 54, "PHY" to 78, "attack" to 90, "control" to 89, "defense" to 54, "itemId" to 293068),
            hashMapOf("name" to "Diomande", "id" to "id003", "baseId" to 78012, "rating" to 91, "position" to "RW", "altPositions" to "RM", "color" to "evo_elite", "clubId" to 243, "leagueId" to 53, "nationId" to 108, "url" to true, "man" to true, "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "", "totwNumber" to -1, "packable" to -5, "date" to 0, "PAC" to 98, "SHO" to 90, "PAS" to 85, "DRI" to 92, "DEF" to 55, "PHY" to 81, "attack" to 92, "control" to 91, "defense" to 56, "itemId" to 293068)
        ).map { playerFromMap(it)!! }
        // The first card gets 0, every later card -5
        squad.forEachIndexed { index, player ->
            player.packable = if (index == 0) 0 else -5
            // updateItemId runs after packable is assigned, so it sees the value from this loop
            // rather than the one in the map; here they agree (0, -5, -5, -5).
            player.updateItemId()
        }
        // The rule values line up with the cards. Nation 108 matches all four, club 243 the first
        // and last, club 100888 the second, and club 112172 and league 19 the third. The player
        // rule "Diomande,78012" joins the shared name with the baseId.
        return SbcChallenge(
            id = 1,
            name = "Yan Diomande",
            thresholds = listOf(50, 100, 200),
            players = squad,
            conditions = listOf(
                SbcCondition(SbcCondition.Category.draft, 2, SbcRule("nation", "108")),
                SbcCondition(SbcCondition.Category.draft, 3, SbcRule("club", "243")),
                SbcCondition(SbcCondition.Category.draft, 6, SbcRule("club", "112172")),
                SbcCondition(SbcCondition.Category.draft, 7, SbcRule("player", "Diomande,78012")),
                SbcCondition(SbcCondition.Category.draftGoal, 5, SbcRule("position", "RW")),
                SbcCondition(SbcCondition.Category.draftAssist, 4, SbcRule("league", "19")),
                SbcCondition(SbcCondition.Category.pack, 2, SbcRule("club", "112172")),
                SbcCondition(SbcCondition.Category.pack, 2, SbcRule("club", "100888")),
                SbcCondition(SbcCondition.Category.pack, 30, SbcRule("player", "Diomande,78012")),
                SbcCondition(SbcCondition.Category.fatalDuel, 2, SbcRule("position", "RW")),
                SbcCondition(SbcCondition.Category.fatalDuel, 2, SbcRule("club", "243")),
                SbcCondition(SbcCondition.Category.sbc, 2, SbcRule("club", "112172")),
                SbcCondition(SbcCondition.Category.sbc, 2, SbcRule("nation", "108"))
            ),
            rewards = listOf(
                RewardItem2("88_special", 1),
                RewardItem2("pp_new_87_91", 1),
                RewardItem2("rainbow", 2),
                RewardItem2("coins", 40000)
            )
        )
    }
}
