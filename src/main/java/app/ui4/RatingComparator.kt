/*
 * Sorts in descending order, since second is compared against first: kind 0 orders Players by
 * rating, and any other kind orders OpponentRecords by createdAt.
 */
package app.ui4

import app.models.OpponentRecord
import com.jaldavan.madfut.realm.Player
import java.util.Comparator

class RatingComparator(val kind: Int) : Comparator<Any> {
    override fun compare(first: Any, second: Any) = when (kind) { 0 -> compareValues((second as Player).rating, (first as Player).rating); else -> compareValues((second as OpponentRecord).createdAt, (first as OpponentRecord).createdAt) }
}
