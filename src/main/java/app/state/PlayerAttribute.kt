/*
 * Enumerates rating, followed by six three-letter attribute names.
 */
package app.state

enum class PlayerAttribute {
    rating, pac, sho, pas, dri, def, phy
}
