package app.core.players

import app.draft.AppServices
import unnamed.BlobInfoJsonReader
import com.jaldavan.madfut.realm.Player
import java.util.Comparator

/**
 * Mode 0 orders Players by owned count and any other mode orders club ids by the club's player
 * count in the current level, both highest first.
 */
class PlayerOverallComparator(private val mode: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        when (mode) {
            0 -> return run { val o2 = second as Player
                val o1 = first as Player
                compareValues(o2.getCachedCount(), o1.getCachedCount()) }
            else -> return run { val nn2 = (second as Number).toInt()
                val nn1 = (first as Number).toInt()
                // The lookup runs for each comparison, about n log n times per sort. toInt drops
                // any fraction.
                val level2 = BlobInfoJsonReader.getRequired(nn2, AppServices.collectionStats.getClubCounts() as HashMap<Int, Any>) as Int?
                val level1 = BlobInfoJsonReader.getRequired(nn1, AppServices.collectionStats.getClubCounts() as HashMap<Int, Any>) as Int?
                compareValues(level2, level1) }
        }
    }
}
