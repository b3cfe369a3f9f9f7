/*
 * Holds one tie between two teams, identified by the ids first and second, with up to two legs of
 * goals recorded by addSide. firstBase and firstOffset hold the first leg's goals for the first
 * and second side, and secondBase and secondOffset hold the second leg's; -1 means not yet played.
 * Aggregates, the winner's id and the score texts are all derived from these four values.
 */
package app.match

import app.draft.AppServices
import app.state.CompetitionType
import app.ui5.clamp
import kotlin.random.Random

class MatchSlot() {
    var first: Int = 0
    var second: Int = 0
    var swapped: Boolean = false
    var firstBase: Int = -1
    var firstOffset: Int = -1
    var secondBase: Int = -1
    var secondOffset: Int = -1

    /**
     * When bit 4 of flags is set, swapped is forced off; this constructor never flips the order.
     */
    constructor(first: Int, second: Int, flags: Int, swapped: Boolean) : this(
        first, second, (flags and 4) == 0 && swapped, false
    )

    constructor(first: Int, second: Int, swapped: Boolean, flip: Boolean) : this() {
        this.first = first
        this.second = second
        this.swapped = swapped
        // With flip on, the two ids change places half the time.
        if (flip && Random.nextBoolean()) {
            this.first = second
            this.second = first
        }
    }

    /**
     * Aggregate of the first side, where an unplayed second leg (-1) counts as 0: legs of 2 and -1
     * give 2.
     */
    fun getFirstEnd(): Int = Math.max(0, secondBase) + firstBase

    fun getSecondEnd(): Int = Math.max(0, secondOffset) + firstOffset

    fun getEndOfSide(): Int = if (getDirection() == first) getSecondEnd() else getFirstEnd()

    fun getOtherEnd(): Int = if (getDirection() == first) getFirstEnd() else getSecondEnd()

    /** The two teams' ids as the cup menu's final names them. */
    val firstTeamId: Int get() = first
    val secondTeamId: Int get() = second

    /** The sides, goals and score texts under the names the backup uses: home is the first side, away the second. */
    val homeTeamId: Int get() = first
    val awayTeamId: Int get() = second
    fun homeGoals(): Int = getFirstEnd()
    fun awayGoals(): Int = getSecondEnd()
    fun homeScoreText(): String = getStartEnd().toString()
    fun awayScoreText(): String = getOppositeEnd().toString()

    /** The losing side's score, shown after the winner's (getOtherEnd) in a final's result. */
    fun getSecondScore(): Int = getEndOfSide()

    fun getStartEnd(): Int = if (first == -1) getFirstEnd() else getSecondEnd()

    fun getOppositeEnd(): Int = if (first == -1) getSecondEnd() else getFirstEnd()

    /**
     * Returns the id of the side ahead on aggregate, or 0 when the aggregates are level.
     */
    fun getDirection(): Int {
        val direction = clamp(getFirstEnd() - getSecondEnd(), -1, 1)
        return when (direction) {
            -1 -> second
            0 -> 0
            1 -> first
            else -> 0
        }
    }

    fun isFirstSet(): Boolean = firstBase != -1

    fun isSingle(): Boolean {
        return if (swapped && firstBase != -1) second == -1 else first == -1
    }

    fun hasUnset(): Boolean = first == -1 || second == -1

    /**
     * In late rounds or a daily knockout cup, equal tiers are accepted outright. Otherwise the
     * slot must be swapped with a first leg recorded, and the sums must match. For example, tiers
     * 3 and 1 with first set and a first leg of 2-0 give 2+1 = 3+0.
     */
    fun canMerge(tierOne: Int, tierTwo: Int): Boolean {
        val cup = AppServices.currentCup()
        if (!cup.isLateRound && !(cup.isDaily && cup.cupStyle == CompetitionType.knockout) || tierOne != tierTwo) {
            if (!swapped || firstBase == -1) return false
            val firstPart = if (first == -1) tierTwo else tierOne
            val secondPart = if (first == -1) tierOne else tierTwo
            if (firstBase + secondPart != firstPart + firstOffset) return false
        }
        return true
    }

    fun addSide(teamId: Int, rating: Int) {
        if (firstBase == -1) {
            firstBase = teamId
            firstOffset = rating
        } else {
            secondBase = teamId
            secondOffset = rating
        }
        // Once both legs are in and both ids are set, a level aggregate is broken by adding one
        // goal to a random side's second leg.
        if (hasUnset() || secondBase == -1 || getDirection() != 0) return
        if (Random.nextBoolean()) secondBase += 1 else secondOffset += 1
    }

    fun findEntries(): Pair<Team, Team> {
        val cup = AppServices.currentCup()
        // An id missing from the current cup yields a blank Team.
        val firstTeam = cup.teams.firstOrNull { it.id == first } ?: Team()
        val secondTeam = cup.teams.firstOrNull { it.id == second } ?: Team()
        return Pair(firstTeam, secondTeam)
    }

    fun describe(): String =
        "$first,$second,$firstBase,$firstOffset,$secondBase,$secondOffset,${if (swapped && firstBase != -1) findEntries().second.getName() else findEntries().first.getName()},${if (swapped && firstBase != -1) findEntries().first.getName() else findEntries().second.getName()}"
}
