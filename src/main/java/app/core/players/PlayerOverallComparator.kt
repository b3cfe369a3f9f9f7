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
            else -> return run { val secondClubId = (second as Number).toInt()
                val firstClubId = (first as Number).toInt()
                // The lookup runs for each comparison, about n log n times per sort. toInt drops
                // any fraction.
                val secondCount = BlobInfoJsonReader.getRequired(secondClubId, AppServices.collectionStats.getClubCounts() as HashMap<Int, Any>) as Int?
                val firstCount = BlobInfoJsonReader.getRequired(firstClubId, AppServices.collectionStats.getClubCounts() as HashMap<Int, Any>) as Int?
                compareValues(secondCount, firstCount) }
        }
    }
}
