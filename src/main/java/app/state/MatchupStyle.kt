/*
 * Names nine pairings of two positions, and each falls in exactly one of the attacking and
 * defensive sets.
 */
package app.state

enum class MatchupStyle {
    attAtt, attMid, attDef,
    midAtt, midMid, midDef,
    defAtt, defMid, defDef;

    val isAttacking: Boolean get() = this in attackingSubs
    val isDefensive: Boolean get() = this in defensiveSubs
    /**
     * True when the name's first and last three letters match, as in attAtt, midMid and defDef.
     */
    val isSamePosition: Boolean get() = this.toString().take(3).lowercase() == this.toString().takeLast(3).lowercase()

    companion object {
        val defensiveSubs: Set<MatchupStyle> by lazy {
            setOf(attMid, attDef, midMid, midDef, defDef)
        }
        val attackingSubs: Set<MatchupStyle> by lazy {
            setOf(attAtt, midAtt, defAtt, defMid)
        }
    }
}
