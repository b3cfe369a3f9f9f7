package app.collections

/** List helpers the config callbacks call. */
object ListUtils {
    /**
     * A new list of the items in random order, so no item always comes first: the market queries
     * pick their players in this order, and each query's chance of an early (unrestricted) pick is
     * spread evenly.
     */
    @JvmStatic
    fun <T> distributeEvenly(items: List<T>): ArrayList<T> = ArrayList(items.shuffled())
}
