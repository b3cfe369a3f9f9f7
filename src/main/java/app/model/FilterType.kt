/*
 * Lists the filter kinds, from none through special, with no attached data.
 */
package app.model

/** Filter types */
enum class FilterType {
    none,
    league,
    nation,
    club,
    rating,
    position,
    color,
    special
}
