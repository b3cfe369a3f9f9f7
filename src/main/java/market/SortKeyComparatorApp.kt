package market

import app.cards.CardQuery
import com.jaldavan.madfut.realm.Player

/**
 * The kinds app code constructs (0, 3, 5; 5 written as the else);
 * the others stay in SortKeyComparatorInternals, which the build leaves out.
 */
class SortKeyComparator(val sortKey: Int) : Comparator<Any> {
    /**
     * Each key expects its own item type; any other type throws ClassCastException.
     */
    override fun compare(left: Any, right: Any): Int = when (sortKey) {
        // Keys 0 to 5 pass right before left, so higher values sort first.
        0 -> compareValues((right as CardQuery).level, (left as CardQuery).level)
        3 -> compareValues((right as Player).rating, (left as Player).rating)
        else /* 5 */ -> compareValues((right as Player).attack, (left as Player).attack)
    }
}
