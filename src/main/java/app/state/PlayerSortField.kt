/*
 * Enumerates player sort options in declaration order, from names through duplicatesOnly.
 */
package app.state

enum class PlayerSortField {
    names, position, nation, league, club, color, rating, duplicatesOnly
}
