/*
 * Holds the state of one ZenneTec room match: the player deck, squad selector, weekly ranks, match
 * history, formation, and the bingo and bonus conditions with their masked point values.
 * `pointsConfig` is built once, at construction, from stored JSON into a `PackRatingOdds`, or left
 * at defaults when nothing usable is stored. `applyRoomData` then fills the deck and conditions
 * from a room map. The companion functions act on app-wide state: they switch AI mode on and off,
 * leave the room, and average recent game points.
 */
package app.chat.zennetec

import app.typeref.TypeToken
import android.util.Log
import app.draft.AppServices
import app.market.ClickerGuard
import app.autoclick.XorMaskedInt
import app.challenge3.SbcCondition
import app.heartbeat.Flags
import app.state.AppState
import app.model.StorageKey
import app.playerfilter.PlayerFilter
import app.sbc.ValueSupplier2
import app.ui3.HandlerUtils
import app.ui3.PrefsStore
import app.ui3.ViewExtensions
import app.ui4.onAiModeEnabled
import app.util.ValueConverter
import app.util.RandomUtils
import com.google.gson.Gson
import com.jaldavan.madfut.realm.Player
import app.ui4.onAiModeEnabled

class ZenneTecState {
    var loadCount = 0
    val selection = PlayerSelection()
    val draft = SquadSelector()
    val rewards = ZenneTecRanks()
    /** The weekly ranks, under the name the pre-match dialog reads them by. */
    val rewardTracker: ZenneTecRanks get() = rewards
    val matchHistory = ZenneTecChatOverlay()
    var formation = ""
    var bingoConditions: List<PlayerFilter> = listOf()
    var bonusCondition1 = SbcCondition()
    var bonusCondition2 = SbcCondition()
    /**
     * These are vals changed through `set` in `applyRoomData`, so anything that holds them through
     * `points1` or `points2` sees the room's values once they load.
     */
    val bonusPoints1 = XorMaskedInt()
    val bonusPoints2 = XorMaskedInt()

    /**
     * If the stored value parses as an object but lacks any of the listed keys, or holds the wrong
     * shape under one, the unchecked casts below throw while the state is being constructed.
     */
    var pointsConfig = run {
        val json: Any? = Gson().fromJson(PrefsStore.getString2(StorageKey.zenneTecPointsHelper), object : TypeToken<Map<String, Any>>() {}.type)
        val o = json as? Map<String, Any?>
        if (o != null) {
            PackRatingOdds().apply {
                // the multiplier is parsed but not stored
                ValueConverter.toFloat(o["multiplier"])
                // JSON object keys arrive as strings, so each key goes through
                // `ValueConverter.toInt` and each value is wrapped in an `XorMaskedInt`.
                highRatingWeights = (o["ratingPts"] as Map<String, Any>).mapKeys {
                    ValueConverter.toInt(0, it.key) }.mapValues {
                XorMaskedInt(ValueConverter.toInt(0, it.value)) }
                midRatingWeights = (o["leaguesPts"] as Map<String, Any>).mapKeys {
                    ValueConverter.toInt(0, it.key) }.mapValues {
                XorMaskedInt(ValueConverter.toInt(0, it.value)) }
                lowRatingWeights = (o["bingosPts"] as Map<String, Any>).mapKeys {
                    ValueConverter.toInt(0, it.key) }.mapValues {
                XorMaskedInt(ValueConverter.toInt(0, it.value)) }
                ratingMultipliers = (o["chemistryMultiplier"] as Map<String, Any>).mapKeys {
                    ValueConverter.toInt(0, it.key) }.mapValues {
                ValueConverter.toDouble(it.value, 0.0) }
                nationAndColorFilters = o["bonusConditionNationsColors"] as List<String>
                nationFilters = o["bonusConditionsNation"] as List<String>
                leagueFilters = o["bonusConditionsLeague"] as List<String>
                clubFilters = o["bonusConditionsClub"] as List<String>
                colorFilters = o["bonusConditionsColor"] as List<String>
                ratingFilters = o["bingoConditionsList"] as List<String>
            }
        }
        else {
            PackRatingOdds()
        }
    }

    init {
        // Seeds five zero entries, so `averageLastGamesPoints` finds a list of game points even
        // before any game is recorded.
        PrefsStore.putIfAbsent(listOf<Int>(0, 0, 0, 0, 0), StorageKey.zenneTecLastFiveGames)
        PrefsStore.putIfAbsent(9, StorageKey.zenneTecBestRank)
    }

    companion object {
        /**
         * The flag is cleared first. Pending fragment callbacks are removed only while ZenneTec is
         * active, but the matchmaker is notified in every case.
         */
        fun disableAiMode() {
            AppState.aiMode = false
            if (AppState.zenneTecActive) {
                AppServices.zenneTecFragmentHelper.handler.removeCallbacksAndMessages(null)
                HandlerUtils.removeCallbacks(AppServices.zenneTecFragmentHelper.resumeRunnable)
            }
            AppServices.onlineMatchmakerHelper.onAiModeDisabled()
        }

        @JvmStatic
        fun enableAiMode() {
            // The guard makes repeated calls no-ops, so the helpers below run only on the switch
            // from off to on.
            if (!AppState.aiMode) {
                AppState.aiMode = true
                Log.i("blah", "AI mode enabled")
                AppServices.galdeRexMatchFragmentHelper.onAiModeEnabled()
                if (AppServices.matchTimerHelper.isActive) {
                    AppServices.preMatchDialog.startCountdown()
                }
                if (AppState.lastValue.equals("ZenneTec")) {
                    // While the build overlay shows and no build has been submitted,
                    // `buildRunnable` is removed and then re-posted 2000 ms out, so only one run
                    // stays queued. The early return skips the settings summary.
                    if (ViewExtensions.isVisible(AppServices.zenneTecFragmentHelper.buildingOverlayTop) && !AppServices.zenneTecFragmentHelper.isBuildSubmitted) {
                        HandlerUtils.removeCallbacks(AppServices.zenneTecFragmentHelper.buildRunnable)
                        HandlerUtils.postDelayed(AppServices.zenneTecFragmentHelper.buildRunnable, 2000)
                        return
                    }
                }
                val settings = AppServices.settingsFragment
                // `settingsFragment` can be null, and the summary shows only after the squad is
                // confirmed.
                if (settings != null && settings.squadConfirmed) {
                    settings.showSummary()
                }
            }
        }

        fun leaveRoom() {
            // Only the host deletes the shared room document, while both sides show the overlay.
            if (AppServices.onlineMatchmakerHelper.isHost) {
                AppState.getFirestore().collection("zenneTecRooms").document(AppServices.onlineMatchmakerHelper.roomKey).delete()
            }
            ClickerGuard.showOverlay(ValueSupplier2(19))
        }

        /**
         * Averages only the non-zero games. For example, [30, 0, 20, 0, 10] sums to 60 over 3
         * games, giving 20. With all zeros the count is raised to 1, so the result is 0 instead of
         * a division by zero.
         */
        fun averageLastGamesPoints(): Int {
            val lastGames = Gson().fromJson<Any>(
                PrefsStore.getString2(StorageKey.zenneTecLastFiveGames),
                object : TypeToken<ArrayList<Int>>() {}.type
            ) as? ArrayList<Int> ?: arrayListOf(0, 0, 0, 0, 0)
            val points = lastGames.sum()
            val cnt = lastGames.filter { it != 0 }.size.coerceAtLeast(1)
            return points / cnt
        }
    }

    // Loads players, formation and conditions from the room data
    fun applyRoomData(map: Map<String, Any>) {
        // The keys are swapped by role, so the local side's list always lands in `hostPlayers` and
        // the opponent's in `guestPlayers`. Each id is resolved through `Player.findByIdOrEmpty`.
        selection.hostPlayers = RandomUtils.toArrayList((map[if (AppServices.onlineMatchmakerHelper.isHost) "playersHost" else "playersGuest"]
            as List<String>).map { Player.findByIdOrEmpty(it) })
        selection.guestPlayers = RandomUtils.toArrayList((map[if (AppServices.onlineMatchmakerHelper.isHost) "playersGuest" else "playersHost"]
            as List<String>).map { Player.findByIdOrEmpty(it) })
        formation = map["formation"] as String
        // Each bingo entry is a comma-separated string that must have at least three parts. The
        // first part gives the filter type and the next two go to `PlayerFilter` as they stand.
        bingoConditions = (map["bingo"] as List<String>).map { condition ->
            condition.split(",").let { v ->
                PlayerFilter(
                    PlayerFilter.FilterType.fromRaw(v[0]), v[1], v[2]
                )
            }
        }
        // A missing bonus condition, or one that is not a `HashMap`, becomes a condition built
        // from an empty map.
        bonusCondition1 = SbcCondition(
            (map["bonusCondition1"] as? HashMap<String, Any>) ?: hashMapOf()
        )
        bonusCondition2 = SbcCondition(
            (map["bonusCondition2"] as? HashMap<String, Any>) ?: hashMapOf()
        )
        val points1 = ValueConverter.toInt(0, map["bonusPoints1"])
        bonusPoints1.set(points1)
        bonusPoints2.set(ValueConverter.toInt(0, map["bonusPoints2"]))
    }

    // ---- fatal: the forms the duos pack screen reads ----
    val deck: PlayerSelection get() = selection
    val config: PackRatingOdds get() = pointsConfig
    val points1: XorMaskedInt get() = bonusPoints1
    val points2: XorMaskedInt get() = bonusPoints2
    var pointsHelperUpdateNumber = 0
    /**
     * Setting this replaces `pointsConfig`, so `config` returns the new odds afterwards.
     */
    var pointsHelper: PackRatingOdds get() = pointsConfig; set(v) { pointsConfig = v }
    /**
     * Matchmaking itself is delegated to the shared matchmaker helper.
     */
    fun start() = AppServices.onlineMatchmakerHelper.startMatchmaking()
}
