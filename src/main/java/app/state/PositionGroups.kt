/*
 * Fixed sets of position codes exposed as static Java fields through @JvmField; the groups
 * overlap, so a code such as CAM appears in several sets.
 */
package app.state

class PositionGroups {
  companion object {
    @JvmField val attackers: Set<String> = setOf("ST", "LW", "RW", "LM", "RM")
    @JvmField val midfielders: Set<String> = setOf("CAM", "CM", "CDM")
    @JvmField val defenders: Set<String> = setOf("LB", "CB", "RB")
    @JvmField val goalkeepers: Set<String> = setOf("GK")
    @JvmField val forwardsAndMidfield: Set<String> = setOf("ST", "LW", "RW", "CAM", "LM", "CM", "RM")
    @JvmField val defensiveLine: Set<String> = setOf("CDM", "LB", "CB", "RB", "GK")
    @JvmField val wingersAndStrikers: Set<String> = setOf("ST", "LW", "RW", "RM", "LM", "CAM")
    @JvmField val widePositions: Set<String> = setOf("LW", "RW", "RM", "LM", "CAM", "CM", "CDM", "LB", "RB")

    /**
     * Holds the same five codes as defensiveLine, only listed in another order.
     */
    @JvmField val defensivePositions: Set<String> = setOf(
        "CDM",
        "LB",
        "RB",
        "CB",
        "GK",
    )
  }
}
