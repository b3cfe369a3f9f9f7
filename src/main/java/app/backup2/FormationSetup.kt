/*
 * Holds lookup tables for squad positions, plus a static helper that hands a formation's positions
 * to its cards. assignPositions reads the formation's position list from the shared chemistry
 * helper and sets each card's position by index. The instance fields share one order of twelve
 * position names: positionIndexes maps each name to its column, entriesByFormation holds one row
 * per name in that column order, and positionGroups lists the names grouped with each position.
 */
package app.backup2

import app.cards.RewardUtils
import app.draft.AppServices
import com.jaldavan.madfut.customViews.CardWithPosition

/**
 * The tables are instance fields, so callers need an instance to read them; only assignPositions
 * is static.
 */
class FormationSetup {

    companion object {
        @JvmStatic
        fun assignPositions(formation: String, cards: List<CardWithPosition>) {
            // The !! throws a NullPointerException when the formation is not a key of the map.
            // cards must hold at least as many entries as the formation has positions, or indexing
            // throws; any cards past that count keep their old position.
            val positions = AppServices.chemistryHelper.formationPositions[formation]!!
            // Each position of the formation goes to the card at the same index
            positions.forEachIndexed { index, position ->
                cards[index].setPosition(position)
            }
        }
    }


    /**
     * This order fixes the column order of entriesByFormation and the numbers in positionIndexes,
     * so reordering one without the others breaks the lookups.
     */
    val positionNames = listOf(
        "GK",
        "RB",
        "CB",
        "LB",
        "CDM",
        "CM",
        "CAM",
        "RM",
        "LM",
        "RW",
        "LW",
        "ST"
    )

    /** The position names under the name the database loader (CardSync) reads them by. */
    @JvmField val positions: List<String> = positionNames

    /**
     * Holds one row of twelve values per position, with columns in positionNames order. Every row
     * has 3 at its own column, and the table is symmetric: CDM's row has 2 at CM (index 5), and
     * CM's row has 2 at CDM (index 4). GK and ST have nothing but their own entry.
     */
    val entriesByFormation: Map<String, List<Int>> = mapOf(
        Pair(
            "GK",
            listOf(3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
        ),
        Pair(
            "RB",
            listOf(0, 3, 1, 1, 0, 0, 0, 1, 0, 0, 0, 0)
        ),
        Pair(
            "CB",
            listOf(0, 1, 3, 1, 1, 0, 0, 0, 0, 0, 0, 0)
        ),
        Pair(
            "LB",
            listOf(0, 1, 1, 3, 0, 0, 0, 0, 1, 0, 0, 0)
        ),
        Pair(
            "CDM",
            listOf(0, 0, 1, 0, 3, 2, 1, 0, 0, 0, 0, 0)
        ),
        Pair(
            "CM",
            listOf(0, 0, 0, 0, 2, 3, 2, 1, 1, 0, 0, 0)
        ),
        Pair(
            "CAM",
            listOf(0, 0, 0, 0, 1, 2, 3, 0, 0, 0, 0, 0)
        ),
        Pair(
            "RM",
            listOf(0, 1, 0, 0, 0, 1, 0, 3, 1, 2, 0, 0)
        ),
        Pair(
            "LM",
            listOf(0, 0, 0, 1, 0, 1, 0, 1, 3, 0, 2, 0)
        ),
        Pair(
            "RW",
            listOf(0, 0, 0, 0, 0, 0, 0, 2, 0, 3, 1, 0)
        ),
        Pair(
            "LW",
            listOf(0, 0, 0, 0, 0, 0, 0, 0, 2, 1, 3, 0)
        ),
        Pair(
            "ST",
            listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3)
        )
    )

    val positionIndexes: Map<String, Int> = mapOf(
        Pair("GK", 0),
        Pair(
            "RB",
            1
        ),
        Pair("CB", 2),
        Pair(
            "LB",
            3
        ),
        Pair("CDM", 4),
        Pair(
            "CM",
            5
        ),
        Pair("CAM", 6),
        Pair(
            "RM",
            7
        ),
        Pair("LM", 8),
        Pair(
            "RW",
            9
        ),
        Pair("LW", 10),
        Pair(
            "ST",
            11
        )
    )

    /**
     * Each group contains its own key, and membership is mutual: LW lists LM and LM lists LW. Only
     * CM has three members, while GK, the backs and ST are grouped with themselves alone.
     */
    val positionGroups: Map<String, Set<String>> = mapOf(
        Pair(
            "ST",
            RewardUtils.singletonSet("ST")
        ),
        Pair(
            "LW",
            setOf("LW", "LM")
        ),
        Pair(
            "RW",
            setOf("RW", "RM")
        ),
        Pair(
            "CAM",
            setOf("CAM", "CM")
        ),
        Pair(
            "LM",
            setOf("LM", "LW")
        ),
        Pair(
            "CM",
            setOf("CAM", "CM", "CDM")
        ),
        Pair(
            "RM",
            setOf("RM", "RW")
        ),
        Pair(
            "CDM",
            setOf("CM", "CDM")
        ),
        Pair(
            "LB",
            RewardUtils.singletonSet("LB")
        ),
        Pair(
            "RB",
            RewardUtils.singletonSet("RB")
        ),
        Pair(
            "CB",
            RewardUtils.singletonSet("CB")
        ),
        Pair(
            "GK",
            RewardUtils.singletonSet("GK")
        )
    )
}
