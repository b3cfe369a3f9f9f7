/*
 * Owns the current DraftProgress and keeps it saved in PrefsStore under fatalDraftSeason. At
 * construction it rebuilds progress from the saved JSON, or else it creates a default season that
 * ends at the next Saturday and saves it. It then applies any pending season stored under
 * fatalDraftNewSeason. That step replaces the season layout, such as targets, rewards and boosts,
 * and resets division progress, while the all-time counters and recent results carry over.
 * saveDraft writes the whole progress back to storage, and openDraftScreen shows the draft
 * overlay.
 */
package ai

import app.autoclick.PackageList
import app.autoclick.XorMaskedInt
import app.challenge3.SbcCondition
import app.state.AppState
import app.model.StorageKey
import app.reward.CardQuery
import app.reward.RewardItem
import app.services.ServiceLocator
import app.stats.LeagueUtils
import app.ui.ScreenAction
import app.ui3.PrefsStore
import app.util.NumberCompare
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@Suppress("UNCHECKED_CAST")
class DraftSeasonManager {
    var loop: Int = 0
    var progress: DraftProgress = DraftProgress()
    val logic = FatalEntity()
    /**
     * Holds the screen that was active when the draft screen opened; DraftSummary is stored as
     * Draft.
     */
    var screenName: String = ""

    /**
     * Each subclass hands Gson the generic Map<String, Any> type, which reaches fromJson through
     * .type.
     */
    class SavedDraftTypeToken : TypeToken<Map<String, Any>>()
    class NewSeasonTypeToken : TypeToken<Map<String, Any>>()

    init {
        val savedDraftJson = PrefsStore.getString(StorageKey.fatalDraftSeason)
        /**
         * When the stored JSON does not parse to a map, parsedMap is null and the default season
         * is created instead.
         */
        val parsedMap = Gson().fromJson<Any>(savedDraftJson, SavedDraftTypeToken().type) as? Map<String, Any?>

        if (parsedMap != null) {
            val savedProgress = DraftProgress()
            savedProgress.id = NumberCompare.toInt(0, parsedMap["id"])
            savedProgress.expireAt = NumberCompare.toInt(0, parsedMap["expireAt"])
            // The division is taken as stored, without the 1..3 clamp that DraftProgress.load
            // applies, even though DraftProgress indexes its lists with 3 - division.
            savedProgress.division = NumberCompare.toInt(0, parsedMap["division"])
            savedProgress.boostConditions = (parsedMap["boostConditions"] as? List<*> ?: emptyList<Any>()).map { conditions ->
                (conditions as List<Map<String, Any>>).map { SbcCondition(it) }
            }
            savedProgress.boostAmounts = parsedMap["boostAmounts"] as? List<List<List<String>>> ?: emptyList()
            // Gson reads untyped JSON numbers as Double, so each one goes through Number before
            // toInt.
            savedProgress.divPoints = (parsedMap["divPoints"] as? List<*> ?: emptyList<Any>()).map { XorMaskedInt((it as Number).toInt()) }
            savedProgress.divPointsNeeded = (parsedMap["divPointsNeeded"] as? List<*> ?: emptyList<Any>()).map { XorMaskedInt((it as Number).toInt()) }
            savedProgress.divRewards = (parsedMap["divRewards"] as? List<*> ?: emptyList<Any>()).map { rewards ->
                (rewards as List<Map<String, Any>>).map { RewardItem(it) }
            }
            savedProgress.allTimeWins.set(NumberCompare.toInt(0, parsedMap["allTimeWins"]))
            savedProgress.allTimeDraws.set(NumberCompare.toInt(0, parsedMap["allTimeDraws"]))
            savedProgress.allTimeLosses.set(NumberCompare.toInt(0, parsedMap["allTimeLosses"]))
            savedProgress.skillRating.set(NumberCompare.toInt(0, parsedMap["skillRating"]))
            // Gson returns JSON arrays as ArrayList, so a stored boolean array passes this cast;
            // anything else becomes an empty list.
            savedProgress.isReceivedRewards = parsedMap["isReceivedRewards"] as? ArrayList<Boolean> ?: ArrayList()
            savedProgress.lastFiveGames = parsedMap["lastFiveGames"].toString()
            progress = savedProgress
        } else {
            // No saved season yet: start the default one.
            val expireAtTime = AppState.getElapsedSeconds() + LeagueUtils.getSecondsUntilNextSaturday()
            progress.apply {
                id = 1
                expireAt = expireAtTime
                boostConditions = listOf(
                    listOf(SbcCondition("league", "min", "19", 1), SbcCondition("league", "min", "16", 1)),
                    listOf(SbcCondition("nation", "min", "45", 1), SbcCondition("nation", "min", "54", 1)),
                    listOf(SbcCondition("club", "min", "5", 1), SbcCondition("club", "min", "241", 1))
                )
                boostAmounts = listOf(
                    listOf(listOf("attack,2", "control,2"), listOf("defense,3")),
                    listOf(listOf("attack,4"), listOf("defense,4", "control,3")),
                    listOf(listOf("all_stats,4"), listOf("all_stats,3"))
                )
                // The targets are in division order 3, 2, 1, so the opening division needs 15
                // points and the final one needs 25.
                divPointsNeeded = listOf(15, 20, 25).map { XorMaskedInt(it) }

                val tier3Reward1 = listOf(
                    RewardItem("token_85", 1),
                    RewardItem(CardQuery(type = "icon", minRating = 86, maxRating = 88, chem = 100), 1),
                    RewardItem("triple_special", 2),
                    RewardItem("coins", 20000)
                )

                val tier2Reward1 = listOf(
                    RewardItem("rainbow", 2),
                    RewardItem("token_86", 1),
                    RewardItem("pp_new_87_91", 1),
                    RewardItem("coins", 30000)
                )

                val tier1Reward1 = listOf(
                    RewardItem(CardQuery(type = "special", minRating = 87, maxRating = 91, chem = 100), 1),
                    RewardItem("random_special_2", 2),
                    RewardItem("token_87", 1),
                    RewardItem("ltm_points", 700)
                )

                // The order tier3, tier2, tier1 follows the 3 - division indexing, so division 3
                // pays tier3Reward1.
                divRewards = listOf(tier3Reward1, tier2Reward1, tier1Reward1)
            }
            // Saving the default right away means the next construction loads it through the saved
            // branch above.
            PrefsStore.put(progress.toMap(), StorageKey.fatalDraftSeason)
        }

        /**
         * Runs after both branches, so a pending season also replaces a freshly created default.
         */
        loadNewSeasonIfNeeded()
    }

    fun getTotalGames(): Int {
        return progress.allTimeWins.get() + progress.allTimeDraws.get() + progress.allTimeLosses.get()
    }

    fun saveDraft() {
        PrefsStore.put(progress.toMap(), StorageKey.fatalDraftSeason)
    }

    fun openDraftScreen() {
        screenName = if (AppState.lastValue.equals("DraftSummary")) "Draft" else AppState.lastValue
        ServiceLocator.getSavedSquadsHelper().refresh()
        ServiceLocator.getFatalHelper().showOverlay(FatalDraftScreen(ScreenAction(16), 0))
    }

    fun loadNewSeasonIfNeeded() {
        // Skipped when nothing is pending, or when check shows that rewards were granted since
        // this instance was created.
        if (!PrefsStore.hasKey(StorageKey.fatalDraftNewSeason) || progress.check) return

        val newSeasonJson = PrefsStore.getString(StorageKey.fatalDraftNewSeason)
        val parsedMap = Gson().fromJson<Any>(newSeasonJson, NewSeasonTypeToken().type) as? Map<String, Any?>

        if (parsedMap != null) {
            val skillRatingAtom = XorMaskedInt(0)
            val allTimeWinsAtom = XorMaskedInt(0)
            val allTimeDrawsAtom = XorMaskedInt(0)
            val allTimeLossesAtom = XorMaskedInt(0)

            val id = NumberCompare.toInt(0, parsedMap["id"])
            val expireAt = NumberCompare.toInt(0, parsedMap["expireAt"])
            NumberCompare.toInt(0, parsedMap["division"])

            val boostConditionsList = (parsedMap["boostConditions"] as? List<*> ?: emptyList<Any>()).map { conditions ->
                (conditions as List<Map<String, Any>>).map { SbcCondition(it) }
            }

            val boostAmountsList = parsedMap["boostAmounts"] as? List<List<List<String>>> ?: emptyList()

            val divPointsMutableList = (parsedMap["divPoints"] as? List<*> ?: emptyList<Any>()).map { XorMaskedInt((it as Number).toInt()) }

            val divPointsNeededMutableList = (parsedMap["divPointsNeeded"] as? List<*> ?: emptyList<Any>()).map { XorMaskedInt((it as Number).toInt()) }

            val divRewardsMutableList = (parsedMap["divRewards"] as? List<*> ?: emptyList<Any>()).map { rewards ->
                (rewards as List<Map<String, Any>>).map { RewardItem(it) }
            }

            allTimeWinsAtom.set(NumberCompare.toInt(0, parsedMap["allTimeWins"]))
            allTimeDrawsAtom.set(NumberCompare.toInt(0, parsedMap["allTimeDraws"]))
            allTimeLossesAtom.set(NumberCompare.toInt(0, parsedMap["allTimeLosses"]))
            skillRatingAtom.set(NumberCompare.toInt(0, parsedMap["skillRating"]))

            parsedMap["isReceivedRewards"] as? ArrayList<*> ?: ArrayList<Boolean>()

            parsedMap["lastFiveGames"].toString()

            // Only the season layout is taken over; division, points and rewards start fresh.
            progress.id = id
            progress.expireAt = expireAt
            progress.boostConditions = boostConditionsList
            progress.boostAmounts = boostAmountsList
            progress.divPointsNeeded = divPointsNeededMutableList
            progress.divRewards = divRewardsMutableList
            // Progress restarts at division 3 with zero points and no rewards claimed, while the
            // all-time counters, skillRating and lastFiveGames keep their current values.
            progress.division = 3
            progress.divPoints = listOf(XorMaskedInt(0), XorMaskedInt(0), XorMaskedInt(0))
            progress.check = false
            progress.isReceivedRewards = arrayListOf(false, false, false)

            // The new layout is stored first, and only then is the pending season removed, so it
            // is applied once.
            saveDraft()
            PrefsStore.remove(StorageKey.fatalDraftNewSeason)
        }
    }

    /**
     * Reports whether PackageList lists SquadBuilder.
     */
    companion object {
        @JvmStatic
        fun isSquadBuilderEnabled(): Boolean {
            return PackageList.isPackageListed("SquadBuilder")
        }
    }
}
