/*
 * Sorts views by the grid cell their adapter position maps to, so the highest row comes first and,
 * within a row, the highest column comes first.
 */
package app.jalmenex

import android.view.View
import kotlin.Function2

class CardPositionComparator(
    val columns: Int,
    val screen: PackOpenerFragment
) : Function2<View, View, Int> {
    override fun invoke(o1: View, o2: View): Int {
        val index1 = screen.recyclerView.getChildAdapterPosition(o1)

        val index2 = screen.recyclerView.getChildAdapterPosition(o2)

        // With columns = 3, position 4 gives row 1, column 1 and position 2 gives row 0, column 2,
        // so the rows differ and position 4 sorts first.
        val r1 = index1 / columns
        val r2 = index2 / columns
        val c1 = index1 % columns
        val c2 = index2 % columns

        // compare row first, then column (both descending)
        if (r1 != r2) return r2.compareTo(r1)
        return c2.compareTo(c1)
    }
}
