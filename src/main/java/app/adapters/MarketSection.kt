package app.adapters

import app.squad.DraftStats

data class MarketSection(val title: String, val rows: List<DraftStats.StatType>) {
    /**
     * Keeps the "Section" label in logs instead of the class name.
     */
    override fun toString() = "Section(title=$title, rows=$rows)"
}
