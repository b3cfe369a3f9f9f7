/*
 * Titled group of stat-type rows, printed as Section with both fields.
 */
package app.adapters

import app.backup2.StatTracker

data class MarketSection(val title: String, val rows: List<StatTracker.StatType>) {
    override fun toString() = "Section(title=$title, rows=$rows)"
}
