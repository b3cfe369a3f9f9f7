/*
 * The non-click path works only when AppState.isLatestLevel() holds and the snapshot has map data.
 * It turns each points table's string keys into Ints and loads them, with the multiplier table and
 * six condition lists, into a fresh ValueCalculator. The controller's pointsHelper is set from
 * calculator.toOdds(). The same fields are then written back as a plain map through
 * PreferenceStore, along with the controller's update number. An analytics event is logged at the
 * end.
 */
package app.jalmenex

import android.util.Log
import app.chat.zennetec.ZenneTecState
import app.chat.overlay.ValueCalculator
import app.draft.AppServices
import app.market.ObfuscatedInt
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.util.ValueConverter
import com.google.firebase.firestore.DocumentSnapshot

// payload 0: click handler of the pack opener; otherwise reads the pack duos points
// config from a snapshot, hands it to the controller and stores it.
class ZenneTecPointsLoader(
    val controller: Any?,
    val payload: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // The controller's type follows payload: PackOpenerFragment for 0, ZenneTecState
        // otherwise. A mismatched pair throws ClassCastException.
        if (payload == 0) {
            (controller as PackOpenerFragment).onViewClicked()
            return Unit
        }

        val zenneTecController = controller as ZenneTecState
        val snapshot = p1 as DocumentSnapshot?
        if (!AppState.isLatestLevel()) {
            return Unit
        }
        // A null snapshot, missing data, or data that is not a HashMap ends the call here.
        val data = snapshot?.data as? HashMap<String, Any?> ?: return Unit
        Log.i("blah", "New pack duos points helper: $data")

        val calculator = ValueCalculator()

        // Read but not kept; the stored multiplier is the fixed value below.
        ValueConverter.convert(data["multiplier"])

        // Firestore field names are strings, so each key goes through toInt; for example {"85":
        // 10L} becomes 85 to a wrapped 10. A missing field or a non-numeric key throws.
        val ratingPts = data["ratingPts"] as Map<String, Number>
        // The field names map across: ratingPts fills highRatingValues, leaguesPts fills
        // chemistryValues, and bingosPts fills lowRatingValues.
        calculator.highRatingValues = ratingPts.entries.associate { entry ->
            entry.key.toInt() to ObfuscatedInt(entry.value.toInt())
        }

        val leaguesPts = data["leaguesPts"] as Map<String, Number>
        calculator.chemistryValues = leaguesPts.entries.associate { entry ->
            entry.key.toInt() to ObfuscatedInt(entry.value.toInt())
        }

        val bingosPts = data["bingosPts"] as Map<String, Number>
        calculator.lowRatingValues = bingosPts.entries.associate { entry ->
            entry.key.toInt() to ObfuscatedInt(entry.value.toInt())
        }

        // Multipliers keep their Double value, so 1.5 stays 1.5 instead of being cut to an Int
        // like the points.
        val multiplierMap = data["chemistryMultiplier"] as Map<String, Number>
        calculator.multipliers = multiplierMap.entries.associate { entry ->
            entry.key.toInt() to entry.value.toDouble()
        }

        // The six condition lists are copied across with unchecked List<String> casts.
        calculator.nationFilters = data["bonusConditionNationsColors"] as List<String>
        calculator.nationSearches = data["bonusConditionsNation"] as List<String>
        calculator.leagueSearches = data["bonusConditionsLeague"] as List<String>
        calculator.clubSearches = data["bonusConditionsClub"] as List<String>
        calculator.colorSearches = data["bonusConditionsColor"] as List<String>
        calculator.chemistryRequirements = data["bingoConditionsList"] as List<String>

        // The controller receives the toOdds result, while the stored config is built from the
        // calculator's own fields.
        zenneTecController.pointsHelper = calculator.toOdds()

        // Points are unwrapped with get(), so the stored map holds plain Ints under the same field
        // names the snapshot used.
        val config = mapOf(
            "multiplier" to 0.75,
            "ratingPts" to calculator.highRatingValues.mapValues { it.value.get() },
            "leaguesPts" to calculator.chemistryValues.mapValues { it.value.get() },
            "bingosPts" to calculator.lowRatingValues.mapValues { it.value.get() },
            "chemistryMultiplier" to calculator.multipliers,
            "bonusConditionNationsColors" to calculator.nationFilters,
            "bonusConditionsNation" to calculator.nationSearches,
            "bonusConditionsLeague" to calculator.leagueSearches,
            "bonusConditionsClub" to calculator.clubSearches,
            "bonusConditionsColor" to calculator.colorSearches,
            "bingoConditionsList" to calculator.chemistryRequirements
        )

        // The config and the update number go under separate StorageKeys. The number is taken from
        // the controller unchanged; this method never sets it.
        PreferenceStore.putDefault(config, StorageKey.zenneTecPointsHelper)
        PreferenceStore.putDefault(zenneTecController.pointsHelperUpdateNumber, StorageKey.zenneTecPointsHelperUpdateNumber)

        // The event is logged once for each load that gets past the checks and casts above.
        AppServices.getEventLogger().logEvent("zenneTecPointsHelper")
        return Unit
    }
}
