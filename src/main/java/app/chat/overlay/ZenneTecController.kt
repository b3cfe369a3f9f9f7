/*
 * Loads the points configuration from stored preferences at construction and seeds default stored
 * values. loadMatch then fills the pools, formation, bingo entries, bonus conditions and bonus
 * points from a match data map. The companion's AI-mode switches interact with matchmaking, the
 * pre-match dialog and the ZenneTec screen. The squad builder reads bonusCondition1,
 * bonusCondition2 and config from this controller when scoring.
 */
package app.chat.overlay

import app.bingo.BingoCondition
import app.convert.doubleOrDefault
import app.convert.intOrDefault
import app.convert.numberValue
import app.dialogs.PreMatchDialog
import app.draft.AppServices
import app.lists.toArrayList
import app.maps.keyOf
import app.sbc.SbcCondition
import app.sbc.cancelPosted
import app.sbc.postDelayed
import app.market.ObfuscatedInt
import app.state.AppState
import app.state.StorageKey
import app.typeref.TypeHolder
import app.ui5.PreferenceStore
import app.ui5.isHidden
import app.ui5.zenneTecScreenOpen
import android.util.Log
import com.jaldavan.madfut.realm.Player

class ZenneTecController {
    /** The remote update number of the pack duos points helper, set by the config loading and stored once the document is read. */
    var pointsHelperUpdateNumber = 0

    companion object {
        fun averageLastFiveGames(): Int {
            val stored = PreferenceStore.getString(StorageKey.zenneTecLastFiveGames, AppState.level)
            val lastFiveGames: ArrayList<Int> = AppState.gson.fromJson<Any?>(
                stored,
                object : TypeHolder<ArrayList<Int>>() {}.type
            ) as? ArrayList<Int> ?: arrayListOf(0, 0, 0, 0, 0)
            // Divides by the number of non-zero games, with a minimum of 1, and the integer
            // division floors. For example, [10, 25, 0, 0, 0] gives 35 / 2 = 17, and all zeros
            // gives 0. Stored text that does not parse as a list falls back to five zeros.
            return lastFiveGames.sum() / Math.max(lastFiveGames.filterNot { it == 0 }.size, 1)
        }

        fun enableAiMode() {
            // Does nothing when AI mode is already on, so repeated calls do not cancel or
            // reschedule anything.
            if (!AppState.aiMode) {
                AppState.aiMode = true
                Log.i("blah", "AI mode enabled")
                AppServices.matchmaking().cancel()
                if (AppServices.preMatchState().isShowing) {
                    (AppServices.preMatchDialog.value as PreMatchDialog).startCountdown()
                }
                // Schedules the AI squad build only while the ZenneTec screen is current, its
                // building overlay is hidden and no squad was submitted. Otherwise, a confirmed
                // squad's match is finished.
                if (AppState.lastValue == "ZenneTec" &&
                    AppServices.zenneTecScreen().buildingOverlayTop.isHidden &&
                    !AppServices.zenneTecScreen().squadSubmitted
                ) {
                    // Cancelling first means only one build stays pending; it then runs 2000 ms
                    // later.
                    cancelPosted(AppServices.zenneTecScreen().aiBuildRunnable)
                    postDelayed(AppServices.zenneTecScreen().aiBuildRunnable, 2000)
                } else {
                    val zenneTecHost = AppServices.zenneTecSquad
                    if (zenneTecHost != null && zenneTecHost.squadConfirmed) {
                        zenneTecHost.finishMatch()
                    }
                }
            }
        }

        fun disableAiMode() {
            // Unlike enableAiMode, this always runs its steps and refreshes the match even if AI
            // mode was already off.
            AppState.aiMode = false
            if (zenneTecScreenOpen) {
                AppServices.zenneTecScreen().resetAiTurn()
                cancelPosted(AppServices.zenneTecScreen().aiTurnRunnable)
            }
            AppServices.zenneTecMatch().refresh()
        }
    }

    val pools = PlayerPools()
    val squadBuilder = SquadBuilder()
    val rewardTracker = ChanceRow()
    lateinit var config: ValueCalculator
    var formation: String = ""
    var entries: List<BingoCondition> = emptyList()
    var bonusCondition1: SbcCondition = SbcCondition()
    var bonusCondition2: SbcCondition = SbcCondition()
    val points1: ObfuscatedInt = ObfuscatedInt()
    val points2: ObfuscatedInt = ObfuscatedInt()
    var pendingCount: Int = 0

    init {
        // savedConfig is null when nothing is stored or the stored JSON is not a map. In that case
        // a default ValueCalculator is used.
        val savedConfig = AppState.gson.fromJson<Any?>(
            PreferenceStore.getString(StorageKey.zenneTecPointsHelper, AppState.level),
            object : TypeHolder<Map<String, Any>>() {}.type
        ) as? Map<String, Any>
        config = if (savedConfig != null) {
            ValueCalculator().apply {
                numberValue(savedConfig["multiplier"])
                // These casts throw if a stored key is missing or has another shape. Entry values
                // that are not ints become 0.
                highRatingValues = (savedConfig["ratingPts"] as Map<Any, Any>).entries
                    .associate { keyOf(it, 0) to ObfuscatedInt(intOrDefault(0, it.value)) }
                chemistryValues = (savedConfig["leaguesPts"] as Map<Any, Any>).entries
                    .associate { keyOf(it, 0) to ObfuscatedInt(intOrDefault(0, it.value)) }
                lowRatingValues = (savedConfig["bingosPts"] as Map<Any, Any>).entries
                    .associate { keyOf(it, 0) to ObfuscatedInt(intOrDefault(0, it.value)) }
                multipliers = (savedConfig["chemistryMultiplier"] as Map<Any, Any>).entries
                    .associate { keyOf(it, 0) to doubleOrDefault(it.value, 0.0) }
                nationFilters = savedConfig["bonusConditionNationsColors"] as List<String>
                nationSearches = savedConfig["bonusConditionsNation"] as List<String>
                leagueSearches = savedConfig["bonusConditionsLeague"] as List<String>
                clubSearches = savedConfig["bonusConditionsClub"] as List<String>
                colorSearches = savedConfig["bonusConditionsColor"] as List<String>
                chemistryRequirements = savedConfig["bingoConditionsList"] as List<String>
            }
        } else {
            ValueCalculator()
        }
        // putIfAbsent leaves existing history untouched and only seeds empty storage, so
        // averageLastFiveGames has a list to read.
        PreferenceStore.putIfAbsent(listOf(0, 0, 0, 0, 0), StorageKey.zenneTecLastFiveGames)
        PreferenceStore.putIfAbsent(9, StorageKey.zenneTecBestRank)
    }

    fun loadMatch(data: Map<String, Any>) {
        // The list chosen depends on isHost, so pools.hostPlayers always gets the local side's
        // players and guestPlayers the other side's.
        pools.hostPlayers = ((if (AppServices.zenneTecMatch().isHost) data["playersHost"] else data["playersGuest"]) as List<String>)
            .map { Player.findByIdOrNew(it) }
            .toArrayList()
        pools.guestPlayers = ((if (AppServices.zenneTecMatch().isHost) data["playersGuest"] else data["playersHost"]) as List<String>)
            .map { Player.findByIdOrNew(it) }
            .toArrayList()
        this.formation = data["formation"] as String
        // Each bingo string must have at least three comma-separated parts; fewer throws an index
        // error. Parts after the third are ignored.
        entries = (data["bingo"] as List<String>)
            .map { it.split(",") }
            .map {
                BingoCondition(
                    BingoCondition.Kind.fromKey(it[0]),
                    it[1],
                    it[2]
                )
            }
        // A missing or non-HashMap entry gives a condition built from an empty map.
        bonusCondition1 = SbcCondition(data["bonusCondition1"] as? HashMap<String, Any> ?: hashMapOf())
        bonusCondition2 = SbcCondition(data["bonusCondition2"] as? HashMap<String, Any> ?: hashMapOf())
        // A missing or non-int bonus value sets the points to 0.
        points1.setValue(intOrDefault(0, data["bonusPoints1"]))
        points2.setValue(intOrDefault(0, data["bonusPoints2"]))
    }
}
