package app.state

/**
 * How a player pick draws its players (see PlayerPickFragment): standard and new picks roll
 * gold/special ratings and new-card odds, color picks draw from one color group, ids picks list
 * their players. Stored by name, so entry names must not change.
 */
enum class PackStyle {
    standard,
    color,
    new,
    ids;
}
