/*
 * Names screen and match locations and pairs each with its opposite.
 */
package app.model

/**
 * Locations
 */
enum class Location {
    none,
    left,
    right,
    top,
    bottom,
    home,
    away;

    /** The opposite location */
    val opposite: Location
        get() = when (this) {
            // none maps to itself and every other constant swaps with its partner, so taking
            // opposite twice returns the start.
            left -> right
            right -> left
            top -> bottom
            bottom -> top
            home -> away
            away -> home
            none -> none
        }
}
