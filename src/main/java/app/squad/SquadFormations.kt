/*
 * Holds position tables for the squad screen and assigns a formation's positions to cards.
 * positions and positionIndices give the same twelve positions in the same order, so an index from
 * one matches the entry in the other and the column in each score row of slotsByFormation. The
 * companion's applyFormation does not use these instance tables; it reads its slot list from
 * AppServices.chemistryHelper.
 */
package app.squad

import app.draft.AppServices
import com.jaldavan.madfut.customViews.CardWithPosition

class SquadFormations {

        val positions:List<String> = listOf("GK", "RB", "CB", "LB", "CDM", "CM", "CAM", "RM", "LM", "RW", "LW", "ST")

        // For each position, a 0-3 fit score against every entry of positions, in that order.
        val slotsByFormation:Map<String,List<Int>> = mapOf<String,List<Int>>(
            "GK"  to listOf(3,0,0,0,0,0,0,0,0,0,0,0),
            "RB"  to listOf(0,3,1,1,0,0,0,1,0,0,0,0),
            "CB"  to listOf(0,1,3,1,1,0,0,0,0,0,0,0),
            "LB"  to listOf(0,1,1,3,0,0,0,0,1,0,0,0),
            "CDM" to listOf(0,0,1,0,3,2,1,0,0,0,0,0),
            "CM"  to listOf(0,0,0,0,2,3,2,1,1,0,0,0),
            "CAM" to listOf(0,0,0,0,1,2,3,0,0,0,0,0),
            "RM"  to listOf(0,1,0,0,0,1,0,3,1,2,0,0),
            "LM"  to listOf(0,0,0,1,0,1,0,1,3,0,2,0),
            "RW"  to listOf(0,0,0,0,0,0,0,2,0,3,1,0),
            "LW"  to listOf(0,0,0,0,0,0,0,0,2,1,3,0),
            "ST"  to listOf(0,0,0,0,0,0,0,0,0,0,0,3)
        )

        val positionIndices:Map<String,Int> = mapOf(
            "GK" to 0,
            "RB" to 1,
            "CB" to 2,
            "LB" to 3,
            "CDM" to 4,
            "CM" to 5,
            "CAM" to 6,
            "RM" to 7,
            "LM" to 8,
            "RW" to 9,
            "LW" to 10,
            "ST" to 11
        )

    /**
     * Each position maps to a set that includes itself; CM is the only one with three entries.
     */
    val adjacentPositions:Map<String,Set<String>> = mapOf<String,Set<String>>(
        "ST"  to setOf("ST"),
        "LW"  to setOf("LW", "LM"),
        "RW"  to setOf("RW", "RM"),
        "CAM" to setOf("CAM", "CM"),
        "LM"  to setOf("LM", "LW"),
        "CM"  to setOf("CAM", "CM", "CDM"),
        "RM"  to setOf("RM", "RW"),
        "CDM" to setOf("CM", "CDM"),
        "LB"  to setOf("LB"),
        "RB"  to setOf("RB"),
        "CB"  to setOf("CB"),
        "GK"  to setOf("GK")
    )

    companion object {

        // Gives the cards, in order, the positions of the given formation.
        @JvmStatic
        fun applyFormation(formation: String, cards: List<CardWithPosition>) {

                // The !! throws if the formation name has no entry; cards must hold at least as
                // many entries as slots, and any extra cards keep their positions.
                val slots = AppServices.chemistryHelper.formationPositions.get(formation)!!

                var index = 0

                for (pos in slots) {
                    cards[index].setPosition(pos)
                    index += 1
                }
        }

    }

}
