/*
 * One scoring objective of a squad, made of an id, a category, a point counter and an app.sbc
 * rule. It can be built empty, from parts, or from the map that toMap writes. copy gives a
 * duplicate whose rule can be edited without touching the original.
 */
package challenge

import app.market.ObfuscatedInt
import app.sbc.SbcCondition as SbcRule
import app.util.ValueConverter

class SbcCondition() {
    val pointsCounter = ObfuscatedInt()
    var id = -1
    var category = Category.draft
    var condition = SbcRule()

    constructor(encodedData: Map<String, Any>) : this() {
        id = ValueConverter.toInt(0, encodedData["id"])
        // A missing or unknown category name falls back to draft.
        category = try {
            Category.valueOf(encodedData["category"].toString())
        } catch (e: IllegalArgumentException) {
            null
        } ?: Category.draft
        pointsCounter.set(ValueConverter.toInt(0, encodedData["points"]))
        condition = SbcRule((encodedData["condition"] as? Map<String, Any>) ?: emptyMap())
    }

    /**
     * The id stays -1 here until an SbcChallenge constructor numbers it.
     */
    constructor(category: Category, points: Int, condition: SbcRule) : this() {
        this.category = category
        this.pointsCounter.set(points)
        this.condition = condition
    }

    /**
     * Builds a new rule so changes to the copy's attribute never reach this condition; only type,
     * minmax, attribute and value carry over.
     */
    fun copy(): SbcCondition {
        val copiedId = id
        val copiedCategory = category
        val points = pointsCounter.value
        val copiedRule = SbcRule(condition.type, condition.minmax, condition.attribute, condition.value)
        val copied = SbcCondition()
        copied.id = copiedId
        copied.category = copiedCategory
        copied.pointsCounter.set(points)
        copied.condition = copiedRule
        return copied
    }

    /**
     * category is stored by its enum name, which the map constructor parses back with valueOf.
     */
    fun toMap(): Map<String, Any> =
        mapOf(
            "id" to id,
            "category" to category.name,
            "points" to pointsCounter.value,
            "condition" to condition.toMap(),
        )

    val pointCounter: ObfuscatedInt get() = pointsCounter
    /** The id under which the evo manager keeps this objective's points. */
    val evoId: Int get() = id

    val label: String get() = getDisplayName()

    fun getDisplayName(): String {
        var conditionTitle = condition.title
        // Every "Cards" then becomes "Card", so titles end up singular: "Gold" becomes "Gold
        // Cards" and then "Gold Card", and "Cards Needed" becomes "Card Needed".
        if (!conditionTitle.contains("Cards")) {
            conditionTitle += " Cards"
        }
        return conditionTitle.replace("Cards", "Card")
    }

    /**
     * Renaming a constant breaks reading stored maps, which then fall back to draft.
     */
    enum class Category {
        fatalDuel,
        pack,
        draft,
        draftGoal,
        draftCleanSheet,
        draftAssist,
        draftTackle,
        sbc,
    }
}
