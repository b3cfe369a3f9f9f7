/*
 * Picks eleven players for a formation, one per slot, from lazily built player tables grouped by
 * rating and by position. buildLineup resets the shared state (cap, shuffled ratings, blank
 * lineup, used ids, slot tags, random slot order) and then runs one of two builds, so it must run
 * before either build. Both builds read that state and write each pick into lineup and
 * usedPlayerIds. The low build searches down from the cap for a player of a randomly drawn league
 * or nation. The high build aims at a per-slot target rating, gathers nearby candidates and keeps
 * one whose trial placement gives the best formation score.
 */
package app.lineup

import app.squad.PlayerCache
import app.core.players.PlayerUsageCheck
import app.core.players.calculateFormationScore
import app.core.players.sortByFatalControl
import app.draft.AppServices
import app.draft.MenuLambda
import app.sbc.ValueSupplier
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import com.jaldavan.madfut.realm.Player
import kotlin.random.Random

/**
 * Builds optimal lineups based on formation positions, rating requirements, and constraints.
 */
@Suppress("UNCHECKED_CAST")
class LineupBuilder3 {

    /**
     * Fills the 11 slots in random order with one player each, skipping ids already placed. The
     * rating cap is the market cap in teldeRix mode, else 100. Caps up to 85 use the league/nation
     * build; higher caps use the rating-target build.
     */
    fun buildLineup(
        formation: String,
        userPlayers: List<Player>
    ): ArrayList<Player> {
        this.formation = formation
        // In teldeRix mode the cap comes from the market model's rating value; every other mode
        // allows up to 100, which always sends the build down the high-rating path.
        this.maxRating = if (AppState.mode == GameMode.teldeRix) AppState.marketModel.rating.value else 100

        // The user players' ratings, shuffled; the high build reads entry idx as the starting
        // target for slot idx, and an empty list switches it to a position-only pool.
        shuffledIds = ArrayList(userPlayers.map { it.rating })
        shuffledIds.shuffle()
        // Placeholder players, so every slot can be read for icon counting and formation scoring
        // before it is filled.
        lineup = ArrayList(ArrayList<Player>(10).apply { repeat(11) { add(Player()) } })
        // Cleared on each call because the builder keeps this set between calls; stale ids would
        // stop players from being picked again.
        usedPlayerIds.clear()

        // Position tag for each slot; the !! throws if the formation has no entry in the chemistry
        // helper's table.
        positionIds = AppServices.chemistryHelper.formationPositions[formation]!!
        // Random fill order: earlier slots get first choice, and later slots are scored against
        // the players already placed.
        slotIndices = (0..10).shuffled()
        // A random value from randomInRange(3, 5), raised to the user's count of icon-league players;
        // it limits icon-league picks in the high-rating build.
        youthLimit = AppUtils.randomInRange(3, 5)
            .coerceAtLeast(userPlayers.filter { it.isIconLeague }.size)

        // For example, a teldeRix cap of 84 takes the league/nation build and a cap of 86 the
        // rating-target build.
        if (maxRating <= 85) {
            buildLowRatingLineup()
        } else {
            buildHighRatingLineup()
        }

        return lineup
    }

    /**
     * A rating with no entry in the map yields null, which callers turn into an empty list.
     */
    fun playersByRatingMap(): Map<Int, List<Player>> = playersByRating.value as Map<Int, List<Player>>

    private fun buildLowRatingLineup() {
        // At a cap of 78 or more the league branch is forced; below that it is a coin flip, and
        // the one choice holds for every slot.
        val alternateCandidate = maxRating >= 78
        val leaguePool = listOf(13, 53, 31, 19, 16)
        val nationPool = listOf(52, 54, 14, 18, 21, 27, 34, 38, 45, 7, 95)
        val leagueChoice = leaguePool.random()
        val natChoice = nationPool.random()
        var useLeague = false

        if (Random.nextBoolean() || alternateCandidate)
            useLeague = true

        for (idx in slotIndices) {
            var selected: Player? = null
            var subRating = maxRating

            // Walks down one rating at a time from the cap to 47; with cap 80 it tries 80, 79 and
            // so on, stopping at the first rating holding an unused player with the slot's tag and
            // the chosen league, the chosen nation or icon league.
            while (selected == null && subRating >= 47) {
                    val candidates = playersByRatingMap()[subRating] ?: emptyList()
                    selected = candidates.filter { player ->
                        if (!player.hasTag(positionIds[idx])) return@filter false
                        if (!(useLeague && player.leagueId == leagueChoice
                                    || !useLeague && player.nationId == natChoice
                                    || player.isIconLeague)) return@filter false
                        if (PlayerUsageCheck.isUsed(player, usedPlayerIds)) return@filter false
                        true
                    }.randomOrNull()
                    subRating--
        }
            // No match down to 47: take the first unused player in the position table at or under
            // the cap; first throws if there is none.
            if (selected == null) {
            val candidates = (playersByPosition.value as Map<String, List<Player>>)[positionIds[idx]]!!
            selected =
                candidates.first { it.rating <= maxRating && !PlayerUsageCheck.isUsed(it, usedPlayerIds) }
        }
            lineup[idx] = selected
            // Recording the item id keeps this player out of later slots.
            usedPlayerIds += selected.itemId
        }
        }

    /**
     * For each slot in random order, builds a candidate list, limits icon-league players, then
     * trials each candidate in the slot and keeps a random one among those with the top formation
     * score.
     */
    private fun buildHighRatingLineup() {
        for (idx in slotIndices) {
            val selected = Player()
            val position = positionIds[idx]
            // Counted over the whole lineup, placeholders in unfilled slots included.
            val youthCount = lineup.filter { it.isIconLeague }.size
            val nonYouthCandidates: List<Player>
            val youthCandidates: List<Player>

            // Get initial candidate lists
            if (shuffledIds.isEmpty()) {
                // Without user ratings, candidates are up to candidateCount random players for the
                // position, minus used ones, so fewer than 15 may remain.
                youthCandidates = (playersByPosition.value as Map<String, List<Player>>)[position]!!
                    .shuffled()
                    .take(candidateCount)
                    .filterNot { PlayerUsageCheck.isUsed(it, usedPlayerIds) }
                nonYouthCandidates = emptyList()
            } else {
                val positionKey = positionIds[idx]
                var targetRating = shuffledIds[idx]
                // maxCap and positionCap only matter in the last branch below, as a floor once
                // totalPoints is above 10.
                val maxCap = maxRating - 3
                // Highest rating among cached players with this position, or 85 when none has it.
                val positionCap = (positionRatings.value as HashMap<String, Int>)[positionKey] ?: 85

                // Adjust target rating based on game mode
                targetRating = when (AppState.mode) {
                    GameMode.fatalDraft -> {
                        // After more than 10 draft games a loss streak lowers the target by 1;
                        // before that it is always 2 lower.
                        if (PreferenceStore.getInt(StorageKey.teldeRixDraftGamesPlayed, null, 6) > 10) {
                            val losses = PreferenceStore.getInt(StorageKey.teldeRixLossStreak, null, 6)
                            if (losses >= 1) targetRating - 1 else targetRating
                        } else {
                            targetRating - 2
                        }
                    }
                    else -> {
                        // With the market model active, the same rule uses the helper's
                        // totalPoints in place of games played.
                        if (AppState.marketModel.isActive()) {
                            val r = AppServices.teldeRixHelper.totalPoints
                            if (r > 10) {
                                val losses = PreferenceStore.getInt(StorageKey.teldeRixLossStreak, null, 6)
                                if (losses >= 1) targetRating - 1 else targetRating
                            } else {
                                targetRating - 2
                            }
                        } else {
                            var rating = if (AppServices.teldeRixHelper.totalPoints <= 10) {
                                targetRating
                            } else {
                                targetRating.coerceAtLeast(minOf(maxCap, positionCap - 2))
                            }
                            val losses = PreferenceStore.getInt(StorageKey.teldeRixLossStreak, null, 6)
                            when {
                                losses == 2 -> { rating = (targetRating - 2).coerceAtLeast(75) }
                                losses >= 3 -> { rating = (targetRating - 3).coerceAtLeast(75) }
                            }
                            rating
                        }
                    }
                }

                // Build candidate pool
                val used = HashSet(usedPlayerIds)
                val remaining = ArrayList<Player>()
                val exactRatingPlayers = (playersByRatingMap()[targetRating]
                    ?: emptyList()).shuffled()
                // Tagged players at exactly the target rating; they are drawn before any
                // neighbouring rating.
                nonYouthCandidates = exactRatingPlayers.filter { it.hasTag(positionKey) }

                var plusOneMinusOne = (playersByRatingMap()[targetRating + 1]
                            ?: emptyList<Player>()) + (playersByRatingMap()[targetRating - 1]
                            ?: emptyList<Player>())

                plusOneMinusOne = plusOneMinusOne.shuffled().filter { it.hasTag(positionKey) }

                // Example: target 80 with two tagged players at 76 and none above until 90 gives
                // above = 4 and below = 10, so ratings 76 to 79 and 81 to 90 are pooled; an offset
                // stays 1 when no rating within 10 has two tagged players.
                if (plusOneMinusOne.size <= 3) {
                    // Look below targetRating for at least 2 players with positionKey
                    var above = 1
                    for (offset in 2..10) {
                        if ((playersByRatingMap()[targetRating - offset]
                                ?: emptyList<Player>()).filter { it.hasTag(positionKey) }.size >= 2) {
                            above = offset
                            break
                        }
                    }

                    // Look above targetRating for at least 2 players with positionKey
                    var below = 1
                    for (offset in 2..10) {
                        if ((playersByRatingMap()[targetRating + offset]
                                ?: emptyList<Player>()).filter { it.hasTag(positionKey) }.size >= 2) {
                            below = offset
                            break
                        }
                    }

                    // Gather players below
                    val belowList = (1..above).map { playersByRatingMap()[targetRating - it] ?: emptyList() }.flatten()
                    val aboveList = (1..below).map { playersByRatingMap()[targetRating + it] ?: emptyList() }.flatten()
                    val combined = (aboveList + belowList).shuffled()

                    plusOneMinusOne = combined.filter { it.hasTag(positionKey) }
                }

                // Filter plusOneMinusOne by maxRating and collect into nextRating for clarity
                val nextRating = plusOneMinusOne.filter { it.rating <= maxRating }
                // Takes up to candidateCount distinct players, exact-rating ones first; each pick
                // goes into used so the next firstOrNull moves on.
                for (i in 0 until candidateCount) {
                    val candidate = nonYouthCandidates.firstOrNull { !PlayerUsageCheck.isUsed(it, used) }
                        ?: nextRating.firstOrNull { !PlayerUsageCheck.isUsed(it, used) }
                    if (candidate != null) {
                        used.add(candidate.itemId)
                        remaining.add(candidate)
                    }
                }

                // Fallback: if no youth/rating candidate, pick any real player for position
                if (remaining.isEmpty()) {
                    val allPlayers = PlayerCache.allPlayers()
                    // first throws if no cached player is both unused and tagged for the position.
                    val fallback = allPlayers.first {
                        val realPlayer = it
                        !PlayerUsageCheck.isUsed(it, used) && realPlayer.hasTag(positionKey)
                    }
                    remaining.add(fallback)
                }

                youthCandidates = remaining.shuffled()
            }

            // Iconic enforcement
            var candidates = youthCandidates
            // Once youthCount reaches youthLimit, icon-league players are removed, unless that
            // would leave no candidates.
            if (candidates.isNotEmpty() && candidates.any { it.isIconLeague }) {
                val filtered = candidates.filterNot { it.isIconLeague && youthCount >= youthLimit }
                if (filtered.isNotEmpty()) {
                    candidates = filtered
                }
            }

            // Final selection by formation score
            sortByFatalControl(candidates)
            // Each candidate is put in the slot, the whole lineup is scored, and the previous
            // occupant is restored, so scoring leaves lineup unchanged.
            val scoreList = candidates.map { player ->
                val previousPlayer = lineup[idx]
                lineup[idx] = player
                val score = calculateFormationScore(formation, lineup)
                lineup[idx] = previousPlayer
                score
            }
            // With no candidates topScored is empty and random() throws.
            val maxFormationScore = scoreList.maxOrNull() ?: 0
            val topScored = candidates.filterIndexed { i, _ -> scoreList[i] == maxFormationScore }
            val chosenPlayer = topScored.random()

            // Only now is the slot filled for good, so later slots are scored against this choice.
            lineup[idx] = chosenPlayer
            usedPlayerIds += chosenPlayer.itemId
        }
    }

    /**
     * Shared state for buildLineup and both builds; every buildLineup call overwrites it except
     * the fixed values below.
     */
    var maxRating = 0
    var formation = ""
    var shuffledIds: ArrayList<Int> = ArrayList()
    val usedPlayerIds = HashSet<Int>()
    var positionIds: List<String> = emptyList()
    var slotIndices: List<Int> = emptyList()
    var lineup: ArrayList<Player> = ArrayList()
    var youthLimit = 11
    val candidateCount = 15
    /**
     * Each table is built on first access and then kept for the builder's lifetime.
     */
    val playersByPosition = lazy(ValueSupplier(kind = 20))
    val playersByRating = lazy(MenuLambda(id = 12))
    /**
     * Maps each position to the highest rating among cached players with that position.
     */
    val positionRatings = lazy { PlayerCache.allPlayers().groupBy { it.position }.mapValuesTo(HashMap()) { (_, players) -> players.maxOf { it.rating } } }
}
