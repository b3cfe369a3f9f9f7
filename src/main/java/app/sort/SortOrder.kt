/*
 * Lists the two sort directions, ascending first and then descending.
 */
package app.sort

enum class SortOrder {
    ASCENDING,
    DESCENDING
}
