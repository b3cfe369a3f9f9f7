/*
 * Builds an eleven-player lineup for a formation by choosing one player per slot from the cached
 * player pool. Slots are visited in random order. Each slot's target rating comes from a shuffled
 * user rating raised to a floor, and candidates are gathered from rating buckets around that
 * target. Up to fifteen unused candidates are each placed in the working lineup, scored by
 * formation score, and the best is kept. The fields hold per-call working state that buildLineup
 * overwrites, so calls on one instance must not overlap.
 */
package app.lineup

import app.squad.PlayerCache
import app.core.players.calculateFormationScore
import app.core.players.findBestPlayerByRating
import app.draft.AppServices
import app.state.AppState
import app.model.Location
import com.jaldavan.madfut.realm.Player
import app.core.players.PlayerUsageCheck

class LineupBuilder2 {

    val primaryIds = setOf(13, 53, 31, 19, 16)

    val secondaryIds = setOf(54, 14, 18, 21, 45)

    var formation = ""

    var ratings = listOf<Int>()

    var lineupPlayers = arrayListOf<Player>()

    val usedPlayerIds = hashSetOf<Int>()

    var positionIds = listOf<String>()

    var slotIndices = listOf<Int>()

    val maxRetries = 15

    val defaultRating = 64

    // Groups players by rating from the player pool.
    val playersByRating: Map<Int, List<Player>> by lazy {
        // Computed once per instance on first use, so later changes to the cache are not seen.
        PlayerCache.allPlayers()
            .groupBy { it.rating }
    }

    val positionRatings: MutableMap<String, Int> by lazy {
        // Holds the highest rating seen for each position, used as the floor reference in 99-rated
        // puzzles.
        PlayerCache.allPlayers().groupBy { it.position }.mapValuesTo(HashMap()) { (_, players) -> players.maxOf { it.rating } }
    }

    fun buildLineup(formation: String, userPlayers: List<Player>): ArrayList<Player> {
        this.formation = formation
        // Needs at least eleven user players, because slot indices 0 to 10 read this list.
        this.ratings = userPlayers
            .map { it.rating }
            .shuffled()

        // Placeholder players fill every slot so formation scores can be computed while slots are
        // still empty.
        this.lineupPlayers = ArrayList((0..10).map { Player() })
        this.usedPlayerIds.clear()

        // Throws if the formation has no position list.
        this.positionIds = AppServices.chemistryHelper.formationPositions[formation]!!
        this.slotIndices = (0..10).shuffled()

        for (slotIndex in slotIndices) {

            val playerRating = ratings[slotIndex]

            val emptyPlayer = Player()

            val positionName = positionIds[slotIndex]

            // Example: in a 99 puzzle where the best ST is rated 91, the floor is 89. An unknown
            // position uses 85 - 2 = 83.
            val minimumRating = if (AppState.puzzleModel.rating.value == 99) {
                (positionRatings[positionName] ?: 85) - 2
            } else {
                defaultRating
            }

            var targetRating = maxOf(playerRating, minimumRating)

            // This is a copy, so candidate picks for this slot do not mark players as used for
            // later slots. Only the chosen player goes into usedPlayerIds.
            val usedIds = HashSet(usedPlayerIds)

            // Players picked for this slot.
            val candidatePlayers = ArrayList<Player>()

            // Players around the target rating that can play this position.
            val byPosition: List<Player> = when {

                // Low ratings only take players from the preferred leagues or nations.
                targetRating <= 74 -> {

                    val bucket = playersByRating.get(targetRating) ?: emptyList()

                    bucket.shuffled().filter { it.hasTag(positionName) && (it.leagueId in primaryIds || it.nationId in secondaryIds) }

                }

                AppState.puzzleModel.rating.value == 99 -> {
                    when {
                        AiModeOverlay.tierFromRating(AppState.puzzleModel.skillRating.value) == 1 -> {
                            val bucket = playersByRating[targetRating] ?: emptyList()
                            bucket.shuffled().filter { it.hasTag(positionName) }
                        }

                        // Tiers 2 and 3 also take players one rating above the target, and any
                        // other tier widens this to two above.
                        AiModeOverlay.tierFromRating(AppState.puzzleModel.skillRating.value) == 2 || AiModeOverlay.tierFromRating(AppState.puzzleModel.skillRating.value) == 3 -> {
                            // Two-rating window.
                            val bucketNow = playersByRating[targetRating] ?: emptyList()
                            val bucketNext = playersByRating[targetRating + 1] ?: emptyList()
                            val twoRatingsBucket = bucketNext + bucketNow
                            twoRatingsBucket.shuffled().filter { it.hasTag(positionName) }
                        }

                        else -> {
                            // Three-rating window.
                            val bucketNow = playersByRating[targetRating] ?: emptyList()
                            val bucketNext = playersByRating[targetRating + 1] ?: emptyList()
                            val twoRatingsBucket = bucketNext + bucketNow
                            val threeRatingsBucket = (playersByRating[targetRating + 2] ?: emptyList()) + twoRatingsBucket
                            threeRatingsBucket.shuffled().filter { it.hasTag(positionName) }
                        }
                    }

                }

                else -> {
                    val bucket = playersByRating[targetRating] ?: emptyList()
                    bucket.shuffled().filter { it.hasTag(positionName) }
                }
            }

            // Neighbour candidate bucket: one rating below the target, null-safe.
            val lowerBucket = playersByRating[targetRating - 1] ?: emptyList()

            // Higher-side candidate bucket: one rating above the target, null-safe.
            val higherBucket = playersByRating[targetRating + 1] ?: emptyList()

            val unionBuckets = higherBucket + lowerBucket
            var byRatingThenPosition = unionBuckets.shuffled().filter { it.hasTag(positionName) }

            // Example: target 80, where rating 79 has fewer than two players tagged for the
            // position and 78 has three, gives a lower window of 2, so ratings 79 and 78 are
            // pooled. If no rating up to ten away qualifies, the window stays 1.
            if (byRatingThenPosition.size <= 3) {
                // Too few neighbours: widen the window on each side up to the first rating
                // that still has at least two players for this position.
                val lowerWindowSize = (2..10).firstOrNull { i ->
                    playersByRating[targetRating - i]
                        .orEmpty()
                        .filter { it.hasTag(positionName) }
                        .size >= 2
                } ?: 1

                val upperWindowSize = (2..10).firstOrNull { i ->
                    playersByRating[targetRating + i]
                        .orEmpty()
                        .filter { it.hasTag(positionName) }
                        .size >= 2
                } ?: 1

                val lowerSlice = (1..lowerWindowSize)
                    .flatMap { i -> playersByRating[targetRating - i] ?: emptyList() }
                val upperSlice = (1..upperWindowSize)
                    .flatMap { i -> playersByRating[targetRating + i] ?: emptyList() }
                val widenedPool = upperSlice + lowerSlice
                byRatingThenPosition = widenedPool
                    .shuffled()
                    .filter { it.hasTag(positionName) }
            }

            // Keep neighbour candidates whose rating lies between the minimum and the current series rating.
            val withinLiveRange = byRatingThenPosition.filter { it.rating in (AppState.cardLimitBase..AppState.puzzleModel.rating.value) }

            // Each pass tries the at-target pool first, then the neighbour pool.
            for (pass in 0 until maxRetries) {
                // Each pass adds at most one candidate, so a slot gets at most maxRetries
                // candidates. A pass that finds nothing is skipped through continue.
                var pick: Player? = byPosition.firstOrNull { !PlayerUsageCheck.isUsed(it, usedIds) }
                if (pick == null) {
                    pick = withinLiveRange.firstOrNull { !PlayerUsageCheck.isUsed(it, usedIds) }
                }
                val accepted = pick ?: continue
                usedIds.add(accepted.baseId)
                candidatePlayers.add(accepted)
            }

            // Last-resort fallback: if the searches produced nothing, walk the whole pool
            if (candidatePlayers.isEmpty()) {
                // Takes the first unused player tagged for the position, in cache order, and
                // throws if none exists.
                val fallback = PlayerCache
                    .allPlayers()
                    .first { !PlayerUsageCheck.isUsed(it, usedIds) && it.hasTag(positionName) }
                candidatePlayers.add(fallback)
            }

            val usableCandidates = candidatePlayers.shuffled()

            AppServices.sideBonuses.buildPlayerMaps(
                Location.right,
                usableCandidates,
                false)

            // Formation score of the lineup with each candidate placed in this slot.
            val chemScores = usableCandidates.map { candidate ->
                val original = lineupPlayers[slotIndex]
                // The slot is restored after scoring so each candidate is judged against the same
                // lineup.
                lineupPlayers[slotIndex] = candidate
                val score = calculateFormationScore(formation, lineupPlayers)
                lineupPlayers[slotIndex] = original
                score
            }

            val chosenPlayer: Player = when {
                // Scores decide only when they differ. With a single candidate, or when all scores
                // are equal, the rating rules below pick instead. Among candidates tied on the
                // best score, the rating helper chooses.
                chemScores.distinct().size != 1 -> {
                    val bestScore = chemScores.maxOrNull() ?: 0
                    val maxIndexedCandidates = usableCandidates
                        .withIndex()
                        .filter { chemScores[it.index] == bestScore }

                    val bestPlayers = maxIndexedCandidates.map { it.value }

                    findBestPlayerByRating(bestPlayers)!!

                }
                // For ratings up to 84, top-league natives are preferred, then players from the
                // secondary nations, then anyone.
                playerRating <= 84 -> {
                    val preferredPool = usableCandidates.filter { it.isTopLeagueNative() }
                    val acceptablePool = usableCandidates.filter { it.nationId in secondaryIds }

                    findBestPlayerByRating(preferredPool)
                        ?: findBestPlayerByRating(acceptablePool)
                        ?: findBestPlayerByRating(usableCandidates)!!
                }
                else -> findBestPlayerByRating(usableCandidates)!!
            }

            lineupPlayers[slotIndex] = chosenPlayer
            // Recording the base id keeps later slots from reusing this player, because each slot
            // copies this set.
            usedPlayerIds.add(chosenPlayer.baseId)
        }

        // Slots are filled in place, so the returned list is the same object held in
        // lineupPlayers.
        return lineupPlayers
    }
}
