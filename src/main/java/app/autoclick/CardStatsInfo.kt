package app.autoclick

import app.model.RewardKind

/**
 * Card data shared by card types, independent of the concrete card class.
 */
interface CardStatsInfo {
    val stats: RewardKind
    val count: Int
    val level: Int
    /**
     * These setters have no matching getters in this interface.
     */
    fun setIndex(v: Int)
    fun setSlot(v: Int)
    fun setValue(v: Int)
    val score: Int
    val rank: Int
    val id: String
    val name: String
    val label: String
}
