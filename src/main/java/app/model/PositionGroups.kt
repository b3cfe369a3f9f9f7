package app.model

/**
 * The sets overlap. CDM, for example, is in four of them. DeepPositions has the same five members
 * as defensiveOutfieldPositions.
 */
object PositionGroups {
    /** Attacking positions */
    val attackingPositions: Set<String> = setOf("ST", "LW", "RW", "LM", "RM")

    /** Central midfield positions */
    val centralMidfieldPositions: Set<String> = setOf("CAM", "CM", "CDM")

    /** Defensive positions */
    val defensivePositions: Set<String> = setOf("LB", "CB", "RB")

    /** Goalkeeper position */
    val goalkeeperPositions: Set<String> = setOf("GK")

    /** Non-defensive positions */
    val nonDefensivePositions: Set<String> =
        setOf("ST", "LW", "RW", "CAM", "LM", "CM", "RM")

    /**
     * Defensive positions including CDM and GK
     */
    val defensiveOutfieldPositions: Set<String> = setOf("CDM", "LB", "CB", "RB", "GK")

    /** Striker and Wing positions */
    val strikerAndWingPositions: Set<String> = setOf("ST", "LW", "RW", "RM", "LM", "CAM")

    /** All positions except ST, CB and GK */
    val widePositions: Set<String> =
        setOf("LW", "RW", "RM", "LM", "CAM", "CM", "CDM", "LB", "RB")

    /** Deep players positions */
    val deepPositions: Set<String> = setOf("CDM", "LB", "RB", "CB", "GK")

    /** Left flank: back, midfield and wing */
    val leftWing: Set<String> = setOf("LB", "LM", "LW")

    /** Right flank: back, midfield and wing */
    val rightWing: Set<String> = setOf("RB", "RM", "RW")
}
