/*
 * Simulates the events of a football-style match between a left and a right side. Both squads,
 * benches, card and injury sets and float modifiers are held as mutable fields, which callers must
 * fill before use. resolveEvent takes a commentary event, picks the players involved for its type,
 * and updates squads, yellow sets and modifiers through applyCardEffect, applyPositionEffect and
 * clearInjury. Substitutions go through availableSubTypes, which caches the sorted bench and
 * starter groups that findSubPair then reads. chooseSetPiece draws and consumes GameSetup modes,
 * and the companion helpers flip outcomes, assign lanes and zones, and draw random floats.
 */
package app.content

import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.model.Formation
import app.model.Location
import app.model.MatchSubType
import app.player.utils.filterBySomeFlag
import app.player.utils.filterListed
import app.player.utils.filterPromoted
import app.player.utils.sortDescending
import app.ui3.setInvisible
import app.util.RandomUtils
import com.jaldavan.madfut.realm.Player
import java.util.Random

class MatchSimulator {
    /**
     * Ids of left players hurt during the match: resolveEvent adds to it on an injury and
     * clearInjury removes from it. availableSubTypes keeps these players as candidates to take off
     * even when they are banned.
     */
    lateinit var injuredLeftIds: HashSet<String>
    lateinit var injuredRightIds: HashSet<String>
    /**
     * Ids the starter filters in availableSubTypes exclude, unless the same id is also in that
     * side's injured set.
     */
    lateinit var leftBannedIds: HashSet<String>
    lateinit var rightBannedIds: HashSet<String>
    lateinit var formation: Formation
    /**
     * Set-piece modes still open to each side; chooseSetPiece removes a mode once it is drawn.
     */
    lateinit var leftChoices: ArrayList<GameSetup.Mode>
    lateinit var rightChoices: ArrayList<GameSetup.Mode>
    /**
     * Match minute; the sub branch of resolveEvent switches to its late-game rules from 75 on.
     */
    var minute: Int = 0
    lateinit var leftAction: MatchCommentary
    lateinit var rightAction: MatchCommentary
    /**
     * Starter that findSubPair tries to take off first, matched by id; resolveEvent resets
     * rightSubTarget to null before each sub and sets it to an injured player when one exists.
     */
    var leftSubTarget: Player? = null
    var rightSubTarget: Player? = null
    lateinit var roles: List<SlotConfig>
    var tempo: Float = 0f
    var leftCards: Int = 0
    var rightCards: Int = 0
    var leftCorners: Int = 0
    var rightCorners: Int = 0
    var leftPassCount: Int = 0
    var rightPassCount: Int = 0
    var leftFouls: Int = 0
    /**
     * Probability cutoff for chooseSetPiece; the value -1 makes it derive a cutoff from ratings
     * and goals instead.
     */
    var chanceThreshold: Float = 0f
    var hasPenalties: Boolean = false
    var hasExtraTime: Boolean = false
    var isKnockout: Boolean = false
    var pressure: Float = 0f
    /**
     * Masked ratings read through value(); totalHomeRating and totalAwayRating add bonuses, while
     * chooseSetPiece and the sub rules read the raw values.
     */
    lateinit var homeRating: XorMaskedInt
    lateinit var awayRating: XorMaskedInt
    var rightTempoBonus: Float = 0f
    var leftPassing: Float = 0f
    var rightPassing: Float = 0f
    /**
     * Per-side modifiers: tackling is moved by applyCardEffect, shooting by applyPositionEffect,
     * and injuryAdj by injuries and clearInjury; the bonus-ratio methods sum six of them.
     */
    var leftTackling: Float = 0f
    var rightTackling: Float = 0f
    var leftShooting: Float = 0f
    var rightShooting: Float = 0f
    var leftDefending: Float = 0f
    var rightDefending: Float = 0f
    var leftInjuryAdj: Float = 0f
    var rightInjuryAdj: Float = 0f
    var leftFitness: Float = 0f
    var rightFitness: Float = 0f
    /**
     * Must be exactly 1.0 for the bonus-ratio methods to use the modifier sum.
     */
    var leftReady: Float = 0f
    var rightReady: Float = 0f
    var leftSetPieceReady: Float = 0f
    var rightSetPieceReady: Float = 0f
    var leftCounter: Float = 0f
    var rightCounter: Float = 0f
    var leftOther: Float = 0f
    var rightOther: Float = 0f
    lateinit var homeTactics: Squad
    lateinit var awayTactics: Squad
    var homeSubsUsed: Int = 0
    var awayGoals: Int = 0
    var homeGoals: Int = 0
    /**
     * Current starters per side; resolveEvent removes sent-off players and writes substitutes into
     * the outgoing player's slot.
     */
    lateinit var leftPlayers: ArrayList<Player>
    lateinit var rightPlayers: ArrayList<Player>
    lateinit var leftBench: ArrayList<Player>
    lateinit var rightBench: ArrayList<Player>
    /**
     * Caches rebuilt by availableSubTypes and read by findSubPair; being lateinit, they fail with
     * an uninitialized-property error if availableSubTypes has not yet run for that side.
     */
    lateinit var leftBenchAttackers: List<Player>
    lateinit var rightBenchAttackers: List<Player>
    lateinit var leftBenchMidfielders: List<Player>
    lateinit var rightBenchMidfielders: List<Player>
    lateinit var leftBenchDefenders: List<Player>
    lateinit var rightBenchDefenders: List<Player>
    lateinit var leftStartAttackers: List<Player>
    lateinit var rightStartAttackers: List<Player>
    lateinit var leftStartMidfielders: List<Player>
    lateinit var rightStartMidfielders: List<Player>
    lateinit var leftStartDefenders: List<Player>
    lateinit var rightStartDefenders: List<Player>
    /**
     * Decremented once per substitution in resolveEvent.
     */
    var subsRemaining: Int = 0
    /**
     * Ids booked once; a second yellow prefers these, and leaving the pitch removes the id.
     */
    lateinit var leftYellowCards: HashSet<String>
    lateinit var rightYellowCards: HashSet<String>

    /**
     * Home rating value plus homeBonus, added only while AppServices.galdeRex.bonuses is active;
     * e.g. value 5 and bonus 2 give 7, or 5 when inactive.
     */
    fun totalHomeRating(): Int {
        val rating = homeRating
        if (AppServices.galdeRex.bonuses.isActive()) {
            val bonus = AppServices.galdeRex.bonuses.homeBonus()
            return rating.value() + bonus
        }
        return rating.value()
    }

    /**
     * Away counterpart of totalHomeRating, adding awayBonus under the same active check.
     */
    fun totalAwayRating(): Int {
        val rating = awayRating
        if (AppServices.galdeRex.bonuses.isActive()) {
            val bonus = AppServices.galdeRex.bonuses.awayBonus()
            return rating.value() + bonus
        }
        return rating.value()
    }


    /**
     * Lists the substitution kinds one side can make now and, as a side effect, rebuilds that
     * side's six cached groups, which findSubPair reads. Each kind is named starter group first,
     * bench group second: attMid needs a non-empty starter attacker group and a non-empty bench
     * midfielder group. An empty bench or squad yields an empty list.
     */
    fun availableSubTypes(side: Location): ArrayList<MatchSubType> {
        val result = ArrayList<MatchSubType>()
        if (side == Location.left) {
            leftBenchAttackers = sortDescending(filterListed(leftBench))
            leftBenchMidfielders = sortDescending(filterPromoted(leftBench))
            leftBenchDefenders = sortDescending(filterBySomeFlag(leftBench))
            // The same filter applies to all three starter groups: a player who is banned but
            // injured stays eligible, so he can still be taken off.
            leftStartAttackers = sortDescending(filterListed(leftPlayers.filter { player ->
                player.id !in leftBannedIds || player.id in injuredLeftIds
            }))
            leftStartMidfielders = sortDescending(filterPromoted(leftPlayers.filter { player ->
                player.id !in leftBannedIds || player.id in injuredLeftIds
            }))
            leftStartDefenders = sortDescending(filterBySomeFlag(leftPlayers.filter { player ->
                player.id !in leftBannedIds || player.id in injuredLeftIds
            }))
            // Kinds are added in enum order; callers shuffle where they want randomness.
            MatchSubType.values().forEach { subType ->
                when (subType) {
                    MatchSubType.attAtt -> if (leftBenchAttackers.isNotEmpty() && leftStartAttackers.isNotEmpty()) result.add(subType)
                    MatchSubType.attMid -> if (leftBenchMidfielders.isNotEmpty() && leftStartAttackers.isNotEmpty()) result.add(subType)
                    MatchSubType.attDef -> if (leftBenchDefenders.isNotEmpty() && leftStartAttackers.isNotEmpty()) result.add(subType)
                    MatchSubType.midAtt -> if (leftBenchAttackers.isNotEmpty() && leftStartMidfielders.isNotEmpty()) result.add(subType)
                    MatchSubType.midMid -> if (leftBenchMidfielders.isNotEmpty() && leftStartMidfielders.isNotEmpty()) result.add(subType)
                    MatchSubType.midDef -> if (leftBenchDefenders.isNotEmpty() && leftStartMidfielders.isNotEmpty()) result.add(subType)
                    MatchSubType.defAtt -> if (leftBenchAttackers.isNotEmpty() && leftStartDefenders.isNotEmpty()) result.add(subType)
                    MatchSubType.defMid -> if (leftBenchMidfielders.isNotEmpty() && leftStartDefenders.isNotEmpty()) result.add(subType)
                    MatchSubType.defDef -> if (leftBenchDefenders.isNotEmpty() && leftStartDefenders.isNotEmpty()) result.add(subType)
                }
            }
            return result
        }
        // Right-side copy of the branch above, writing the right caches.
        rightBenchAttackers = sortDescending(filterListed(rightBench))
        rightBenchMidfielders = sortDescending(filterPromoted(rightBench))
        rightBenchDefenders = sortDescending(filterBySomeFlag(rightBench))
        rightStartAttackers = sortDescending(filterListed(rightPlayers.filter { player ->
            player.id !in rightBannedIds || player.id in injuredRightIds
        }))
        rightStartMidfielders = sortDescending(filterPromoted(rightPlayers.filter { player ->
            player.id !in rightBannedIds || player.id in injuredRightIds
        }))
        rightStartDefenders = sortDescending(filterBySomeFlag(rightPlayers.filter { player ->
            player.id !in rightBannedIds || player.id in injuredRightIds
        }))
        MatchSubType.values().forEach { subType ->
            when (subType) {
                MatchSubType.attAtt -> if (rightBenchAttackers.isNotEmpty() && rightStartAttackers.isNotEmpty()) result.add(subType)
                MatchSubType.attMid -> if (rightBenchMidfielders.isNotEmpty() && rightStartAttackers.isNotEmpty()) result.add(subType)
                MatchSubType.attDef -> if (rightBenchDefenders.isNotEmpty() && rightStartAttackers.isNotEmpty()) result.add(subType)
                MatchSubType.midAtt -> if (rightBenchAttackers.isNotEmpty() && rightStartMidfielders.isNotEmpty()) result.add(subType)
                MatchSubType.midMid -> if (rightBenchMidfielders.isNotEmpty() && rightStartMidfielders.isNotEmpty()) result.add(subType)
                MatchSubType.midDef -> if (rightBenchDefenders.isNotEmpty() && rightStartMidfielders.isNotEmpty()) result.add(subType)
                MatchSubType.defAtt -> if (rightBenchAttackers.isNotEmpty() && rightStartDefenders.isNotEmpty()) result.add(subType)
                MatchSubType.defMid -> if (rightBenchMidfielders.isNotEmpty() && rightStartDefenders.isNotEmpty()) result.add(subType)
                MatchSubType.defDef -> if (rightBenchDefenders.isNotEmpty() && rightStartDefenders.isNotEmpty()) result.add(subType)
            }
        }
        return result
    }


    /**
     * Returns the rating of the home Squad when it reports isGuest, otherwise the away one,
     * whatever the away Squad reports.
     */
    fun getActiveTacticsBonus(): Float {
        return (if (homeTactics.isGuest()) homeTactics else awayTactics).rating
    }

    /**
     * Returns 0 unless leftReady is exactly 1. With leftSetPieceReady also 1, the six modifiers
     * are summed, scaled by 1.3, offset by 1 and multiplied by 0.022222223; otherwise a fixed
     * 0.06666667 is returned. Example: sum 0.5 gives (0.65 + 1) × 0.022222223 ≈ 0.0367, and sum 0
     * gives ≈ 0.0222.
     */
    fun getLeftBonusRatio(): Float {
        if (leftReady != 1.0f) {
            return 0.0f
        }
        return if (leftSetPieceReady == 1.0f) ((leftTackling + leftShooting + leftDefending + leftInjuryAdj + leftFitness + leftCounter) * 1.3f + 1.0f) * 0.022222223f else 0.06666667f
    }

    /**
     * Same formula for the right side, but every case that misses it returns 0.044444446,
     * including rightReady not being 1.
     */
    fun getRightBonusRatio(): Float {
        var rt = 0.044444446f
        if (rightReady == 1.0f) {
            if (rightSetPieceReady == 1.0f) {
                rt = ((rightTackling + rightShooting + rightDefending + rightInjuryAdj + rightFitness + rightCounter) * 1.3f + 1.0f) * 0.022222223f
            }
        }
        return rt
    }

    /**
     * Returns (incoming bench player, outgoing starter) for subType, using the caches
     * availableSubTypes built for side. Call it after availableSubTypes for the same side, with a
     * kind that method returned. The outgoing player is the side's sub target if he sits in the
     * matching starter group, else that group's last entry. The incoming player is the first entry
     * of the matching bench group. last() throws NoSuchElementException on an empty starter group.
     */
    fun findSubPair(subType: MatchSubType, side: Location): Pair<Player, Player> {
        var subIn: Player?
        val bench = if (side == Location.left) leftBench else rightBench
        val benchAtt = if (side == Location.left) leftBenchAttackers else rightBenchAttackers
        val benchMid = if (side == Location.left) leftBenchMidfielders else rightBenchMidfielders
        val benchDef = if (side == Location.left) leftBenchDefenders else rightBenchDefenders
        val squad = if (side == Location.left) leftPlayers else rightPlayers
        val squadAtt = if (side == Location.left) leftStartAttackers else rightStartAttackers
        val squadMid = if (side == Location.left) leftStartMidfielders else rightStartMidfielders
        val squadDef = if (side == Location.left) leftStartDefenders else rightStartDefenders
        val activeSub = if (side == Location.left) leftSubTarget else rightSubTarget
        val activeSubId = activeSub?.id

        var subIn1: Player?
        when (subType) {
            MatchSubType.attAtt -> {
                // With no target, activeSubId is null, nothing matches and the search falls back
                // to last().
                subIn1 = squadAtt.lastOrNull { it.id == activeSubId } ?: squadAtt.last()
                subIn = benchAtt.firstOrNull()
            }
            MatchSubType.attMid -> {
                subIn1 = squadAtt.lastOrNull { it.id == activeSubId } ?: squadAtt.last()
                subIn = benchMid.firstOrNull()
            }
            MatchSubType.attDef -> {
                subIn1 = squadAtt.lastOrNull { it.id == activeSubId } ?: squadAtt.last()
                subIn = benchDef.firstOrNull()
            }
            MatchSubType.midAtt -> {
                subIn1 = squadMid.lastOrNull { it.id == activeSubId } ?: squadMid.last()
                subIn = benchAtt.firstOrNull()
            }
            MatchSubType.midMid -> {
                subIn1 = squadMid.lastOrNull { it.id == activeSubId } ?: squadMid.last()
                subIn = benchMid.firstOrNull()
            }
            MatchSubType.midDef -> {
                subIn1 = squadMid.lastOrNull { it.id == activeSubId } ?: squadMid.last()
                subIn = benchDef.firstOrNull()
            }
            MatchSubType.defAtt -> {
                subIn1 = squadDef.lastOrNull { it.id == activeSubId } ?: squadDef.last()
                subIn = benchAtt.firstOrNull()
            }
            MatchSubType.defMid -> {
                subIn1 = squadDef.lastOrNull { it.id == activeSubId } ?: squadDef.last()
                subIn = benchMid.firstOrNull()
            }
            MatchSubType.defDef -> {
                subIn1 = squadDef.lastOrNull { it.id == activeSubId } ?: squadDef.last()
                subIn = benchDef.firstOrNull()
            }
        }

        // An empty bench group falls back to a random player from the whole bench; random() on an
        // empty bench throws NoSuchElementException.
        if (subIn == null) {
            subIn = bench.random()
        }
        if (subIn1 == null) {
            subIn1 = squad.random()
        }
        return Pair(subIn, subIn1)
    }

    /**
     * Random squad player who is neither the commentary's primary player nor isDefensive; a blank
     * Player() when none qualifies.
     */
    fun findReplacement(commentary: MatchCommentary, side: Location): Player {
        val squad = if (side == Location.left) leftPlayers else rightPlayers
        return squad.shuffled().firstOrNull { it.id != commentary.primaryPlayer.id && !it.isDefensive() } ?: Player()
    }

    /**
     * Fills in who is involved in commentary for its type, changes squad, bench, cards and
     * modifiers to match, and returns the same object. It returns null only for a sub when the
     * acting side's bench is empty. Several branches use first { } or last { }, which throw
     * NoSuchElementException if the squad holds no non-defensive player.
     */
    fun resolveEvent(commentary: MatchCommentary): MatchCommentary? {
        val phase = commentary.phase
        val currentSide = commentary.side
        val currentSquad = if (currentSide == Location.left) leftPlayers else rightPlayers
        val currentBench = if (currentSide == Location.left) leftBench else rightBench
        val currentYellows = if (currentSide == Location.left) leftYellowCards else rightYellowCards

        // Starts as a blank Player; branches that pick nobody leave it, and the end of the method
        // then puts a squad player in its place.
        var subIn: Player = Player()
        val secondPlayer: Player?

        when (commentary.type) {
            MatchCommentary.CommentaryType.goal,
            MatchCommentary.CommentaryType.scoringChance -> {
                // An empty label or tag list on the phase means every position from
                // positionsHelper is allowed.
                val labels = if (phase.labels.isEmpty()) AppServices.positionsHelper.positions.toSet() else phase.labels.toSet()
                val tags = if (phase.tags.isEmpty()) AppServices.positionsHelper.positions.toSet() else phase.tags.toSet()
                val primaryPos = currentSquad.filter { it.position in labels }
                // Weighted by each candidate's attack value, so attack 80 is four times as likely
                // as attack 20; with nobody in the labelled positions, a random non-defensive
                // player is used.
                subIn = RandomUtils.randomByWeight(primaryPos, primaryPos.map { it.attack })
                    ?: currentSquad.shuffled().first { !it.isDefensive() }
                // The second player is drawn only when the phase is enabled and never has the
                // first player's id; it can still be null if nobody qualifies.
                secondPlayer = if (!phase.enabled) {
                    null
                } else {
                    val secondaryPos = currentSquad.filter { it.position in tags && it.id != subIn.id }
                    RandomUtils.randomOrNull(secondaryPos)
                        ?: currentSquad.shuffled().firstOrNull { !it.isDefensive() && it.id != subIn.id }
                }
                // The keeper comes from the other side: first from its non-defensive available
                // players, then from anyone; null when that squad is empty.
                val keeperTeam = if (commentary.side == Location.left) rightPlayers else leftPlayers
                val available = keeperTeam.filter { !it.isDefensive() && it.isAvailable() }
                commentary.keeper = RandomUtils.randomOrNull(available) ?: RandomUtils.randomOrNull(keeperTeam)
            }
            MatchCommentary.CommentaryType.miss -> {
                // Keeps the players already on the commentary and only sets a round, which is 1
                // when hiddenIds is empty.
                commentary.round = RandomUtils.randomOrNull(phase.hiddenIds) ?: 1
                subIn = commentary.primaryPlayer
                secondPlayer = commentary.assistPlayer
            }
            MatchCommentary.CommentaryType.save -> {
                // Prefers the last isDefensive player in the squad, then a random isCentral one,
                // then anyone.
                subIn = currentSquad.lastOrNull { it.isDefensive() }
                    ?: currentSquad.shuffled().firstOrNull { it.isCentral() }
                    ?: currentSquad.random()
                secondPlayer = null
            }
            MatchCommentary.CommentaryType.defense -> {
                val posSet = if (phase.keys.isEmpty()) AppServices.positionsHelper.positions.toSet() else phase.keys.toSet()
                subIn = RandomUtils.randomOrNull(currentSquad.filter { it.position in posSet })
                    ?: currentSquad.last { !it.isDefensive() }
                secondPlayer = null
            }
            MatchCommentary.CommentaryType.yellowCard -> {
                // Picks a non-defensive player not yet booked; the set add does nothing if the
                // fallback picks someone already booked.
                val carded = currentSquad.shuffled().firstOrNull { !it.isDefensive() && it.id !in currentYellows }
                    ?: currentSquad.shuffled().first { !it.isDefensive() }
                subIn = carded
                currentYellows.add(carded.id)
                secondPlayer = null
            }
            MatchCommentary.CommentaryType.redCard -> {
                // The sent-off player leaves the squad with no replacement and loses any booking.
                // His side's tackling shifts through applyCardEffect, and clearInjury undoes his
                // injury adjustments if he was injured.
                subIn = currentSquad.shuffled().first { !it.isDefensive() }
                RandomUtils.removeWhere(currentSquad) { it.id == subIn.id }
                currentYellows.remove(subIn.id)
                applyCardEffect(subIn, commentary.side)
                clearInjury(subIn, commentary.side)
                secondPlayer = null
            }
            MatchCommentary.CommentaryType.secondYellow -> {
                // Prefers a player already in the yellow set, so the second booking lands on
                // someone holding a first one.
                subIn = currentSquad.shuffled().firstOrNull { !it.isDefensive() && it.id in currentYellows }
                    ?: currentSquad.shuffled().first { !it.isDefensive() }
                RandomUtils.removeWhere(currentSquad) { it.id == subIn.id }
                currentYellows.remove(subIn.id)
                applyCardEffect(subIn, commentary.side)
                clearInjury(subIn, commentary.side)
                secondPlayer = null
            }
            MatchCommentary.CommentaryType.injury -> {
                val injured = currentSquad.shuffled().first { !it.isDefensive() }
                subIn = injured
                var awayInj = 0.0f
                val homeInj: Float
                // The injury shift depends on the player kind. isLeftWing costs the injured side
                // 0.1 injuryAdj; isAttacking costs it 0.05 and gives the opponent 0.05; anyone
                // else gives the opponent 0.1. clearInjury applies the exact opposites.
                if (injured.isLeftWing()) {
                    awayInj = -0.1f
                    homeInj = 0.0f
                } else if (injured.isAttacking()) {
                    awayInj = -0.05f
                    homeInj = 0.05f
                } else {
                    homeInj = 0.1f
                }
                if (commentary.side == Location.left) {
                    leftInjuryAdj += awayInj
                    rightInjuryAdj += homeInj
                    injuredLeftIds.add(injured.id)
                    // Only left-side injuries show the substitution button indicator; clearInjury
                    // hides it again once no left injury remains.
                    val indicator = AppServices.galdeRexMatchFragment.subsButtonInjuryIndicator
                    indicator.setInvisible(false)
                } else {
                    rightInjuryAdj += awayInj
                    leftInjuryAdj += homeInj
                    injuredRightIds.add(injured.id)
                }
                secondPlayer = null
            }
            // The options, target, effects and sub pair here all use the right side's state, while
            // the squad, bench and yellow set edited below come from commentary.side.
            MatchCommentary.CommentaryType.sub -> {
                if (currentBench.isEmpty()) {
                    return null
                }
                val availableSubs = availableSubTypes(Location.right)
                // otherPos puts attacking kinds before defensive ones, and fullMix does the
                // reverse. diagAtt, diagMid and diagDef hold the kinds whose name starts with that
                // starter group. Each list is shuffled, so firstOrNull is a random pick within its
                // priority.
                val sameDef = availableSubs.filter { it.isDefensive() }.shuffled()
                val otherPos = availableSubs.filter { it.isAttacking() }.shuffled().plus(sameDef)
                val sameAtt = availableSubs.filter { it.isAttacking() }.shuffled()
                val fullMix = availableSubs.filter { it.isDefensive() }.shuffled().plus(sameAtt)
                val diagAtt = availableSubs.filter { it.toString().take(3).lowercase() == "att" }.shuffled()
                val diagMid = availableSubs.filter { it.toString().take(3).lowercase() == "mid" }.shuffled()
                val diagDef = availableSubs.filter { it.toString().take(3).lowercase() == "def" }.shuffled()
                val samePos = availableSubs.filter { it.isSamePosition() }.shuffled()
                // scoreDiff compares masked ratings, away minus home, while scoreDiff2 is home
                // goals minus away goals.
                val scoreDiff = awayRating.value() - homeRating.value()
                val scoreDiff2 = homeGoals - awayGoals
                rightSubTarget = null
                var selectedSub: MatchSubType?

                // An injured player is replaced by line; otherwise the sub type follows match time and score
                if (!injuredRightIds.isEmpty()) {
                    // One injured right player is taken at random; findById must find him, since
                    // the !! throws otherwise.
                    val injuredByLine = injuredRightIds.random()
                    val player = Player.findById(injuredByLine)
                    rightSubTarget = player
                    if (player!!.isLeftWing()) {
                        selectedSub = MatchSubType.attAtt
                        if (!availableSubs.contains(selectedSub)) {
                            selectedSub = diagAtt.firstOrNull() ?: fullMix.firstOrNull()
                        }
                    } else if (rightSubTarget!!.isAttacking()) {
                        selectedSub = MatchSubType.midMid
                        if (!availableSubs.contains(selectedSub)) {
                            selectedSub = diagMid.firstOrNull() ?: if (scoreDiff > 0) otherPos.firstOrNull() else fullMix.firstOrNull()
                        }
                    } else {
                        selectedSub = MatchSubType.defDef
                        if (!availableSubs.contains(selectedSub)) {
                            selectedSub = diagDef.firstOrNull() ?: otherPos.firstOrNull()
                        }
                    }
                } else if (minute < 75) {
                    // Example: scoreDiff 0 with scoreDiff2 0 passes both tests and picks samePos.
                    // scoreDiff −1 with scoreDiff2 1 fails the first test and picks fullMix.
                    // scoreDiff 2 passes the first test but not the second and picks otherPos.
                    if (scoreDiff > -2 && (scoreDiff != -1 || scoreDiff2 < 1) && (scoreDiff != 0 || scoreDiff2 < 2)) {
                        if (scoreDiff < 2 && (scoreDiff != 1 || scoreDiff2 > 1 || scoreDiff != 0 || scoreDiff2 > 0)) {
                            selectedSub = samePos.firstOrNull()
                        } else {
                            selectedSub = otherPos.firstOrNull()
                        }
                    } else {
                        selectedSub = fullMix.firstOrNull()
                    }
                } else if (scoreDiff >= 0 && (scoreDiff != 0 || scoreDiff2 < 1)) {
                    if (scoreDiff < 2 && (scoreDiff != 1 || scoreDiff2 > 2) && (scoreDiff != 0 || scoreDiff2 > -1)) {
                        selectedSub = samePos.firstOrNull()
                    } else {
                        selectedSub = otherPos.firstOrNull()
                    }
                } else {
                    selectedSub = fullMix.firstOrNull()
                }

                // midMid is the fallback when no list gave a kind; findSubPair then throws if the
                // cached mid starter group is empty.
                if (selectedSub == null) {
                    selectedSub = MatchSubType.midMid
                }

                val subsPresent = findSubPair(selectedSub, Location.right)
                subIn = subsPresent.first
                secondPlayer = subsPresent.second
                val outgoing = subsPresent.second
                // The outgoing player must be in currentSquad; otherwise indexOfFirst returns -1
                // and set throws IndexOutOfBoundsException.
                val squadIndex = currentSquad.indexOfFirst { it.id == outgoing.id }
                currentSquad.set(squadIndex, subIn)
                RandomUtils.removeWhere(currentBench) { it.id == subIn.id }
                currentYellows.remove(outgoing.id)
                // Must be checked before clearInjury below, which removes the id from
                // injuredRightIds.
                if (injuredRightIds.contains(outgoing.id)) {
                    commentary.isSecondHalf = true
                }
                applyPositionEffect(selectedSub, Location.right)
                clearInjury(outgoing, Location.right)
                commentary.subPosition = selectedSub
                subsRemaining -= 1
            }
            else -> {
                secondPlayer = null
            }
        }

        // Writes back the lists chosen at the top; they are the same objects the fields already
        // hold.
        if (commentary.side == Location.left) {
            leftPlayers = currentSquad
            leftBench = currentBench
            leftYellowCards = currentYellows
        } else {
            rightPlayers = currentSquad
            rightBench = currentBench
            rightYellowCards = currentYellows
        }
        // A primary with an empty id, such as the blank start value left by the else branch, is
        // replaced by the first non-defensive squad player.
        val currentSubIn = if (!subIn.isIdEmpty()) subIn else currentSquad.first { !it.isDefensive() }
        commentary.primaryPlayer = currentSubIn
        commentary.assistPlayer = secondPlayer
        return commentary
    }

    /**
     * Undoes an injury's injuryAdj shift and drops the player from the side's injured set; nothing
     * happens if he is not in it. Example: an attacking left player injured earlier moved
     * leftInjuryAdj by −0.05 and rightInjuryAdj by +0.05; clearing adds +0.05 and −0.05, returning
     * both to their prior values.
     */
    fun clearInjury(player: Player, side: Location) {
        var awayInj = 0.0f
        val homeInj: Float
        val injuredIds = if (side == Location.left) injuredLeftIds else injuredRightIds
        if (injuredIds.contains(player.id)) {
            if (player.isLeftWing()) {
                awayInj = 0.1f
                homeInj = 0.0f
            } else if (player.isAttacking()) {
                awayInj = 0.05f
                homeInj = -0.05f
            } else {
                homeInj = -0.1f
            }
            if (side == Location.left) {
                leftInjuryAdj += awayInj
                rightInjuryAdj += homeInj
                injuredLeftIds.remove(player.id)
                if (injuredLeftIds.isEmpty()) {
                    val indicator = AppServices.galdeRexMatchFragment.subsButtonInjuryIndicator
                    indicator.setInvisible(true)
                }
            } else {
                rightInjuryAdj += awayInj
                leftInjuryAdj += homeInj
                injuredRightIds.remove(player.id)
            }
        }
    }

    /**
     * With probability equal to the threshold, draws a mode for the commentary's side, weighted by
     * each mode's probability. It stores the mode as the commentary's GameSetup and consumes it.
     * Nothing happens when that side has no modes left.
     */
    fun chooseSetPiece(commentary: MatchCommentary) {
        val choices = if (commentary.isLeftSide()) leftChoices else rightChoices
        if (choices.isEmpty()) {
            return
        }
        val roll = randomUnit()
        val home = homeRating
        val away = awayRating
        var threshold = chanceThreshold
        // -1 asks for a threshold derived from the raw rating values (bonuses excluded) and total
        // goals. Example: ratings 2 and 1 with 2 goals give a sum of 3 with at most 3 goals, so
        // 0.3. Ratings 4 and 4 give 0.9 whatever the goals, and a sum of 6 or 7 gives 0.7.
        if (threshold == -1.0f) {
            threshold = when {
                home.value() + away.value() >= 8 -> 0.9f
                home.value() + away.value() < 6 -> {
                    val goals = homeGoals + awayGoals
                    if (goals <= 3) {
                        if (home.value() + away.value() <= 3) 0.3f else 0.5f
                    } else if (goals <= 5) {
                        if (home.value() + away.value() <= 5) 0.4f else 0.6f
                    } else {
                        if (home.value() + away.value() > 5) 0.7f else 0.5f
                    }
                }
                else -> 0.7f
            }
        }
        if (roll <= threshold) {
            // The !! requires randomByWeight to return a mode for this non-empty list.
            val mode = RandomUtils.randomByWeight(choices, choices.map { it.probability })!!
            commentary.team = GameSetup(mode)
            // chooseDirection is consumed only from the drawing side's list; any other mode loses
            // its first occurrence on both sides.
            if (mode == GameSetup.Mode.chooseDirection) {
                if (commentary.isLeftSide()) {
                    val index = leftChoices.indexOfFirst { it == mode }
                    if (index != -1) {
                        leftChoices.removeAt(index)
                    }
                    return
                }
                val index = rightChoices.indexOfFirst { it == mode }
                if (index != -1) {
                    rightChoices.removeAt(index)
                }
                return
            }
            val leftIndex = leftChoices.indexOfFirst { it == mode }
            if (leftIndex != -1) {
                leftChoices.removeAt(leftIndex)
            }
            val rightIndex = rightChoices.indexOfFirst { it == mode }
            if (rightIndex != -1) {
                rightChoices.removeAt(rightIndex)
            }
        }
    }

    /**
     * Shifts tackling after a sending-off. isLeftWing lowers the player's side by 0.2; isAttacking
     * lowers it by 0.1 and raises the opponent by 0.1; anyone else raises the opponent by 0.2.
     * Nothing in this class reverses it.
     */
    fun applyCardEffect(player: Player, side: Location) {
        var homeBonus = 0.0f
        val awayBonus: Float
        val isLeft = player.isLeftWing()
        if (isLeft) {
            homeBonus = -0.2f
            awayBonus = 0.0f
        } else if (player.isAttacking()) {
            homeBonus = -0.1f
            awayBonus = 0.1f
        } else {
            awayBonus = 0.2f
        }
        if (side == Location.left) {
            leftTackling += homeBonus
            rightTackling += awayBonus
        } else {
            rightTackling += homeBonus
            leftTackling += awayBonus
        }
    }

    /**
     * Shifts shooting after a substitution by kind: the acting side gets homeBonus and the
     * opponent gets awayBonus. Example: attDef on the right lowers both rightShooting and
     * leftShooting by 0.15. midMid keeps the default awayBonus, giving +0.05 to the acting side
     * and −0.05 to the opponent.
     */
    fun applyPositionEffect(subType: MatchSubType, side: Location) {
        var homeBonus = 0.0f
        var awayBonus = -0.05f
        when (subType) {
            MatchSubType.attAtt -> {
                awayBonus = 0.0f
                homeBonus = 0.05f
            }
            MatchSubType.attMid, MatchSubType.midDef -> {
                awayBonus = -0.1f
                homeBonus = -0.1f
            }
            MatchSubType.attDef -> {
                awayBonus = -0.15f
                homeBonus = -0.15f
            }
            MatchSubType.midAtt, MatchSubType.defMid -> {
                awayBonus = 0.05f
                homeBonus = 0.1f
            }
            MatchSubType.midMid -> {
                homeBonus = 0.05f
            }
            MatchSubType.defAtt -> {
                awayBonus = 0.1f
                homeBonus = 0.15f
            }
            MatchSubType.defDef -> {
                homeBonus = 0.0f
                awayBonus = -0.05f
            }
        }
        if (side == Location.left) {
            leftShooting += homeBonus
            rightShooting += awayBonus
        } else {
            rightShooting += homeBonus
            leftShooting += awayBonus
        }
    }

    companion object {
        @JvmStatic
        fun flipOutcome(commentary: MatchCommentary): MatchCommentary {
            var next = commentary.copy()
            if (next.lane == MatchCommentary.Lane.penalty) {
                next.setType(listOf(MatchCommentary.CommentaryType.miss, MatchCommentary.CommentaryType.save).random())
            } else {
                val pendingTg = listOf(MatchCommentary.CommentaryType.miss,
                    MatchCommentary.CommentaryType.defense,
                    MatchCommentary.CommentaryType.save
                )
                next.setType(pendingTg.random())
            }
            if (next.type == MatchCommentary.CommentaryType.defense || next.type == MatchCommentary.CommentaryType.save) {
                val swapTeam = next.side.getOpposite()
                next.side = swapTeam
            }
            return next
        }

        @JvmStatic
        fun randomUnit(): Float {
            val random = Random()
            return random.nextFloat() * (1.0f + 0.0f) + 0.0f
        }

        @JvmStatic
        fun assignLane(commentary: MatchCommentary?): MatchCommentary? {
            if (commentary == null) {
                return null
            }
            val phase = commentary.phase
            val pos = phase.location
            when (pos) {
                MatchCommentary.Lane.gsPosition -> {
                    // The first letter of the position decides: 'L' gives left, 'R' gives right,
                    // and anything else, an empty position included, gives middle. Example: "LW" →
                    // left, "ST" → middle.
                    val char = commentary.primaryPlayer.position.firstOrNull()
                    if (char != 'L') {
                        val char2 = commentary.primaryPlayer.position.firstOrNull()
                        commentary.lane = if (char2 != 'R') MatchCommentary.Lane.middle else MatchCommentary.Lane.right
                    } else {
                        commentary.lane = MatchCommentary.Lane.left
                    }
                    return commentary
                }
                MatchCommentary.Lane.assPosition -> {
                    val assist = commentary.assistPlayer
                    // The !! throws when the phase asks for the assist's lane but assistPlayer is
                    // null.
                    val char = assist!!.position.firstOrNull()
                    if (char != 'L') {
                        val assist2 = commentary.assistPlayer
                        val char2 = assist2!!.position.firstOrNull()
                        commentary.lane = if (char2 != 'R') MatchCommentary.Lane.middle else MatchCommentary.Lane.right
                    } else {
                        commentary.lane = MatchCommentary.Lane.left
                    }
                    return commentary
                }
                else -> {
                    // Any other phase location is copied to the lane directly.
                    commentary.lane = phase.location
                    return commentary
                }
            }
        }

        @JvmStatic
        fun assignZone(commentary: MatchCommentary?) {
            val primary_pos = commentary?.primaryPlayer!!
            // "CB" and "GK" are the only cases that leave the when and reach the last line.
            when (primary_pos.position) {
                "CB", "GK" -> {
                }
                "CDM", "CM", "CAM" -> {
                    commentary.zone = MatchCommentary.Zone.middle
                    return
                }
                "LB" -> {
                    commentary.zone = if (commentary.side == Location.left) MatchCommentary.Zone.topLeft else MatchCommentary.Zone.bottomRight
                    return
                }
                "LM" -> {
                    commentary.zone = (if (commentary.side == Location.left) listOf(MatchCommentary.Zone.top, MatchCommentary.Zone.topRight)
                    else listOf(MatchCommentary.Zone.bottom, MatchCommentary.Zone.bottomLeft)).random()
                    return
                }
                "LW" -> {
                    commentary.zone = if (commentary.side == Location.left) MatchCommentary.Zone.topRight else MatchCommentary.Zone.bottomLeft
                    return
                }
                "RB" -> {
                    commentary.zone = if (commentary.side == Location.left) MatchCommentary.Zone.bottomLeft else MatchCommentary.Zone.topRight
                    return
                }
                "RM" -> {
                    commentary.zone = (if (commentary.side == Location.left) listOf(MatchCommentary.Zone.bottom, MatchCommentary.Zone.bottomRight)
                    else listOf(MatchCommentary.Zone.top, MatchCommentary.Zone.topLeft)).random()
                    return
                }
                "RW" -> {
                    commentary.zone = if (commentary.side == Location.left) MatchCommentary.Zone.bottomRight else MatchCommentary.Zone.topLeft
                    return
                }
                "ST" -> {
                    commentary.zone = if (commentary.side == Location.left) MatchCommentary.Zone.right else MatchCommentary.Zone.left
                    return
                }
                else -> return
            }
            // For those two positions, the left side gets Zone.left and the right side gets
            // Zone.right.
            commentary.zone = if (commentary.side == Location.left) MatchCommentary.Zone.left else MatchCommentary.Zone.right
        }
    }
}
