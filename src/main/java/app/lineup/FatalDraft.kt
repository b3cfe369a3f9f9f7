/*
 * Keeps the player's Fatal Draft season record. On construction it parses the season JSON stored
 * in preferences into a SeasonRecord; when nothing usable is stored, it builds a default
 * three-slot season that expires at the next weekly reset and stores that instead. Construction
 * then calls loadNewSeasonIfNeeded, which applies a pending season that FatalDraftUpdateHandler
 * may have stored under a separate key, resets division progress and deletes the pending entry.
 * All reads go through the one mutable state object, which several property aliases expose, and
 * saveDraft writes it back to the key the constructor reads.
 */
package app.lineup

import app.backup2.ResetTimes
import app.cards.CardQuery
import app.cards.RewardItem2
import app.draft.AppServices
import app.draft.ButtonActionCallback
import app.market.ClickerGuard
import app.market.ObfuscatedInt
import app.sbc.SbcCondition
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.util.ValueConverter
import app.typeref.TypeToken

class FatalDraft {
    var updateNumber = 0

    val rating = LineupBuilder()

    /**
     * Filled in place from storage and replaced by a new instance only when no stored season
     * exists; callers change it directly, and nothing is persisted until saveDraft runs.
     */
    var state = SeasonRecord()

    /**
     * Set by showScreen from AppState.lastValue, with "DraftSummary" recorded as "Draft"; empty
     * until then.
     */
    var screen: String = ""

    init {
        // The string is read for the current AppState.level and parsed as a generic map. A missing
        // or non-object value leaves json null, which sends construction down the default-season
        // branch.
        val json = AppState.gson.fromJson<Any>(
            PreferenceStore.getString2(StorageKey.fatalDraftSeason, AppState.level),
            object : TypeToken<Map<String, Any>>() {}.type
        ) as? Map<String, Any>

        if (json != null) {
            with(state) {
                // Gson reads JSON numbers as Double, so each scalar goes through
                // ValueConverter.toIntOr, with 0 passed as the fallback.
                seasonId = ValueConverter.toIntOr(0,json["id"])
                expireAt = ValueConverter.toIntOr(0,json["expireAt"])
                division = ValueConverter.toIntOr(0, json["division"])

                // A missing key gives an empty list, but each present entry must be a list of maps
                // or the cast throws and construction fails; there is one inner list per slot.
                boostConditions = (json["boostConditions"] as? List<*> ?: emptyList<Any>())
                    .map { condition ->
                        (condition as List<*>).map {
                            SbcCondition(it as Map<String, Any>)
                        }
                    }

                boostAmounts = json["boostAmounts"] as? List<List<List<String>>> ?: emptyList()

                // Each number is truncated by Number.toInt, so a stored 12.0 becomes 12; a
                // non-number element throws.
                divPoints = (json["divPoints"] as? List<*> ?: emptyList<Any>())
                    .map { ObfuscatedInt((it as Number).toInt()) }

                divPointsNeeded = (json["divPointsNeeded"] as? List<*> ?: emptyList<Any>())
                    .map { ObfuscatedInt((it as Number).toInt()) }

                divRewards = (json["divRewards"] as? List<*> ?: emptyList<Any>())
                    .map {
                        (it as List<*>).map { reward -> RewardItem2(reward as Map<String, Any>) }
                    }

                // The all-time counters are set through .value on the record's existing holders
                // rather than by replacing them.
                wins.value = ValueConverter.toIntOr(0,json["allTimeWins"])
                draws.value = ValueConverter.toIntOr(0,json["allTimeDraws"])
                losses.value = ValueConverter.toIntOr(0,json["allTimeLosses"])
                skillRating.value = ValueConverter.toIntOr(0,json["skillRating"])

                // A missing key leaves an empty list, not the three false entries the reset paths
                // write.
                isReceivedRewards = json["isReceivedRewards"] as? ArrayList<Boolean> ?: ArrayList()

                // Kotlin's toString on null yields the text "null", so a missing key is stored as
                // that string.
                lastFiveGames = json["lastFiveGames"].toString()
            }
        }
        else {
            // No stored season: build the default one and store it.
            val currentTime = AppState.getElapsedSeconds()
            // Example: with 1000 elapsed seconds and 3600 seconds left before the weekly reset,
            // the default season expires at 4600.
            val expireAt = currentTime + ResetTimes.secondsUntilWeeklyReset()

            // Three slots, each holding two conditions, with the same slot count as boostAmounts,
            // divPointsNeeded and divRewards below.
            val boostConditions = listOf(
                listOf(
                    SbcCondition("league", "min", "31", 1),
                    SbcCondition("league", "min", "16", 1)
                ),
                listOf(
                    SbcCondition("nation", "min", "14", 1),
                    SbcCondition("nation", "min", "21", 1)
                ),
                listOf(
                    SbcCondition("club", "min", "21", 1),
                    SbcCondition("club", "min", "73", 1)
                )
            )

            // Each string holds a stat name and an amount separated by a comma; each slot holds
            // two such lists.
            val boostAmounts = listOf(
                listOf(
                    listOf("attack,1", "control,3"),
                    listOf("defense,3")
                ),
                listOf(
                    listOf("attack,2", "defense,3"),
                    listOf("all_stats,2")
                ),
                listOf(
                    listOf("all_stats,3"),
                    listOf("all_stats,3")
                )
            )

            val divPointsNeeded = listOf(15, 20, 25)

            val divRewards = listOf(
                listOf(
                    RewardItem2("token_85", 1), 
                    RewardItem2(
                        CardQuery(color = "icon", minRating = 86, maxRating = 88, newProbability = 100),
                        1
                    ), 
                    RewardItem2("triple_special", 2), 
                    RewardItem2("coins", 20000)
                    ),
                listOf(
                    RewardItem2("rainbow", 2),
                    RewardItem2("token_86", 1),
                    RewardItem2("pp_new_87_91", 1),
                    RewardItem2("coins", 30000)
                    ),
                listOf(
                    RewardItem2(
                        CardQuery(color = "special", minRating = 87, maxRating = 91, newProbability = 100),
                        1
                    ),
                    RewardItem2("random_special_2", 2),
                    RewardItem2("token_87", 1),
                    RewardItem2("ltm_points", 700)
                    )
            )

            state = SeasonRecord(1, expireAt, boostConditions, boostAmounts, divPointsNeeded, divRewards)

            // Storing at once means the next construction finds JSON under this key and parses it
            // instead of rebuilding the default.
            PreferenceStore.putDefault(state.toMap(), StorageKey.fatalDraftSeason)
        }

        // Runs after both branches, so a pending season replaces the loaded or default definition
        // before any caller reads state.
        loadNewSeasonIfNeeded()
    }

    fun countTotal(): Int {
        // Example: 5 wins, 2 draws and 3 losses give 10.
        return state.wins.value + state.draws.value + state.losses.value
    }

    // The Fatal Draft statistics in the form the stats screen reads them.
    val totals: SeasonRecord get() = state
    fun gamesPlayed(): Int = countTotal()
    fun totalGamesPlayed(): Int = countTotal()
    // The season record under the names the menus, backup and stats code read it by.
    val season: SeasonRecord get() = state
    val record: SeasonRecord get() = state
    val progress: SeasonRecord get() = state
    val stats: SeasonRecord get() = state
    val draftProgress: SeasonRecord get() = state
    /**
     * Delegates, so both names write to the same key.
     */
    fun saveSeason() = saveDraft()

    fun saveDraft() {
        // Writes the whole record under fatalDraftSeason, which is the key the constructor parses.
        // Changes to state therefore reach the next launch only after this runs.
        PreferenceStore.putDefault(state.toMap(), StorageKey.fatalDraftSeason)
    }

    fun showScreen() {
        screen = if (AppState.lastValue == "DraftSummary") "Draft" else AppState.lastValue
        AppServices.savedSquadsHelper.loadSquads()
        // The loading dialog slides away and the match opens, as the fatal my club start does.
        AppServices.chatHelper.showOverlay { app.ui5.FatalErrorAction(ButtonActionCallback(14), 1)() }
    }

    /**
     * Does nothing unless a pending season is stored under fatalDraftNewSeason and
     * state.rewardGranted is false. If rewardGranted is true, the pending entry stays for a later
     * call.
     */
    fun loadNewSeasonIfNeeded() {
        if (PreferenceStore.has(StorageKey.fatalDraftNewSeason)) {
            if (!state.rewardGranted) {
                val json = AppState.gson.fromJson<Any>(
                    PreferenceStore.getString2(StorageKey.fatalDraftNewSeason, AppState.level),
                    object : TypeToken<Map<String, Any>>() {}.type
                ) as? Map<String, Any>

                // An unparseable pending value leaves json null; then nothing changes and the
                // pending entry is kept.
                if (json != null) {
                    var skillRating = ObfuscatedInt(0)
                    ObfuscatedInt(0)
                    var allTimeWins = ObfuscatedInt(0)
                    var allTimeDraws = ObfuscatedInt(0)
                    var allTimeLosses = ObfuscatedInt(0)

                    var seasonId = 0
                    var expireAt = 0
                    var boostConditions = listOf<List<SbcCondition>>()
                    var boostAmounts = listOf<List<List<String>>>()
                    var divPoints = listOf(ObfuscatedInt(0), ObfuscatedInt(0), ObfuscatedInt(0))
                    var divPointsNeeded = listOf(ObfuscatedInt(50), ObfuscatedInt(70), ObfuscatedInt(100))
                    var divRewards = listOf<List<RewardItem2>>()
                    var isReceivedRewards = arrayListOf(false, false, false)

                    seasonId = ValueConverter.toIntOr(0,json["id"])
                    expireAt = ValueConverter.toIntOr(0,json["expireAt"])
                    ValueConverter.toIntOr(0,json["division"])

                    boostConditions = (json["boostConditions"] as? List<*> ?: emptyList<Any>())
                        .map { condition ->
                            (condition as List<*>).map {
                                SbcCondition(it as Map<String, Any>)
                            }
                        }

                    boostAmounts = json["boostAmounts"] as? List<List<List<String>>> ?: emptyList()

                    divPoints = (json["divPoints"] as? List<*> ?: emptyList<Any>())
                        .map { ObfuscatedInt((it as Number).toInt()) }

                    divPointsNeeded = (json["divPointsNeeded"] as? List<*> ?: emptyList<Any>())
                        .map { ObfuscatedInt((it as Number).toInt()) }

                    divRewards = (json["divRewards"] as? List<*> ?: emptyList<Any>())
                        .map {
                            (it as List<*>).map { reward -> RewardItem2(reward as Map<String, Any>) }
                        }

                    allTimeWins.value = ValueConverter.toIntOr(0,json["allTimeWins"])
                    allTimeDraws.value = ValueConverter.toIntOr(0,json["allTimeDraws"])
                    allTimeLosses.value = ValueConverter.toIntOr(0,json["allTimeLosses"])
                    skillRating.value = ValueConverter.toIntOr(0,json["skillRating"])
                    isReceivedRewards = json["isReceivedRewards"] as? ArrayList<Boolean> ?: ArrayList()

                    val lastFiveGames = json["lastFiveGames"].toString()

                    // Only the season definition is copied: id, expiry, boost conditions and
                    // amounts, points needed and rewards. The all-time counters and skill rating
                    // already in state stay as they are.
                    state.seasonId = seasonId
                    state.expireAt = expireAt
                    state.boostConditions = boostConditions
                    state.boostAmounts = boostAmounts
                    state.divPointsNeeded = divPointsNeeded
                    state.divRewards = divRewards
                    // Progress restarts at division 3, with zero points in all three slots and no
                    // rewards received, matching the reset FatalDraftUpdateHandler applies
                    // directly.
                    state.division = 3
                    state.divPoints = listOf(
                        ObfuscatedInt(0),
                        ObfuscatedInt(0),
                        ObfuscatedInt(0),
                    )
                    state.rewardGranted = false
                    state.isReceivedRewards = arrayListOf(false, false, false)

                    // The new state is saved before the pending key is removed, so the season is
                    // persisted before its other copy is deleted.
                    saveDraft()
                    PreferenceStore.remove(StorageKey.fatalDraftNewSeason)
                }
            }
        }
    }

    companion object {
        /**
         * Evaluated on every read by asking ClickerGuard about "SquadBuilder"; nothing is cached.
         */
        val isFatalDraftAvailable: Boolean
            get() = ClickerGuard.isActive("SquadBuilder")
    }
}
