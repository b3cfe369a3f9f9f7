/*
 * Builds an eleven-player lineup for a formation from the cached player pool, guided by the
 * ratings of the user's players. pickLineup shuffles those ratings and visits the eleven slots in
 * random order. For each slot it works out a needed rating and gathers candidates with the slot's
 * position tag from rating tiers around that value. It then tries each candidate in the slot,
 * scores the squad's chemistry, and keeps one of the best. The lineup and the set of used base ids
 * are shared across slots, so each pick constrains the picks after it.
 */
package ai

import checks.PlayerChecks
import com.jaldavan.madfut.realm.Player
import app.squad.PlayerCache
import helpers.PlayerHelpers
import app.draft.AppServices
import app.state.AppState
import state.Side
import util.CollectionConversions
import kotlin.math.max

class LineupBuilder2 {
    /**
     * League ids that qualify a candidate for the primary pool when the needed rating is 74 or
     * below.
     */
    private val preferredIds: Set<Int> = setOf(13, 53, 31, 19, 16)
    /**
     * Nation ids that also qualify a candidate at 74 or below, and that win the tie-break for raw
     * ratings up to 84.
     */
    private val secondaryIds: Set<Int> = setOf(54, 14, 18, 21, 45)

    private var formation: String = ""
    private var ratings: List<Int> = emptyList()
    private var lineup = ArrayList<Player>()
    /**
     * Base ids already placed in this lineup; cleared at the start of each call.
     */
    private val usedIds = HashSet<Int>()
    private var positionIds: List<String> = emptyList()
    private var slotIndices: List<Int> = emptyList()
    /**
     * Upper bound on candidates gathered per slot, since each of these rounds adds at most one
     * player.
     */
    private val pickCount = 15
    private val defaultRating = 64

    /**
     * Grouped once per instance on first use, so later changes to PlayerCache.allPlayers are not
     * reflected.
     */
    private val playersByRating = lazy {
        PlayerCache.allPlayers.groupBy { it.rating }
    }

    /**
     * Read by position name for the floor when the rating cap is 99; a missing entry yields 85,
     * giving a floor of 83.
     */
    private val positionRatings = lazy {
        HashMap<String, Int>()
    }

    /**
     * Needs at least eleven userPlayers and a formation key in the chemistry map, or the indexing
     * and the !! below throw.
     */
    fun pickLineup(formation: String, userPlayers: List<Player>): ArrayList<Player> {
        this.formation = formation
        ratings = userPlayers.map { it.rating }.shuffled()
        lineup = CollectionConversions.toArrayList((0..10).map { Player() })
        usedIds.clear()
        val chemistry = AppServices.getChemistryHelper().formationPositions
        positionIds = chemistry[formation]!!
        // Slots are filled in random order, so chemistry is scored against only the slots filled
        // so far, with empty Player() objects elsewhere.
        slotIndices = (0..10).shuffled()

        slotIndices.forEach { idx ->
            val slotIndex = idx
            // The rating comes from the shuffled list, so the user's ratings are spread randomly
            // over the positions.
            val rawRating = ratings[slotIndex]
            Player()
            val position = positionIds[slotIndex]
            // With a maximum rating of 99 the floor follows the position's reference rating (85 when unknown) minus two
            val targetRating = if (AppState.puzzleModel.rating.current() == 99) {
                (positionRatings.value[position] ?: 85) - 2
            } else {
                defaultRating
            }
            // For example, a raw rating of 60 below a cap of 99 gives max(60, 64) = 64, while a
            // raw rating of 70 stays 70.
            val neededRating = max(rawRating, targetRating)
            // Candidates are marked in this copy, so only the final pick reaches usedIds.
            val usedSet = HashSet(usedIds)
            var mirrorA = arrayListOf<Player>()
            mirrorA = when {
                (neededRating <= 74) -> {
                    // Only the exact tier is used, and a player also needs a preferred league or a
                    // secondary nation.
                    getPlayersByRating()[neededRating]
                        .orEmpty()
                        .shuffled()
                        .filter { it.hasTag(position) && (it.leagueId in preferredIds || it.nationId in secondaryIds) }
                        .toCollection(arrayListOf())
                }
                (AppState.puzzleModel.rating.current() == 99) -> {
                    // The skill level decides how many rating tiers above the needed one are pooled
                    AppServices.squadService()
                    if (SkillLevels.levelOf(AppState.puzzleModel.skillRating.current()) == 1) {
                        getPlayersByRating()[neededRating].orEmpty()
                            .shuffled()
                            .filter { it.hasTag(position) }
                            .toCollection(arrayListOf())
                    } else if (
                        run {
                            AppServices.squadService()
                            SkillLevels.levelOf(AppState.puzzleModel.skillRating.current())
                        } != 2 &&
                        run {
                            AppServices.squadService()
                            SkillLevels.levelOf(AppState.puzzleModel.skillRating.current())
                        } != 3
                    ) {
                        (getPlayersByRating()[neededRating + 2].orEmpty() + getPlayersByRating()[neededRating + 1].orEmpty() + getPlayersByRating()[neededRating].orEmpty())
                            .shuffled()
                            .filter { it.hasTag(position) }
                            .toCollection(arrayListOf())
                    } else {
                        (getPlayersByRating()[neededRating + 1].orEmpty() + getPlayersByRating()[neededRating].orEmpty())
                            .shuffled()
                            .filter { it.hasTag(position) }
                            .toCollection(arrayListOf())
                    }
                }
                else -> {
                    // With any other cap and a needed rating above 74, only the exact tier is
                    // used.
                    getPlayersByRating()[neededRating].orEmpty()
                        .shuffled()
                        .filter { it.hasTag(position) }
                        .toCollection(arrayListOf())
                }
            }
            // The fallback pool takes the tiers one above and one below and leaves out the exact
            // tier.
            var mirrorB = (getPlayersByRating()[neededRating + 1].orEmpty() + getPlayersByRating()[neededRating - 1].orEmpty())
                .shuffled()
                .filter { it.hasTag(position) }
            if (mirrorB.size <= 3) {
                // Widen the range on each side until a tier holds at least two players for the position
                val belowDepth = (2..10).firstOrNull { step ->
                    getPlayersByRating()[neededRating - step]
                        .orEmpty()
                        .filter { it.hasTag(position) }
                        .size >= 2
                } ?: 1
                val aboveDepth = (2..10).firstOrNull { step ->
                    getPlayersByRating()[neededRating + step]
                        .orEmpty()
                        .filter { it.hasTag(position) }
                        .size >= 2
                } ?: 1
                // For example, if tier needed-2 holds one tagged player and needed-3 holds two,
                // belowDepth is 3 and tiers needed-1 to needed-3 are merged; if no depth up to 10
                // qualifies, only needed-1 is used.
                val below = (1..belowDepth).flatMap { o ->
                    getPlayersByRating()[neededRating - o].orEmpty()
                }
                val above = (1..aboveDepth).flatMap { o ->
                    getPlayersByRating()[neededRating + o].orEmpty()
                }
                mirrorB = (above + below)
                    .shuffled()
                    .filter { it.hasTag(position) }
            }

            // Fallback candidates are limited to ratings from cardLimitBase up to the current cap.
            val levelA = mirrorB.filter { it.rating in AppState.cardLimitBase..AppState.puzzleModel.rating.current() }

            // Each round takes the first unused player from the primary pool, else from the
            // fallback pool. It marks that player so the next round skips them, and a round that
            // finds neither adds nothing.
            val chosen = (0 until pickCount).mapNotNull {
                (mirrorA.firstOrNull { !PlayerChecks.isUsed(it, usedSet) } ?: levelA.firstOrNull { !PlayerChecks.isUsed(it, usedSet) })
                    ?.also { usedSet.add(it.baseId) }
            }.toCollection(arrayListOf())

            if (chosen.isEmpty()) {
                // This is the last resort: the first cached player with the tag who is not yet
                // used. first throws if there is none.
                chosen.add(
                    PlayerCache.allPlayers.first { !PlayerChecks.isUsed(it, usedSet) &&
                            it.hasTag(position)
                    })
            }
            val pickB = chosen.shuffled()
            AppServices.squadService().sortPlayers(Side.right, pickB, false)

            // Try each candidate in the slot and measure the resulting squad chemistry
            val scores = pickB.map { player ->
                val previous = lineup[idx]
                // The slot is restored after each trial, so every candidate is scored against the
                // same partial lineup.
                lineup[idx] = player
                val score = PlayerHelpers.chemistryOf(this.formation, lineup)
                lineup[idx] = previous
                score
            }

            // When scores differ, the choice is among the top scorers. When all are equal, raw
            // ratings up to 84 prefer pair-list players, then secondary nations, then any
            // candidate.
            val finalPlayer = if (scores.toSet().size != 1) {
                val bestScore = scores.maxOrNull() ?: 0
                pickB
                    .withIndex()
                    .filter { scores[it.index] == bestScore }
                    .map { it.value }
                    .let { PlayerHelpers.pickOne(it) }!!
            } else if (rawRating <= 84) {
                pickB.filter { it.isInPairList() }.toMutableList().let { PlayerHelpers.pickOne(it) }
                    ?: pickB.filter { it.nationId in secondaryIds }.toMutableList().let { PlayerHelpers.pickOne(it) }
                    ?: PlayerHelpers.pickOne(pickB)!!
            } else {
                // If all scores tie and the raw rating is above 84, pickOne chooses from every
                // candidate.
                PlayerHelpers.pickOne(pickB)!!
            }

            lineup[idx] = finalPlayer
            // Recording the base id here keeps this player out of the candidate lists for later
            // slots.
            usedIds.add(finalPlayer.baseId)
        }
        // This returns the field itself, and the next call replaces it with a new list.
        return lineup
    }

    private fun getPlayersByRating(): Map<Int, List<Player>> {
        return playersByRating.value
    }

}
