package db

/** [AdManager] implementation for queries with no arguments. */
class SimpleQuery(private val query: String) : AdManager {
    override fun getQuery() = query

    /**
     * There are no arguments, so nothing is bound and the binder stays untouched.
     */
    override fun bindTo(binder: Binder) {}

    companion object
}
