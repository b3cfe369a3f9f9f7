/*
 * Pairs a title with an ordered list of StatTracker stat types; as a data class it compares by
 * both.
 */
package app.ui2

import app.backup2.StatTracker

data class Section(
   val title: String,
   val rows: List<StatTracker.StatType>,
)
