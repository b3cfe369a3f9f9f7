/*
 * Tracks a player's standing in a three-division draft season and turns match results into points,
 * promotions and one-time rewards. All per-division lists hold one entry per division and are read
 * at index 3 - division. recordResult scores a result against the current division, promotes once
 * the points reach pointsNeeded, and then saves the stats and the draft. load fills the division,
 * points, counters, reward flags and recent results from a saved map, while toMap writes the full
 * state back out.
 */
package ai

import app.autoclick.XorMaskedInt
import app.challenge3.SbcCondition
import app.state.AppState
import app.state.MatchResult
import app.reward.RewardItem
import app.scheduling.ActionUtils
import app.services.ServiceLocator
import app.stats.Stats.BadgeType
import app.util.NumberCompare
import kotlin.math.max
import kotlin.math.min

class DraftProgress {
    var id = -1
    var expireAt = 0
    var division = 3
    var boostConditions: List<List<SbcCondition>> = emptyList()
    var boostAmounts: List<List<List<String>>> = emptyList()
    /**
     * Points earned so far in each division, starting at zero for all three.
     */
    var divPoints: List<XorMaskedInt> = listOf(XorMaskedInt(0), XorMaskedInt(0), XorMaskedInt(0))
    /**
     * Points required per division; the season data replaces these defaults.
     */
    var divPointsNeeded: List<XorMaskedInt> = listOf(XorMaskedInt(50), XorMaskedInt(70), XorMaskedInt(100))
    var divRewards: List<List<RewardItem>> = emptyList()
    val allTimeWins = XorMaskedInt(0)
    val allTimeDraws = XorMaskedInt(0)
    val allTimeLosses = XorMaskedInt(0)
    val skillRating = XorMaskedInt(0)
    /**
     * Marks each division's rewards as granted so that recordResult pays them at most once.
     */
    var isReceivedRewards: ArrayList<Boolean> = arrayListOf(false, false, false)
    /**
     * Holds five characters, with the newest result on the right; each result drops the leftmost
     * one.
     */
    var lastFiveGames: String = "-----"

    /**
     * Set when recordResult grants rewards; toMap leaves it out, so a freshly built instance
     * always starts with it false.
     */
    var check = false

    // Per-division lists are indexed by 3 - division, so division 3 is the first entry.
    val pointsNeeded: Int
        get() = divPointsNeeded[3 - division].get()

    val currentRewards: List<RewardItem>
        get() = divRewards[3 - division]

    /**
     * The season counts as finished only in division 1 once the last entry (index 2) has reached
     * its target, which is when scoring stops.
     */
    fun isDivisionComplete(): Boolean {
        return division == 1 && divPoints[2].get() >= divPointsNeeded[2].get()
    }

    fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to id,
            "expireAt" to expireAt,
            "division" to division,
            "boostConditions" to boostConditions.map { it.map { cond -> cond.toMap() } },
            "boostAmounts" to boostAmounts,
            "divPoints" to divPoints.map { it.get() },
            "divPointsNeeded" to divPointsNeeded.map { it.get() },
            "divRewards" to divRewards.map { it.map { reward -> reward.toMap() } },
            "allTimeWins" to allTimeWins.get(),
            "allTimeDraws" to allTimeDraws.get(),
            "allTimeLosses" to allTimeLosses.get(),
            "skillRating" to skillRating.get(),
            "isReceivedRewards" to isReceivedRewards,
            "lastFiveGames" to lastFiveGames
        )
    }

    fun load(savedProgress: HashMap<String, Any?>) {
        // A stored division outside 1..3 is clamped, so 3 - division always stays within 0..2.
        division = NumberCompare.toInt(0, savedProgress["division"]).coerceIn(1, 3)

        divPoints = (savedProgress["divPoints"] as? List<*> ?: emptyList<Any>()).map { XorMaskedInt(NumberCompare.toInt(0, it)) }

        // Each all-time counter is clamped to 0..5000, but skillRating below is not clamped.
        val allTimeWinsValue = NumberCompare.toInt(0, savedProgress["allTimeWins"]).coerceIn(0, 5000)
        allTimeWins.set(allTimeWinsValue)

        val allTimeDrawsValue = NumberCompare.toInt(0, savedProgress["allTimeDraws"]).coerceIn(0, 5000)
        allTimeDraws.set(allTimeDrawsValue)

        val allTimeLossesValue = NumberCompare.toInt(0, savedProgress["allTimeLosses"]).coerceIn(0, 5000)
        allTimeLosses.set(allTimeLossesValue)

        val skillRatingValue = NumberCompare.toInt(0, savedProgress["skillRating"])
        skillRating.set(skillRatingValue)

        isReceivedRewards = ArrayList((savedProgress["isReceivedRewards"] as? List<*> ?: emptyList<Any>()).map { NumberCompare.toBoolean(it) })

        lastFiveGames = savedProgress["lastFiveGames"].toString()
    }

    fun recordResult(result: MatchResult) {
        // Taken before scoring so that a result which completes the season in this call still runs
        // the promotion block once.
        val isComplete = isDivisionComplete()

        when (result) {
            MatchResult.win -> {
                allTimeWins.set(allTimeWins.get() + 1)
                if (!isComplete) {
                    // A win adds 3 points, or 4 when AppState.flagT is set; in division 3 with a
                    // target of 15, five wins worth 3 reach 15.
                    divPoints[3 - division].set(divPoints[3 - division].get() + if (AppState.flagT) 4 else 3)
                }
                lastFiveGames = "${lastFiveGames.drop(1)}W"
            }
            MatchResult.draw -> {
                allTimeDraws.set(allTimeDraws.get() + 1)
                if (!isComplete) {
                    divPoints[3 - division].set(divPoints[3 - division].get() + 2)
                }
                lastFiveGames = "${lastFiveGames.drop(1)}D"
            }
            else -> {
                allTimeLosses.set(allTimeLosses.get() + 1)
                if (!isComplete && result == MatchResult.loss) {
                    divPoints[3 - division].set(divPoints[3 - division].get() + 1)
                }
                lastFiveGames = "${lastFiveGames.drop(1)}L"
            }
        }

        // Any result other than a win resets the win streak to 0.
        if (result == MatchResult.win) {
            ServiceLocator.getStats().increment(BadgeType.fatalDraftWinsInARow)
        } else {
            ServiceLocator.getStats().setStat(BadgeType.fatalDraftWinsInARow, 0, false)
        }

        // The min never exceeds pointsNeeded, so this passes only when the division's points have
        // reached pointsNeeded; for example 15 of 15 in division 3 passes.
        if (min(divPoints[3 - division].get(), pointsNeeded) >= pointsNeeded && !isComplete) {
            if (!isReceivedRewards[3 - division]) {
                isReceivedRewards[3 - division] = true
                ActionUtils.grantRewards(currentRewards)
                check = true
            }
            // Promotes by one division and stops at 1; in division 1 it stays at 1, and
            // isDivisionComplete then becomes true.
            division = max(division - 1, 1)
            // Division 1 is the last step, so this runs only when the season has just finished.
            if (isDivisionComplete()) {
                ServiceLocator.getStats().increment(BadgeType.fatalDraftSeasonsCompleted)
            }
        }

        ServiceLocator.getStats().saveStats()
        ServiceLocator.getFatalDraftHelper().saveDraft()
    }
}
