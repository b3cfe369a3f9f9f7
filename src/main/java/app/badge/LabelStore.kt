package app.badge

import app.draft.AppServices

/** Collection badges' progress: the share of one card type's cards that are owned. */
object LabelStore {
    /**
     * Percent of the [key] cards owned, integer-truncated; 0 while fewer than [total] cards of
     * that type exist in this level's collection.
     */
    fun collectionProgress(total: Int, key: String): Int {
        val helper = AppServices.getCollectionsHelper()
        return if ((helper.totalCounts[key] ?: 0) >= total) {
            (helper.collectedCounts[key]!! * 100) / helper.totalCounts[key]!!
        } else 0
    }
}
