/*
 * Holds the whole state of a simulated match between a left and a right side: lineups, benches,
 * picked and injured player ids, rating shifts, pending boost modes and goal counts. The companion
 * functions shape a single MatchCommentary event by setting its outcome, lane and shot area.
 * simulateEvent fills in the players for an event by its type ordinal and changes the lineups,
 * benches and id sets as it goes. Substitutions run through findAvailableSubTypes, then
 * findPlayerPair, then applyTacticShift and clearInjury; findPlayerPair reads the lists that
 * findAvailableSubTypes caches, so it must be called after it for the same side. Many properties
 * are delegated aliases, so writing either name changes the same value.
 */
package app.match

import app.player.utils.filterAttackers
import app.player.utils.filterDefenders
import app.player.utils.filterCentral
import app.core.players.sortByDefaultOrder
import app.draft.AppServices
import app.first.RealmQueryUtils
import app.util.RandomUtils
import app.market.ObfuscatedInt
import app.state.MatchupStyle
import app.state.PlayBias
import app.model.Location
import app.ui5.setGone
import com.jaldavan.madfut.realm.Player
import java.util.HashSet
import java.util.Random

class TeamLineup {

    companion object {
        /**
         * Draws the outcome uniformly from the result of j.copy(). A penalty-lane event gets miss
         * or save, with one chance in two each; any other lane gets miss, defense or save, with
         * one in three each. A defense or save flips side to its opposite, and a miss keeps it.
         * Example: a left-side penalty that draws save comes back with side right.
         */
        fun applyOutcomeWeights(j: MatchCommentary): MatchCommentary {
            val result = j.copy()
            val isPenalty = result.lane == MatchCommentary.Lane.penalty
            val list = if (isPenalty) {
                listOf(MatchCommentary.EventType.miss, MatchCommentary.EventType.save)
            } else {
                listOf(MatchCommentary.EventType.miss, MatchCommentary.EventType.defense, MatchCommentary.EventType.save)
            }
            result.eventType = list.random()
            val type = result.eventType
            if (type != MatchCommentary.EventType.defense && type != MatchCommentary.EventType.save) {
                return result
            }
            result.side = result.side.opposite
            return result
        }

        /**
         * Returns a uniform float in [0, 1): the range width of 1 is multiplied by nextFloat and
         * offset by 0. A new Random is created on each call. consumeEventKind uses it as its roll.
         */
        fun randomFloat(): Float {
            val j = 1.0f - 0.0f
            return Random().nextFloat() * j + 0.0f
        }

        /**
         * Returns null for null input; otherwise it mutates the given object and returns it. For
         * the gsPosition lane, the lane comes from the first letter of the primary player's
         * position: "LB" gives left, "RW" gives right, and "CM" or an empty position gives middle.
         * assPosition does the same with the assist player, which must be non-null or the !!
         * throws. Any other lane is copied from play.lane unchanged.
         */
        fun resolveSlotPosition(j: MatchCommentary?): MatchCommentary? {
            j ?: return null
            val play = j.play
            when (play.lane) {
                MatchCommentary.Lane.gsPosition -> {
                    val startsWithL = j.primaryPlayer.position.firstOrNull()
                    j.lane = when {
                        startsWithL == 'L' -> MatchCommentary.Lane.left
                        j.primaryPlayer.position.firstOrNull() == 'R' -> MatchCommentary.Lane.right
                        else -> MatchCommentary.Lane.middle
                    }
                    return j
                }
                MatchCommentary.Lane.assPosition -> {
                    val startsWithL = j.assistPlayer!!.position.firstOrNull()
                    j.lane = when {
                        startsWithL == 'L' -> MatchCommentary.Lane.left
                        j.assistPlayer!!.position.firstOrNull() == 'R' -> MatchCommentary.Lane.right
                        else -> MatchCommentary.Lane.middle
                    }
                    return j
                }
                else -> {
                    j.lane = play.lane
                    return j
                }
            }
        }

        /**
         * Sets shotArea from the primary player's position and the event's side, mirrored between
         * sides. For example, ST on the left side gives right, and on the right side gives left.
         * LM and RM pick uniformly between two areas. Positions not listed leave shotArea
         * untouched. A null argument makes j?.primaryPlayer null, and the !! then throws.
         */
        fun assignPlayerSlot(j: MatchCommentary?) {
            when (j?.primaryPlayer!!.position) {
                "ST" -> j.shotArea = if (j.side == Location.left) MatchCommentary.ShotArea.right else MatchCommentary.ShotArea.left
                "CB", "GK" -> j.shotArea = if (j.side == Location.left) MatchCommentary.ShotArea.left else MatchCommentary.ShotArea.right
                "CAM", "CM", "CDM" -> j.shotArea = MatchCommentary.ShotArea.middle
                "LM" -> j.shotArea = (
                    if (j.side == Location.left)
                        listOf(MatchCommentary.ShotArea.top, MatchCommentary.ShotArea.topRight)
                    else
                        listOf(MatchCommentary.ShotArea.bottom, MatchCommentary.ShotArea.bottomLeft)
                ).random()
                "RM" -> j.shotArea = (
                    if (j.side == Location.left)
                        listOf(MatchCommentary.ShotArea.bottom, MatchCommentary.ShotArea.bottomRight)
                    else
                        listOf(MatchCommentary.ShotArea.top, MatchCommentary.ShotArea.topLeft)
                ).random()
                "LB" -> j.shotArea = if (j.side == Location.left) MatchCommentary.ShotArea.topLeft else MatchCommentary.ShotArea.bottomRight
                "RB" -> j.shotArea = if (j.side == Location.left) MatchCommentary.ShotArea.bottomLeft else MatchCommentary.ShotArea.topRight
                "LW" -> j.shotArea = if (j.side == Location.left) MatchCommentary.ShotArea.topRight else MatchCommentary.ShotArea.bottomLeft
                "RW" -> j.shotArea = if (j.side == Location.left) MatchCommentary.ShotArea.bottomRight else MatchCommentary.ShotArea.topLeft
                else -> { }
            }
        }
    }

    /**
     * Compared with 75 in the substitution branch of simulateEvent to choose which of two decision
     * tables picks the substitution style.
     */
    var strength = 0
    /**
     * findPlayerPair sends off this player if his id is still among the side's available players.
     * The substitution branch sets lastRightPlayer to a random injured right-side player, or
     * clears it to null.
     */
    var lastLeftPlayer: Player? = null
    var lastRightPlayer: Player? = null
    var moraleFactor = 0f
    var leftRating = 0
    var rightRating = 0
    var leftDepth = 0
    var rightDepth = 0
    var leftSubs = 0
    var rightSubs = 0
    var stamina = 0
    var pendingSubstitution = false
    var ballWon = false
    var isKnockout = false
    var leftSpeed = 1.0f
    var rightSpeed = 1.0f
    var leftPassing = 1.0f
    var rightPassing = 1.0f
    /**
     * Within this class, these values are read only by the morale methods, which compute a value
     * only while they equal 1.
     */
    var leftDefRating = 1.0f
    var rightDefRating = 1.0f
    /**
     * Shifted by applyTacticShift on every substitution and summed into the morale formulas.
     */
    var leftMidRating = 0.0f
    var rightMidRating = 0.0f
    var leftAttRating = 0.0f
    var rightAttRating = 0.0f
    /**
     * Lowered for the injured side and raised for the opponent when simulateEvent records an
     * injury (ordinal 8). clearInjury adds back exactly the same amounts, so the net change
     * returns to 0 once the player is cleared.
     */
    var leftInjury = 0.0f
    var rightInjury = 0.0f
    var leftStamina = 0.0f
    var rightStamina = 0.0f
    /**
     * Shifted by applyFormChange when a player leaves the lineup, and never shifted back in this
     * class. These are also the fields behind leftDefenceFactor and rightDefenceFactor.
     */
    var leftDefending = 0.0f
    var rightDefending = 0.0f
    var leftShooting = 1.0f
    var rightShooting = 1.0f
    var leftTactics = 0.0f
    var rightTactics = 0.0f
    var leftCohesion = 0.0f
    var rightCohesion = 0.0f
    /**
     * -1 is a sentinel value: while it is set, consumeEventKind derives its threshold from the
     * score and chances. Any other value is used as the threshold directly.
     */
    var pressingThreshold = -1.0f
    /**
     * Compared with each other in the substitution choice (as teamDiff) and summed in
     * consumeEventKind's threshold table.
     */
    var leftChances = 0
    var rightChances = 0
    var ballPosition = 0
    /**
     * The stored goal counts, read through .value. countLeftSlots and countRightSlots add the
     * score bonus on top of them.
     */
    val leftSlots = ObfuscatedInt()
    val rightSlots = ObfuscatedInt()
    /**
     * getActiveBalance reads the left stats' balance when isActive is true, and the right stats'
     * balance otherwise.
     */
    var leftTeamStats = CollectionUtils()
    var rightTeamStats = CollectionUtils()
    /**
     * The players on the pitch. simulateEvent removes players from these lists and swaps a
     * substitute into the outgoing player's index, so lineup order is kept.
     */
    var leftPlayers = ArrayList<Player>()
    var rightPlayers = ArrayList<Player>()
    /**
     * The bench. A substitution removes the incoming player from it, and simulateEvent returns
     * null for a substitution when the bench is empty.
     */
    var leftReserves = ArrayList<Player>()
    var rightReserves = ArrayList<Player>()
    /** The user's substitutes (the left side's reserves), the players the super-sub dialog offers. */
    val players: List<Player> get() = leftReserves
    /**
     * Bench players sorted by role, cached by findAvailableSubTypes. They stay stale until that
     * method runs again for the side.
     */
    var leftAttackers = emptyList<Player>()
    var rightAttackers = emptyList<Player>()
    var leftMidfielders = emptyList<Player>()
    var rightMidfielders = emptyList<Player>()
    var leftDefenders = emptyList<Player>()
    var rightDefenders = emptyList<Player>()
    /**
     * On-pitch players eligible to be taken off, sorted by role and cached by
     * findAvailableSubTypes alongside the bench lists.
     */
    var availableLeftAttackers = emptyList<Player>()
    var availableRightAttackers = emptyList<Player>()
    var availableLeftMidfielders = emptyList<Player>()
    var availableRightMidfielders = emptyList<Player>()
    var availableLeftDefenders = emptyList<Player>()
    var availableRightDefenders = emptyList<Player>()
    /**
     * Decremented once per substitution in simulateEvent. subsPerTeam and substitutionsLeft are
     * delegated to it, so all three names read and write one value.
     */
    var remainingSubs = 3
    /**
     * Ids marked by the ordinal-2 branch of simulateEvent. The ordinal-4 branch prefers players
     * from this set, and an id is dropped when its player leaves the lineup.
     */
    var leftPickedIds = HashSet<String>()
    var rightPickedIds = HashSet<String>()
    /**
     * Filled by the injury branch and emptied by clearInjury. An injured player stays eligible to
     * be taken off even if his id is also excluded.
     */
    val leftInjuredIds = HashSet<String>()
    val rightInjuredIds = HashSet<String>()
    /**
     * Players whose ids are in this set are left out of the available on-pitch lists, unless they
     * are also injured.
     */
    var leftExcludedIds = HashSet<String>()
    var rightExcludedIds = HashSet<String>()
    var playStyle = PlayBias.balanced
    /**
     * The modes consumeEventKind may sample for an event on this side. leftBoosts and rightBoosts
     * are delegated to these lists.
     */
    var leftPendingEvents = ArrayList<GameSession.Mode>()
    var rightPendingEvents = ArrayList<GameSession.Mode>()
    var leftSetPiece = MatchCommentary()
    var rightSetPiece = MatchCommentary()
    val plays = defaultPlays()

    // The cup match's set-up, written by GaldeRexMatchFragment before kick-off.
    var leftTeam = Team()
    var rightTeam = Team()
    var goalSpread = 0
    var overallDelta = 0.0f
    // The expected goals scale each side's goal chance a minute: the timeline reads the left's as
    // ballOffset and the right's as ballPosition.
    var expGoalsLeft by this::ballOffset
    var expGoalsRight by this::ballPosition
    var leftPositions = ArrayList<String>()
    var rightPositions = ArrayList<String>()
    var leftMatchPlayers: MutableList<Player> = ArrayList()
    var rightMatchPlayers: MutableList<Player> = ArrayList()
    var subsPerTeam by this::remainingSubs
    var leftBoosts by this::leftPendingEvents
    var rightBoosts by this::rightPendingEvents
    val leftScorers = ArrayList<Player>()
    val rightScorers = ArrayList<Player>()
    val leftAssists = ArrayList<Player>()
    val rightAssists = ArrayList<Player>()
    var tactic by this::playStyle
    /**
     * Returns the leftSlots object itself rather than a copy of its value, so the count read
     * through either name is the same.
     */
    val leftGoalCount get() = leftSlots
    val rightGoalCount get() = rightSlots
    var leftAttackBonus = 0.0f
    var rightAttackBonus = 0.0f
    var leftDefenceBonus = 0.0f
    var rightDefenceBonus = 0.0f
    var leftChanceBonus = 0.0f
    var rightChanceBonus = 0.0f
    var leftFinishingBonus = 0.0f
    var rightFinishingBonus = 0.0f
    var leftMomentumBonus = 0.0f
    var rightMomentumBonus = 0.0f
    // The goal chances' multipliers (1 at kick-off; the park-the-bus and all-out-on-attack boosts
    // change them while they last).
    var leftAttackFactor by this::leftShooting
    var rightAttackFactor by this::rightShooting
    var leftDefenceFactor by this::leftDefending
    var rightDefenceFactor by this::rightDefending
    /** The four factors the boosts change, under the names the boost panel resets them by. */
    var boostFactorA by this::leftAttackFactor
    var boostFactorB by this::rightAttackFactor
    var boostFactorC by this::leftDefenceFactor
    var boostFactorD by this::rightDefenceFactor
    var leftHomeAdvantage = 0.0f
    var rightHomeAdvantage = 0.0f
    var firstEventMinute = 0
    var secondEventMinute = 0
    var thirdEventMinute = 0
    var fourthEventMinute = 0
    var extraTimeEventMinute = 0
    /**
     * Delegated to leftSubs and rightSubs, so both names share one counter per side.
     */
    var leftSubsUsed by this::leftSubs
    var rightSubsUsed by this::rightSubs
    var substitutionsLeft by this::remainingSubs
    /** The left side's expected goals (expGoalsLeft), as the timeline reads them. */
    var ballOffset = 0
    /** Right-side twin of ballWon: the right side's forced outcome fires at most once. */
    var rightBallWon = false
    var lastChanceMinute = -1.0f
    var injuryOccurred = false
    var redCardShown = false
    var penaltyAwarded = false

    /**
     * When the scoreBonus setting is enabled, adds its leftBonus to the stored goals without
     * changing them. For example, 2 goals with a bonus of 1 reads as 3; with the setting off it
     * reads as 2.
     */
    fun countLeftSlots(): Int {
        return if (AppServices.matchSettings().scoreBonus.isEnabled()) {
            AppServices.matchSettings().scoreBonus.leftBonus() + leftSlots.value
        } else {
            leftSlots.value
        }
    }

    /**
     * Right-side mirror of countLeftSlots, using rightBonus.
     */
    fun countRightSlots(): Int {
        return if (AppServices.matchSettings().scoreBonus.isEnabled()) {
            AppServices.matchSettings().scoreBonus.rightBonus() + rightSlots.value
        } else {
            rightSlots.value
        }
    }

    /**
     * For one side, rebuilds the bench lists (incoming candidates) and the on-pitch lists
     * (outgoing candidates) by role. It returns every MatchupStyle whose two roles each have at
     * least one player, in the enum's declaration order. The first half of a style name is the
     * role going off and the second half the role coming on, so attMid needs an available attacker
     * on the pitch and a midfielder on the bench. Example: a bench of defenders only, with
     * attackers and midfielders on the pitch, yields attDef and midDef.
     */
    fun findAvailableSubTypes(side: Location): ArrayList<MatchupStyle> {
        val validSubs = ArrayList<MatchupStyle>()

        if (side == Location.left) {
            leftAttackers = sortByDefaultOrder(filterAttackers(leftReserves))
            leftMidfielders = sortByDefaultOrder(filterCentral(leftReserves))
            leftDefenders = sortByDefaultOrder(filterDefenders(leftReserves))

            // Excluded players stay out unless they are currently injured
            val remaining = leftPlayers.filter { player ->
                !(player.id in leftExcludedIds && player.id !in leftInjuredIds)
            }

            availableLeftAttackers = sortByDefaultOrder(filterAttackers(remaining))
            availableLeftMidfielders = sortByDefaultOrder(filterCentral(remaining))
            availableLeftDefenders = sortByDefaultOrder(filterDefenders(remaining))

            for (style in MatchupStyle.values().toList()) {
                when (style) {
                    MatchupStyle.attAtt -> {
                        if (leftAttackers.isNotEmpty() && availableLeftAttackers.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.attMid -> {
                        if (leftMidfielders.isNotEmpty() && availableLeftAttackers.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.attDef -> {
                        if (leftDefenders.isNotEmpty() && availableLeftAttackers.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.midAtt -> {
                        if (leftAttackers.isNotEmpty() && availableLeftMidfielders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.midMid -> {
                        if (leftMidfielders.isNotEmpty() && availableLeftMidfielders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.midDef -> {
                        if (leftDefenders.isNotEmpty() && availableLeftMidfielders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.defAtt -> {
                        if (leftAttackers.isNotEmpty() && availableLeftDefenders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.defMid -> {
                        if (leftMidfielders.isNotEmpty() && availableLeftDefenders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.defDef -> {
                        if (leftDefenders.isNotEmpty() && availableLeftDefenders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                }
            }
        } else {
            rightAttackers = sortByDefaultOrder(filterAttackers(rightReserves))
            rightMidfielders = sortByDefaultOrder(filterCentral(rightReserves))
            rightDefenders = sortByDefaultOrder(filterDefenders(rightReserves))

            // Excluded players stay out unless they are currently injured
            val remaining = rightPlayers.filter { player ->
                !(player.id in rightExcludedIds && player.id !in rightInjuredIds)
            }

            availableRightAttackers = sortByDefaultOrder(filterAttackers(remaining))
            availableRightMidfielders = sortByDefaultOrder(filterCentral(remaining))
            availableRightDefenders = sortByDefaultOrder(filterDefenders(remaining))

            for (style in MatchupStyle.values().toList()) {
                when (style) {
                    MatchupStyle.attAtt -> {
                        if (rightAttackers.isNotEmpty() && availableRightAttackers.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.attMid -> {
                        if (rightMidfielders.isNotEmpty() && availableRightAttackers.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.attDef -> {
                        if (rightDefenders.isNotEmpty() && availableRightAttackers.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.midAtt -> {
                        if (rightAttackers.isNotEmpty() && availableRightMidfielders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.midMid -> {
                        if (rightMidfielders.isNotEmpty() && availableRightMidfielders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.midDef -> {
                        if (rightDefenders.isNotEmpty() && availableRightMidfielders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.defAtt -> {
                        if (rightAttackers.isNotEmpty() && availableRightDefenders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.defMid -> {
                        if (rightMidfielders.isNotEmpty() && availableRightDefenders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                    MatchupStyle.defDef -> {
                        if (rightDefenders.isNotEmpty() && availableRightDefenders.isNotEmpty()) {
                            validSubs.add(style)
                        }
                    }
                }
            }
        }

        return validSubs
    }

    /**
     * Returns the left stats' balance when the left stats report isActive; otherwise it returns
     * the right stats' balance, without checking whether those are active.
     */
    fun getActiveBalance(): Float {
        return if (leftTeamStats.isActive()) leftTeamStats.balance else rightTeamStats.balance
    }

    /**
     * When leftDefRating and leftShooting both equal 1, returns (sum of the six terms × 1.3 + 1) ×
     * 0.022222223. With every term at 0 that gives about 0.0222; with a sum of 0.5 it gives 1.65 ×
     * 0.022222223 ≈ 0.0367. If leftShooting differs from 1, the result is 0.06666667; if
     * leftDefRating differs from 1, it is 0.
     */
    fun computeLeftMorale(): Float {
        return if (leftDefRating == 1.0f) {
            if (leftShooting == 1.0f) {
                ((leftDefending + leftMidRating + leftAttRating + leftInjury + leftStamina + leftTactics) * 1.3f + 1.0f) * 0.022222223f
            } else {
                0.06666667f
            }
        } else {
            0.0f
        }
    }

    /**
     * Uses the same formula as the left side while both right factors equal 1. If either differs,
     * it returns the fixed 0.044444446.
     */
    fun computeRightMorale(): Float {
        return if (rightDefRating == 1.0f && rightShooting == 1.0f) {
            ((rightDefending + rightMidRating + rightAttRating + rightInjury + rightStamina + rightTactics) * 1.3f + 1.0f) * 0.022222223f
        } else {
            0.044444446f
        }
    }

    /**
     * Returns Pair(incoming bench player, outgoing on-pitch player). The prefix of the style picks
     * the outgoing list and the suffix picks the bench list. The incoming player is the first of
     * its sorted list, and the outgoing player is the last, unless lastPlayer is found there. This
     * method depends on the lists cached by findAvailableSubTypes for the same side.
     */
    fun findPlayerPair(subType: MatchupStyle, side: Location): Pair<Player, Player> {
        val reserves = if (side == Location.left) leftReserves else rightReserves
        val attackers = if (side == Location.left) leftAttackers else rightAttackers
        val midfielders = if (side == Location.left) leftMidfielders else rightMidfielders
        val defenders = if (side == Location.left) leftDefenders else rightDefenders
        val teamPlayers = if (side == Location.left) leftPlayers else rightPlayers
        val avAtt = if (side == Location.left) availableLeftAttackers else availableRightAttackers
        val avMid = if (side == Location.left) availableLeftMidfielders else availableRightMidfielders
        val avDef = if (side == Location.left) availableLeftDefenders else availableRightDefenders

        val lastPlayer = if (side == Location.left) lastLeftPlayer else lastRightPlayer
        val lastId = lastPlayer?.id

        var counterpart: Player? = null
        var outgoing: Player? = null

        when (subType) {
            MatchupStyle.attAtt, MatchupStyle.attMid, MatchupStyle.attDef -> {
                // Prefers the remembered player, for example the injured one, when he is still
                // available; otherwise it takes the last player of the sorted list.
                outgoing = avAtt.lastOrNull { it.id == lastId } ?: avAtt.lastOrNull()
                counterpart = when (subType) {
                    MatchupStyle.attAtt -> attackers.firstOrNull()
                    MatchupStyle.attMid -> midfielders.firstOrNull()
                    else -> defenders.firstOrNull()
                }
            }
            MatchupStyle.midAtt, MatchupStyle.midMid, MatchupStyle.midDef -> {
                outgoing = avMid.lastOrNull { it.id == lastId } ?: avMid.lastOrNull()
                counterpart = when (subType) {
                    MatchupStyle.midAtt -> attackers.firstOrNull()
                    MatchupStyle.midMid -> midfielders.firstOrNull()
                    else -> defenders.firstOrNull()
                }
            }
            MatchupStyle.defAtt, MatchupStyle.defMid, MatchupStyle.defDef -> {
                outgoing = avDef.lastOrNull { it.id == lastId } ?: avDef.lastOrNull()
                counterpart = when (subType) {
                    MatchupStyle.defAtt -> attackers.firstOrNull()
                    MatchupStyle.defMid -> midfielders.firstOrNull()
                    else -> defenders.firstOrNull()
                }
            }
        }

        // Falls back to random players when the chosen lists are empty. Kotlin's random() throws
        // NoSuchElementException on an empty list, so this needs a non-empty bench and lineup.
        counterpart = counterpart ?: reserves.random()
        outgoing = outgoing ?: teamPlayers.random()

        return Pair(counterpart, outgoing)
    }

    /**
     * Shuffles the side's lineup and returns the first player who is neither the event's primary
     * player nor isGroupDPosition. If no player qualifies, it returns a new Player().
     */
    fun findReplacement(j: MatchCommentary, side: Location): Player {
        val teamPlayers = if (side == Location.left) leftPlayers else rightPlayers
        val result = teamPlayers.shuffled().firstOrNull { player ->
            player.id != j.primaryPlayer.id && !player.isGroupDPosition()
        } ?: Player()
        return result
    }

    /**
     * Fills in the players for the event according to eventType.ordinal and changes the lineup,
     * bench and picked ids of the event's side. It returns the same object, or null when a
     * substitution is requested with an empty bench. The locals players, reserves and pickedIds
     * refer to the same collection objects as the side's fields, so changes made through them land
     * in those fields.
     */
    fun simulateEvent(j: MatchCommentary): MatchCommentary? {
        val play = j.play
        val isLeft = j.side == Location.left
        val players = if (isLeft) leftPlayers else rightPlayers
        val reserves = if (isLeft) leftReserves else rightReserves
        val pickedIds = if (isLeft) leftPickedIds else rightPickedIds

        var primaryPlayer: Player = Player()
        var assistPlayer: Player? = null

        // Branches follow the declaration order of MatchCommentary.EventType
        when (j.eventType.ordinal) {
            0, 9 -> {
                // When the play lists no positions, every position name except the first one is
                // allowed.
                val attackPositions = play.primaryPositions.ifEmpty { AppServices.positionsHelper.positionNames.drop(1) }.toSet()
                val defensePositions = play.assistPositions.ifEmpty { AppServices.positionsHelper.positionNames.drop(1) }.toSet()

                val offensiveCandidates = players.filter { it.position in attackPositions }
                val weights = offensiveCandidates.map { it.attack }
                // Picks the primary player weighted by attack. When weightedRandom yields null, it
                // takes a random player who is not isGroupDPosition, and first throws if there is
                // none.
                val selectedOffense = RandomUtils.weightedRandom<Player>(offensiveCandidates, weights)
                    ?: players.shuffled().first { !it.isGroupDPosition() }
                primaryPlayer = selectedOffense

                // The assist is drawn from the assist positions, excluding the primary player, and
                // stays null if nobody else qualifies.
                if (play.hasAssist) {
                    val defensiveCandidates = players.filter { it.position in defensePositions && it.id != primaryPlayer.id }
                    assistPlayer = defensiveCandidates.randomOrNull()
                        ?: players.shuffled().firstOrNull { !it.isGroupDPosition() && it.id != primaryPlayer.id }
                }

                // The defender comes from the other side, preferring a player who is
                // isGroupFPosition and not isGroupDPosition; otherwise any player of that side, or
                // null if it is empty.
                val oppositeSide = if (j.side == Location.left) rightPlayers else leftPlayers
                val oppositeDefenders = oppositeSide.filter { !it.isGroupDPosition() && it.isGroupFPosition() }
                j.defender = oppositeDefenders.randomOrNull() ?: oppositeSide.randomOrNull()
            }

            // Keeps the players already set on the event and picks one of the play's periods, or 1
            // when the play lists none.
            5 -> {
                j.period = play.periods.randomOrNull() ?: 1
                primaryPlayer = j.primaryPlayer
                assistPlayer = j.assistPlayer
            }

            // Prefers the last isGroupDPosition player in the lineup, then a random
            // isGroupCPosition player, then anyone.
            6 -> {
                val defender = players.lastOrNull { it.isGroupDPosition() }
                primaryPlayer = defender
                    ?: players.shuffled().firstOrNull { it.isGroupCPosition() }
                    ?: players.random()
            }

            7 -> {
                val keyPositions = play.otherPositions.ifEmpty { AppServices.positionsHelper.positionNames.drop(1) }.toSet()
                val keyPlayers = players.filter { it.position in keyPositions }
                val selected = keyPlayers.randomOrNull()
                    ?: players.last { !it.isGroupDPosition() }
                primaryPlayer = selected
            }

            // Prefers a player who is not yet in pickedIds and then marks him. If every eligible
            // player is already marked, any non-D player is taken, and adding his id again leaves
            // the set unchanged.
            2 -> {
                val carded = players.shuffled().firstOrNull { !it.isGroupDPosition() && it.id !in pickedIds }
                    ?: players.shuffled().first { !it.isGroupDPosition() }
                primaryPlayer = carded
                pickedIds.add(carded.id)
            }

            // Removes a random non-D player from the lineup and drops his pick mark.
            // applyFormChange then applies its rating shift, and clearInjury undoes any injury
            // shift so the player does not leave it behind.
            3 -> {
                val carded = players.shuffled().first { !it.isGroupDPosition() }
                primaryPlayer = carded
                players.removeAll { it.id == primaryPlayer.id }
                pickedIds.remove(primaryPlayer.id)
                applyFormChange(primaryPlayer, j.side)
                clearInjury(primaryPlayer, j.side)
            }

            // Removes a player in the same way, but prefers one whose id is already in pickedIds.
            4 -> {
                val carded = players.shuffled().firstOrNull { !it.isGroupDPosition() && it.id in pickedIds }
                    ?: players.shuffled().first { !it.isGroupDPosition() }
                primaryPlayer = carded
                players.removeAll { it.id == primaryPlayer.id }
                pickedIds.remove(primaryPlayer.id)
                applyFormChange(primaryPlayer, j.side)
                clearInjury(primaryPlayer, j.side)
            }

            // Records an injury and shifts the ratings by the player's group. Group A costs its
            // own side 0.1; group B costs its own side 0.05 and gives the opponent 0.05; any other
            // group gives the opponent 0.1. Example: a group-B left player sets leftInjury -0.05
            // and rightInjury +0.05. Only the left side shows the injury indicator.
            8 -> {
                val injured = players.shuffled().first { !it.isGroupDPosition() }
                primaryPlayer = injured
                val side = j.side
                var ownShift = 0.0f
                val otherShift: Float
                if (injured.isGroupAPosition()) {
                    ownShift = -0.1f
                    otherShift = 0.0f
                } else if (injured.isGroupBPosition()) {
                    ownShift = -0.05f
                    otherShift = 0.05f
                } else {
                    otherShift = 0.1f
                }
                if (side == Location.left) {
                    leftInjury += ownShift
                    rightInjury += otherShift
                    leftInjuredIds.add(injured.id)
                    AppServices.matchActivity().subsButtonInjuryIndicator.setGone(false)
                } else {
                    rightInjury += ownShift
                    leftInjury += otherShift
                    rightInjuredIds.add(injured.id)
                }
            }

            1 -> {
                // An empty bench means no substitution: nothing is changed and null is returned.
                if (reserves.isEmpty()) return null

                val subTypes = findAvailableSubTypes(Location.right)
                // Each candidate list is shuffled, so firstOrNull picks a random style of that
                // kind. The combined lists try one kind first and the other second.
                val defensiveOnly = subTypes.filter { it.isDefensive }.shuffled()
                val attackingAndDefensive = subTypes.filter { it.isAttacking }.shuffled() + defensiveOnly
                val allAttacking = subTypes.filter { it.isAttacking }.shuffled()
                val allDefensive = subTypes.filter { it.isDefensive }.shuffled() + allAttacking
                val firstTierAttacking = subTypes.filter { it.toString().take(3).lowercase() == "att" }.shuffled()
                val secondTierMid = subTypes.filter { it.toString().take(3).lowercase() == "mid" }.shuffled()
                val thirdTierDef = subTypes.filter { it.toString().take(3).lowercase() == "def" }.shuffled()

                val samePosition = subTypes.filter { it.isSamePosition }.shuffled()

                val attDiff = rightSlots.value - leftSlots.value
                val teamDiff = rightChances - leftChances

                lastRightPlayer = null

                val chosenType: MatchupStyle?

                if (rightInjuredIds.isNotEmpty()) {
                    lastRightPlayer = Player.findById(rightInjuredIds.random())
                    chosenType = if (lastRightPlayer!!.isGroupAPosition()) {
                        if (subTypes.contains(MatchupStyle.attAtt)) MatchupStyle.attAtt
                        else firstTierAttacking.firstOrNull() ?: allDefensive.firstOrNull()
                    } else if (lastRightPlayer!!.isGroupBPosition()) {
                        if (subTypes.contains(MatchupStyle.midMid)) MatchupStyle.midMid
                        else secondTierMid.firstOrNull()
                            ?: if (attDiff > 0) attackingAndDefensive.firstOrNull() else allDefensive.firstOrNull()
                    } else {
                        if (subTypes.contains(MatchupStyle.defDef)) MatchupStyle.defDef
                        else thirdTierDef.firstOrNull() ?: attackingAndDefensive.firstOrNull()
                    }
                } else if (strength < 75) {
                    // attDiff is right goals minus left goals. Traced examples: attDiff -2 gives
                    // allDefensive; attDiff 0 with teamDiff 0 passes both tests and gives
                    // samePosition; attDiff 2 fails the inner test and gives
                    // attackingAndDefensive.
                    chosenType = if (attDiff > -2 && (attDiff != -1 || teamDiff < 1) && (attDiff != 0 || teamDiff < 2)) {
                        if (attDiff < 2 && (attDiff != 1 || teamDiff > 1 || attDiff != 0 || teamDiff > 0)) {
                            samePosition.firstOrNull()
                        } else {
                            attackingAndDefensive.firstOrNull()
                        }
                    } else {
                        allDefensive.firstOrNull()
                    }
                } else {
                    // Traced examples: attDiff -1 gives allDefensive; attDiff 0 with teamDiff 0
                    // gives samePosition; attDiff 0 with teamDiff 1 fails the outer test and gives
                    // allDefensive.
                    chosenType = if (attDiff >= 0 && (attDiff != 0 || teamDiff < 1)) {
                        if (attDiff < 2 && (attDiff != 1 || teamDiff > 2) && (attDiff != 0 || teamDiff > -1)) {
                            samePosition.firstOrNull()
                        } else {
                            attackingAndDefensive.firstOrNull()
                        }
                    } else {
                        allDefensive.firstOrNull()
                    }
                }

                // If no list yields a style, midMid is used, and findPlayerPair then falls back to
                // random players when its lists are empty.
                val styleToUse = chosenType ?: MatchupStyle.midMid
                val (incoming, outgoing) = findPlayerPair(styleToUse, Location.right)
                primaryPlayer = incoming
                assistPlayer = outgoing

                // Puts the incoming player at the outgoing player's index, so lineup order is
                // kept.
                val outIdx = players.indexOfFirst { it.id == outgoing.id }
                players[outIdx] = primaryPlayer
                reserves.removeAll { it.id == primaryPlayer.id }
                pickedIds.remove(outgoing.id)

                // Marks the event when the player taken off is one of the injured.
                if (rightInjuredIds.contains(outgoing.id)) {
                    j.isKnockout = true
                }

                // Applies the tactic's midfield shift and undoes the outgoing player's injury
                // shift, if any. It then records the style on the event and uses up one
                // substitution.
                applyTacticShift(styleToUse, Location.right)
                clearInjury(outgoing, Location.right)
                j.substitution = styleToUse
                remainingSubs--
            }

            else -> { }
        }

        // Writes the local references back to the side's fields.
        if (j.side == Location.left) {
            leftPlayers = players
            leftReserves = reserves
            leftPickedIds = pickedIds
        } else {
            rightPlayers = players
            rightReserves = reserves
            rightPickedIds = pickedIds
        }

        // An unavailable primary player is replaced by the first non-D player in the lineup; first
        // throws if there is none.
        val finalPlayer = if (primaryPlayer.isUnavailable()) {
            players.first { !it.isGroupDPosition() }
        } else {
            primaryPlayer
        }
        j.primaryPlayer = finalPlayer
        j.assistPlayer = assistPlayer

        return j
    }

    /**
     * Reverses exactly the injury shift from simulateEvent: group A returns 0.1 to its own side,
     * group B returns 0.05 and takes 0.05 from the opponent, and other groups take 0.1 from the
     * opponent. Players not in the injured set change nothing. The left indicator is hidden once
     * no left player is injured.
     */
    fun clearInjury(player: Player, side: Location) {
        val injuredIds = if (side == Location.left) leftInjuredIds else rightInjuredIds

        if (player.id in injuredIds) {
            val selfDelta = if (player.isGroupAPosition()) 0.1f else if (player.isGroupBPosition()) 0.05f else 0.0f
            val oppDelta = if (player.isGroupAPosition()) 0.0f else if (player.isGroupBPosition()) -0.05f else -0.1f

            if (side == Location.left) {
                leftInjury += selfDelta
                rightInjury += oppDelta
                leftInjuredIds.remove(player.id)
                if (leftInjuredIds.isEmpty()) {
                    AppServices.matchActivity().subsButtonInjuryIndicator.setGone(true)
                }
            } else {
                rightInjury += selfDelta
                leftInjury += oppDelta
                rightInjuredIds.remove(player.id)
            }
        }
    }

    /**
     * Only runs while the event's side has pending modes. It rolls a uniform float and, when the
     * roll is at most the threshold, samples a mode weighted by getProbability and stores it as
     * the event's detail. chooseDirection is removed only from the event's own side; any other
     * mode is removed from both sides' lists.
     */
    fun consumeEventKind(j: MatchCommentary) {
        val pendingEvents = if (j.isLeftSide()) leftPendingEvents else rightPendingEvents
        if (pendingEvents.isNotEmpty()) {
            val roll = randomFloat()
            val threshold = if (pressingThreshold == -1.0f) {
                // Example: 3 goals and 4 chances in total skip the first two rules and the third
                // (4 > 3). The fourth rule matches, and since 3 ≤ 5 the threshold is 0.4.
                when {
                    leftSlots.value + rightSlots.value >= 8 -> 0.9f
                    leftSlots.value + rightSlots.value >= 6 -> 0.7f
                    rightChances + leftChances <= 3 -> if (leftSlots.value + rightSlots.value <= 3) 0.3f else 0.5f
                    rightChances + leftChances <= 5 -> if (leftSlots.value + rightSlots.value <= 5) 0.4f else 0.6f
                    leftSlots.value + rightSlots.value > 5 -> 0.7f
                    else -> 0.5f
                }
            } else {
                pressingThreshold
            }

            if (roll <= threshold) {
                val weights = pendingEvents.map { it.getProbability() }
                val sampled = RandomUtils.weightedRandom<GameSession.Mode>(pendingEvents, weights)
                // The !! throws if weightedRandom returns null.
                j.detail = GameSession(sampled!!)

                if (sampled == GameSession.Mode.chooseDirection) {
                    if (j.isLeftSide()) leftPendingEvents.remove(sampled)
                    else rightPendingEvents.remove(sampled)
                } else {
                    leftPendingEvents.remove(sampled)
                    rightPendingEvents.remove(sampled)
                }
            }
        }
    }

    /**
     * Shifts the defending values when a player leaves the lineup. Group A costs his side 0.2;
     * group B costs his side 0.1 and gives the opponent 0.1; any other group gives the opponent
     * 0.2.
     */
    fun applyFormChange(player: Player, side: Location) {
        val delta = if (player.isGroupAPosition()) -0.2f else if (player.isGroupBPosition()) -0.1f else 0.0f
        val opposite = if (player.isGroupAPosition()) 0.0f else if (player.isGroupBPosition()) 0.1f else 0.2f

        if (side == Location.left) {
            leftDefending += delta
            rightDefending += opposite
        } else {
            rightDefending += delta
            leftDefending += opposite
        }
    }

    /**
     * The secondary shift goes to the substituting side and the primary shift to the opponent.
     * Example: defAtt on the right side adds 0.15 to rightMidRating and 0.1 to leftMidRating. Both
     * vals must be assigned on every path, so adding a MatchupStyle constant requires a new branch
     * here.
     */
    fun applyTacticShift(subType: MatchupStyle, side: Location) {
        val primaryShift: Float
        val secondaryShift: Float

        when (subType) {
            MatchupStyle.attAtt -> { primaryShift = 0.0f; secondaryShift = 0.05f }
            MatchupStyle.attMid -> { primaryShift = -0.1f; secondaryShift = -0.1f }
            MatchupStyle.attDef -> { primaryShift = -0.15f; secondaryShift = -0.15f }
            MatchupStyle.midAtt -> { primaryShift = 0.05f; secondaryShift = 0.1f }
            MatchupStyle.midMid -> { primaryShift = -0.05f; secondaryShift = 0.05f }
            MatchupStyle.midDef -> { primaryShift = -0.1f; secondaryShift = -0.1f }
            MatchupStyle.defAtt -> { primaryShift = 0.1f; secondaryShift = 0.15f }
            MatchupStyle.defMid -> { primaryShift = 0.05f; secondaryShift = 0.1f }
            MatchupStyle.defDef -> { primaryShift = -0.05f; secondaryShift = 0.0f }
        }

        if (side == Location.left) {
            leftMidRating += secondaryShift
            rightMidRating += primaryShift
        } else {
            rightMidRating += secondaryShift
            leftMidRating += primaryShift
        }
    }
}
