/*
 * Builds a 23-slot AI squad for one formation, with slots 0 to 10 on the pitch and 11 to 22 on the
 * bench, each matched by index to positionNames. buildLineup seeds one starter, fills every empty
 * pitch slot from a per-position pool by formation score, then fills the bench and swaps a bench
 * pick onto the pitch when that helps. A last pass trades pitch players for tagged bench players,
 * and the bench is then sorted. The picks share lineup, usedIds, strategies and strategyIndex, so
 * rateSwap and pickStarter are only meaningful after buildLineup has set these.
 */
package app.lineup

import app.core.players.calculateFormationScore
import app.player.utils.filterStarred
import app.player.utils.filterPlayable
import app.core.players.findBestPlayerByRating
import app.core.players.sortByDefaultOrder
import app.draft.AppServices
import app.zallalin.DraftSquad
import app.model.Location
import com.jaldavan.madfut.realm.Player
import java.util.Collections

class LineupBuilder {
    var lineup: ArrayList<Player> = arrayListOf()

    /**
     * Holds the baseIds already placed and is passed to every pool request; after the first pick
     * it is reset to hold only the starter.
     */
    var usedIds = HashSet<Int>()
    /**
     * pickStarter matches leagueId against priorityIds and nationId against secondaryIds.
     */
    val priorityIds: Set<Int> = setOf(13, 53, 31, 19, 16)
    val secondaryIds: Set<Int> = setOf(54, 14, 18, 21, 45)

    var strategies: List<String> = listOf()
    /**
     * pickStarter reads strategies[strategyIndex] whenever this is non-zero, and it rises by one
     * per pick, so strategies needs an entry for each index reached.
     */
    var strategyIndex = 0
    var formation = ""
    var positionNames = listOf<String>()

    /**
     * At index 0 it prefers the best-rated playable player, then a starred one, then one from a
     * priority league, then the overall best. Other indices pick by the strategy type, and the
     * trailing !! throws if nothing is found.
     */
    fun pickStarter(sixPlayers: ArrayList<Player>): Player {
        val props = priorityIds
        return (if (strategyIndex != 0) {
            val type = strategies[strategyIndex]
            var starter: Player? = null
            var temp: Player? = null
            val propsList = secondaryIds

            when (type) {
                "good" -> starter = findBestPlayerByRating(sixPlayers)

                "normal", "bad" -> {
                    // The chain falls through native top-league players, priority-league players
                    // and secondary-nation players to the first element, and first() throws on an
                    // empty pool.
                    starter = sixPlayers.firstOrNull { it.isTopLeagueNative() }
                        ?: sixPlayers.firstOrNull { it.leagueId in props }
                        ?: sixPlayers.firstOrNull { it.nationId in propsList }
                        ?: sixPlayers.first()
                    // Holds the best-rated player, which the threshold check below compares
                    // against the chosen starter.
                    temp = findBestPlayerByRating(sixPlayers)
                }

                "silver" -> {
                    starter = sixPlayers.firstOrNull { it.isTopLeagueNative() }
                        ?: sixPlayers.firstOrNull { it.leagueId in props }
                        ?: sixPlayers.firstOrNull { it.nationId in propsList }
                        ?: sixPlayers.first()
                }

                "best" -> {
                    val player1 = findBestPlayerByRating(filterPlayable(sixPlayers))
                    val player2 = findBestPlayerByRating(filterStarred(sixPlayers))

                    starter = player1 ?: player2 ?: findBestPlayerByRating(sixPlayers)
                }
            }
            // For "good", "silver" and "best" a null starter falls back to the best rating, and an
            // unknown type leaves starter null and takes the same path.
            if (type != "normal" && type != "bad") {
                starter ?: findBestPlayerByRating(sixPlayers)
            } else {
                // the best-rated player wins only when it is clearly stronger
                if (temp!!.getMaxBoostedStat() - starter!!.getMaxBoostedStat() >= 3) {
                    temp
                } else {
                    starter
                }
            }
        } else {
            val player1 = findBestPlayerByRating(filterPlayable(sixPlayers))
            val player2 = findBestPlayerByRating(filterStarred(sixPlayers))
            val player3 = findBestPlayerByRating(sixPlayers.filter { it.leagueId in props })

            player1 ?: player2 ?: player3 ?: findBestPlayerByRating(sixPlayers)
        })!!
    }

    /**
     * Scores the whole lineup with player put in one slot, then restores the occupant so later
     * scoring sees the real lineup.
     */
    fun rateSwap(starterInd: Int, player: Player): Int {
        val temp = lineup[starterInd]
        lineup[starterInd] = player
        val rating = calculateFormationScore(formation, lineup)
        lineup[starterInd] = temp
        return rating
    }

    /** The names the fatal match builds and reads the AI squad by. */
    var squad: ArrayList<Player>
        get() = lineup
        set(value) { lineup = value }
    fun buildSquad(formation: String): ArrayList<Player> = buildLineup(formation)

    fun buildLineup(formation: String): ArrayList<Player> {
        this.formation = formation
        AppServices.draftSquad
        strategies = DraftSquad.generatePickTypes()
        // Every slot starts as an empty Player, and the pitch loop below treats a slot as unfilled
        // while isIdEmpty() holds.
        lineup = ArrayList((0..22).map { Player() })
        strategyIndex = 0
        val specificFormation = AppServices.chemistryHelper.formationPositions[formation]!!
        // Bench slots read positionNames[11..22], so the formation positions plus slotGroups must
        // give 23 names. The !! above throws for an unknown formation.
        positionNames = specificFormation + AppServices.draftSquad.slotGroups

        val pitchPlayers = AppServices.draftSquad.buildLineup(
            "",
            formation,
            strategyIndex,
            usedIds,
            strategies
        )
        val starter = pickStarter(pitchPlayers)

        // Puts the starter in a random pitch slot named after its position, and first throws if no
        // slot matches.
        val starterSpawnable = (0..10).shuffled()

        val starterIndex = starterSpawnable.first { positionNames[it] == starter.position }
        lineup[starterIndex] = starter
        usedIds = hashSetOf(starter.baseId)
        strategyIndex = 1

        (0 until 11).forEach { i ->
            if (!lineup[i].isIdEmpty()) {
                return@forEach
            }

            var subPlayer = Player()
            val playerPosition = positionNames[i]

            val substitutesPlayers =
                AppServices.draftSquad.buildLineup(
                    playerPosition,
                    formation,
                    strategyIndex,
                    usedIds,
                    strategies
                )

            AppServices.sideBonuses.buildPlayerMaps(Location.right, substitutesPlayers, false)

            // If every candidate scores the same, pickStarter chooses with the current strategy.
            // Otherwise the best rating breaks ties among the top scores, so [70, 72, 72] compares
            // the last two. An empty pool gives an empty set, so maxOrNull()!! throws.
            val ratings = substitutesPlayers.map { rateSwap(i, it) }

            subPlayer = if (ratings.toSet().size != 1) {
                val rating = ratings.maxOrNull()!!
                findBestPlayerByRating(substitutesPlayers.withIndex().filter { ratings[it.index] == rating }
                    .map { it.value })!!
            } else {
                pickStarter(substitutesPlayers)
            }
            lineup[i] = subPlayer
            usedIds.add(subPlayer.baseId)
            strategyIndex += 1
        }

        (11 until 23).forEach { i ->
            val rating = calculateFormationScore(formation, lineup)
            var bdPair = Triple(-100, 0, Player())
            val stats = mutableListOf<Triple<Int, Int, Player>>()

            val playerPosition = positionNames[i]

            val substitutesPlayers = AppServices.draftSquad.buildLineup(
                playerPosition,
                formation,
                strategyIndex,
                usedIds,
                strategies
            )

            AppServices.sideBonuses.buildPlayerMaps(Location.right, substitutesPlayers, false)

            for (poolPlayer in substitutesPlayers) {

                // Finds the pitch slots whose position the candidate is tagged for. Shuffling
                // decides which slot minByOrNull keeps when both the score and the occupant's stat
                // tie.
                val validPositions = (0..10).shuffled().filter {
                    poolPlayer.hasTag(positionNames[it])
                }

                if (validPositions.isEmpty()) {
                    stats.add(Triple(-1, 0, poolPlayer))
                    continue
                }

                val ratings = validPositions.map { rateSwap(it, poolPlayer) }
                val bestRating = ratings.max()
                val playerPosition2 = validPositions.withIndex()
                    .filter { ratings[it.index] == bestRating }
                    .minByOrNull { lineup[it.value].getMaxBoostedStat() }!!.value

                stats.add(
                    Triple(bestRating, playerPosition2, poolPlayer)
                )

            }

            // The !! throws when the pool is empty.
            bdPair = stats.maxByOrNull { it.first }!!
            val gainScore = bdPair.first

            // Among candidates tied on score, it keeps the one with the largest stat margin over
            // the occupant of its target slot.
            val bestLines = stats.filter { it.first == gainScore }
                .maxByOrNull { it.third.getMaxBoostedStat() - lineup[it.second].getMaxBoostedStat() }!!
            // This is the gain over the current score. A current score of 250 and a best score of
            // 253 give 3, so the player swaps in.
            val chemPos = bestLines.first - rating
            val basePlayerPosition = bestLines.second
            val subPlayer = bestLines.third

            // The pick first takes bench slot i, so a swap sends the displaced pitch player to
            // that bench slot.
            lineup[i] = subPlayer

            usedIds.add(subPlayer.baseId)
            strategyIndex += 1

            // A -1 entry never swaps and stays on the bench. Otherwise it swaps onto the pitch on
            // a positive gain over the current score, or on no gain if it beats the occupant by
            // maxBoostedStat, then secondHighestStat.
            if (chemPos > 0 || (chemPos == 0 && (subPlayer.getMaxBoostedStat() > lineup[basePlayerPosition].getMaxBoostedStat()
                        || (subPlayer.getMaxBoostedStat() == lineup[basePlayerPosition].getMaxBoostedStat() && subPlayer.getMedianBoostedStat() > lineup[basePlayerPosition].getMedianBoostedStat())))
            ) {
                Collections.swap(lineup, i, basePlayerPosition)
            }
        }

        // swapping 2 players with the same position
        (0 until 11).forEach { i ->

            val baseIndex = listOf(i)
            val benchIndices = (11..22).shuffled()
            val validIndices = baseIndex + benchIndices.filter { lineup[it].hasTag(positionNames[i]) }

            val ratings: List<Int> = validIndices.map {
                val swapped = ArrayList(lineup)
                Collections.swap(swapped, i, it)
                calculateFormationScore(formation, swapped)
            }
            val rating = ratings.max()
            val playerPosition2 =
                validIndices.withIndex().filter { ratings[it.index] == rating }.map { it.value }
                    .maxByOrNull { lineup[it].getMaxBoostedStat() }!!
            if (playerPosition2 != i) {
                Collections.swap(lineup, i, playerPosition2)
            }
        }

        val temp = lineup.take(11)
        // The pitch order is kept, and only the 12 bench players are reordered by
        // sortByDefaultOrder.
        lineup = ArrayList(temp + sortByDefaultOrder(lineup.takeLast(12)))

        return lineup
    }
}
