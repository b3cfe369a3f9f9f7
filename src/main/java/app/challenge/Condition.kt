/*
 * Holds one challenge condition: a category (draft by default), a point value kept in an
 * XorMaskedInt, and the SbcCondition it wraps.
 */
package app.challenge

import app.autoclick.XorMaskedInt
import app.challenge3.SbcCondition

class Condition() {
    var id = -1
    var category = Category.draft
    val pointCounter = XorMaskedInt()
    var condition = SbcCondition()
    constructor(category: Category, points: Int, condition: SbcCondition) :this(){
        this.category = category
        this.pointCounter.set(points)
        this.condition = condition
    }
    /**
     * Appends " Cards" when the title lacks it, then turns every "Cards" into "Card", so "Gold"
     * and "Gold Cards" both give "Gold Card".
     */
    val label: String get() = condition.title.let { conditionName ->
        if (!conditionName.contains("Cards")) "$conditionName Cards" else conditionName
    }.replace("Cards", "Card")
    enum class Category {
        fatalDuel, pack, draft, draftGoal, draftCleanSheet, draftAssist, draftTackle, sbc
    }
}
