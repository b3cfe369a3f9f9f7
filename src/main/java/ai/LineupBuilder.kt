package ai

import app.draft.AppServices
import app.autoclick.AutoClickDetectedInfo
import app.model.Location
import app.player.utils.calculateFormationScore
import app.player.utils.filterPlayable
import app.player.utils.filterStarred
import app.player.utils.maxByTotal
import app.player.utils.sortDescending
import app.squad.DraftPicker
import com.jaldavan.madfut.realm.Player
import app.util.RandomUtils
import java.util.Collections

class LineupBuilder {
    /**
     * preferredIds is matched against leagueId and secondaryIds against nationId.
     */
    val preferredIds = setOf(13, 53, 31, 19, 16)
    val secondaryIds = setOf(54, 14, 18, 21, 45)

    var formation: String = ""
    var squad: ArrayList<Player> = ArrayList()
    var step = 0
    var usedIds: HashSet<Int> = HashSet()
    var positions: List<String> = emptyList()
    var tacticSteps: List<String> = emptyList()

    /**
     * Heuristic player pick for a given step.
     */
    fun pickByStep(sixPlayers: ArrayList<Player>): Player {
        // Step 0 ignores tacticSteps. Each fallback runs only when the earlier filter leaves
        // maxByTotal with nothing.
        if (step == 0) {
            val withPace = filterPlayable(sixPlayers)
            val withGains = filterStarred(sixPlayers)
            val listPreferred = sixPlayers.filterTo(ArrayList()) { it.leagueId in preferredIds }

            return maxByTotal(withPace)
                ?: maxByTotal(withGains)
                ?: maxByTotal(listPreferred)
                ?: maxByTotal(sixPlayers)!!
        }

        // tacticSteps is indexed by step, so it needs an entry for every step up to 22.
        return when (tacticSteps[step]) {
            "best" -> {
                val withPace = filterPlayable(sixPlayers)
                val withGains = filterStarred(sixPlayers)
                maxByTotal(withPace) ?: maxByTotal(withGains) ?: maxByTotal(sixPlayers)!!
            }
            "good" -> maxByTotal(sixPlayers)!!
            "silver" -> sixPlayers.find { it.isInPairList }
                ?: sixPlayers.find { it.leagueId in preferredIds }
                ?: sixPlayers.find { it.nationId in secondaryIds }
                ?: sixPlayers.random()
            "normal", "bad" -> {
                val first = sixPlayers.find { it.isInPairList }
                    ?: sixPlayers.find { it.leagueId in preferredIds }
                    ?: sixPlayers.find { it.nationId in secondaryIds }
                    ?: sixPlayers.random()
                val second = maxByTotal(sixPlayers)!!
                // take the top-rated card when it is at least 3 points better
                if (second.getMaxStat() - first.getMaxStat() >= 3) second else first
            }
            else -> maxByTotal(sixPlayers)!!
        }
    }

    /**
     * Compute the formation score by temporarily placing [player] at index [idx].
     */
    fun scoreAtIndex(idx: Int, player: Player): Int {
        // The original player is put back before returning, so callers see squad unchanged.
        val original = squad[idx]
        squad[idx] = player
        val result = calculateFormationScore(formation, squad)
        squad[idx] = original
        return result
    }

    fun buildLineup(formation: String): ArrayList<Player> {
        this.formation = formation
        AppServices.draftPickHelper()

        // Pick types for each of the 23 steps
        tacticSteps = DraftPicker.rollPickTypes()

        // Initialize 23 empty player slots
        squad = RandomUtils.toArrayList((0..22).map { Player() })

        // Position list: the formation's starter slots followed by the bench slots
        step = 0
        // The !! throws if formation is not a known formation key.
        val baseFormation = AppServices.chemistryHelper().formations[formation]!!
        // Indices 0..10 must be the starter slots and 11..22 the bench slots.
        positions = baseFormation + AppServices.draftPickHelper().slotKinds

        // Pick first starter
        val starterPool = AppServices.draftPickHelper()
            .generateLineup("", formation, step, usedIds, tacticSteps)
        val firstPlayer = pickByStep(starterPool)

        // Place first starter in matching position slot
        val firstSlot = (0..10).toList().first { positions[it] == firstPlayer.position }
        squad[firstSlot] = firstPlayer
        // This replaces the set, so ids from any earlier build are dropped.
        usedIds = hashSetOf(firstPlayer.baseId)
        step = 1

        // Fill remaining 10 starters
        for (slotIdx in 0 until 11) {
            // This skips the slot already taken by the first starter.
            if (!squad[slotIdx].isIdEmpty) continue

            // constructed but not used
            Player()

            val liveCandidates = AppServices.draftPickHelper()
                .generateLineup(positions[slotIdx], this.formation, step, usedIds, tacticSteps)

            AppServices.fatalHelper().showPlayers(Location.right, liveCandidates, false)

            // score each candidate for this slot
            val scores = liveCandidates.map { scoreAtIndex(slotIdx, it) }

            // When every candidate scores the same, the slot makes no difference, so the step
            // heuristic decides. An empty pool goes to the else branch and fails on maxOrNull()!!.
            val chosen: Player = if (scores.toSet().size == 1) {
                pickByStep(liveCandidates)
            } else {
                val bestScore = scores.maxOrNull()!!
                liveCandidates
                    .withIndex()
                    .filter { scores[it.index] == bestScore }
                    .map { it.value }
                    .let { maxByTotal(it)!! }
            }

            squad[slotIdx] = chosen
            usedIds.add(chosen.getBaseId())
            step += 1
        }

        // Fill subs (indexes 11..22) one by one, optimizing chem and stats
        for (subSlot in 11..22) {
            val baseScore = calculateFormationScore(this.formation, squad)

            // constructed but not used
            Player()

            val subCandidates2 = ArrayList<Triple<Int, Int, Player>>()
            val subPool = AppServices.draftPickHelper()
                .generateLineup(positions[subSlot], this.formation, step, usedIds, tacticSteps)
            AppServices.fatalHelper().showPlayers(Location.right, subPool, false)

            for (candidate in subPool) {
                // find which starter slots this candidate’s tags match
                val targetIndices = mutableListOf<Int>()
                for (idx in 0 until 11) {
                    if (candidate.hasTag(positions[idx])) targetIndices.add(idx)
                }

                if (targetIndices.isEmpty()) {
                    // A candidate that fits no starter slot gets score -1 and placeholder slot 0.
                    // The swap check below never accepts -1.
                    subCandidates2.add(Triple(-1, 0, candidate))
                } else {
                    // score candidate for each matching slot
                    val perSlotScores = targetIndices.map { idx -> scoreAtIndex(idx, candidate) }
                    val bestScoreForCandidate = perSlotScores.max()

                    // among the best-scoring slots, take the one with the weakest current player
                    val bestSlotIdx = targetIndices
                        .withIndex()
                        .filter { perSlotScores[it.index] == bestScoreForCandidate }
                        .minByOrNull { squad[it.value].getMaxStat() }!!
                        .value
                    subCandidates2.add(Triple(bestScoreForCandidate, bestSlotIdx, candidate))
                }
            }

            val bestByScore = subCandidates2.maxByOrNull { it.first }!!

            val ties = subCandidates2.filter { it.first == bestByScore.first }

            // Ties go to the largest max-stat gain over the starter in the target slot.
            val bestTactical = ties.maxByOrNull { it.third.getMaxStat() - squad[it.second].getMaxStat() }!!
            val scoreThreshold = bestTactical.first - baseScore
            val tacticalPlayer = bestTactical.third

            // place sub into its slot
            squad[subSlot] = tacticalPlayer
            usedIds.add(tacticalPlayer.baseId)
            step += 1

            // The sub is swapped in if its score gain is positive, or zero with a higher max stat (then
            // second stat) than that starter. The displaced starter moves to subSlot.
            if (scoreThreshold > 0 || (scoreThreshold == 0 &&
                        (tacticalPlayer.getMaxStat() > squad[bestTactical.second].getMaxStat() ||
                                (tacticalPlayer.getMaxStat() == squad[bestTactical.second].getMaxStat() &&
                                        tacticalPlayer.getSecondStat() > squad[bestTactical.second].getSecondStat())))) {
                Collections.swap(squad, subSlot, bestTactical.second)
            }
        }

        // Optimize starting XI permutation, iterating over 0..10
        for (i in 0 until 11) {
            // Index i is included so the current arrangement is always one of the options scored.
            val ownIndex = listOf(i)
            val subIndices = (11..22).toList()

            val slotSpecificSubs = subIndices.filter { squad[it].hasTag(positions[i]) }
            val combinedOptions = ownIndex + slotSpecificSubs

            val scoreForEachSwap = combinedOptions.map {
                // Each swap is scored on a copy, so squad only changes when a swap is chosen.
                val temp = ArrayList<Player>(squad)
                Collections.swap(temp, i, it)
                calculateFormationScore(this.formation, temp)
            }

            val bestScore = scoreForEachSwap.max()
            val bestSwapCandidates = combinedOptions
                .withIndex()
                .filter { scoreForEachSwap[it.index] == bestScore }
                .map { it.value }

            // tie-break by stat
            val chosenSwapIndex = bestSwapCandidates.maxByOrNull { squad[it].getMaxStat() }!!
            if (chosenSwapIndex != i) {
                Collections.swap(squad, i, chosenSwapIndex)
            }
        }

        // Reorder final squad: first 11=starters, next 12=sorted subs
        var startersPortion = squad.take(11)
        // Starters keep their slot order, and only the 12 bench players are sorted.
        var finalList = RandomUtils.toArrayList(startersPortion + sortDescending(squad.takeLast(12)))
        squad = finalList

        // object reference whose value is not used
        val detectedInfo = AutoClickDetectedInfo

        return finalList
    }
}
