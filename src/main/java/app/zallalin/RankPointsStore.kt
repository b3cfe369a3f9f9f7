package app.zallalin

import app.convert.toDouble
import app.convert.toInt
import app.market.ObfuscatedInt
import app.sbc.SbcCondition
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore

class RankPointsStore {
    var version = 0
    /**
     * Keyed by AppState.level; one entry per level.
     */
    val bonusByRank = HashMap<Int, BonusPoints>()

    var pointsTable = SbcCondition()
    var chemistryTable = SbcCondition()
    val draftPoints = ObfuscatedInt()
    val packPoints = ObfuscatedInt()

    /** The two bonus conditions of the draft ranks and the points each one gives, as the rank panel reads them. */
    val condition1: SbcCondition get() = pointsTable
    val condition2: SbcCondition get() = chemistryTable
    val points1: ObfuscatedInt get() = draftPoints
    val points2: ObfuscatedInt get() = packPoints
    /** The two bonus conditions with the points they pay, as the draft's choose-player cells evaluate them. */
    val firstRule = core.ExtraPointsRule()
        get() = field.also { it.condition = condition1; it.bonus = points1.value }
    val secondRule = core.ExtraPointsRule()
        get() = field.also { it.condition = condition2; it.bonus = points2.value }

    /**
     * A level with no entry gets a fresh default BonusPoints, which is not stored.
     */
    fun getBonusPoints(): BonusPoints {
        return bonusByRank[AppState.level] ?: BonusPoints()
    }

    init {
        // Load the stored bonus points for the current level, falling back to the defaults
        if (bonusByRank[AppState.level] == null) {
            // Only the default level reads stored JSON; any other level starts from the built-in
            // defaults.
            if (AppState.isLatestLevel()) {
                val raw = AppState.gson.fromJson<Any>(
                    PreferenceStore.getString2(
                        StorageKey.draftBonusPointsHelper, AppState.level
                    ), MapTypeToken().type
                ) as? Map<String, Any>
                var points = BonusPoints()
                // Null or non-map JSON keeps the built-in defaults. Otherwise each field is
                // replaced wholesale rather than merged, and a missing multiplier becomes 0.0.
                if (raw != null) {
                    points.multiplier = raw["multiplier"].toDouble(0.0)
                    points.ratingPoints = (raw["ratingPts"] as Map<Any, Any>).entries
                        .associate { it.key.toInt(0) to ObfuscatedInt(it.value.toInt(0)) }
                    points.chemistryMultipliers = (raw["chemistryMultiplier"] as Map<Any, Any>).entries
                        .associate { it.key.toInt(0) to it.value.toDouble(0.0) }
                    points.bonusConditions = raw["bonusConditions"] as List<String>
                }
                bonusByRank[AppState.level] = points
            } else {
                bonusByRank[AppState.level] = BonusPoints()
            }
        }
    }
}
