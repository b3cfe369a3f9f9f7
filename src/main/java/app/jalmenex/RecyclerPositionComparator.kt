/*
 * Compares two item views of the screen's recycler by splitting each adapter position into a row
 * and a column with the given column count.
 */
package app.jalmenex

import android.view.View

// Orders item views by their row, then by their column, both descending.
internal class RecyclerPositionComparator(
    private val screen: PackOpenerFragment,
    private val columns: Int
) : (View, View) -> Int {

    override fun invoke(left: View, right: View): Int {
        val leftPosition = screen.recyclerView.getChildAdapterPosition(left)
        val rightPosition = screen.recyclerView.getChildAdapterPosition(right)
        val leftRow = leftPosition / columns
        val rightRow = rightPosition / columns
        val leftColumn = leftPosition % columns
        val rightColumn = rightPosition % columns
        // With 3 columns, positions 4 and 7 fall in rows 1 and 2, so the result is positive and 7
        // sorts first; a column count of 0 throws on the division.
        return when {
            leftRow != rightRow -> rightRow.compareTo(leftRow)
            else -> rightColumn.compareTo(leftColumn)
        }
    }
}
