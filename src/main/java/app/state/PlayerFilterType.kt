/*
 * Eight player filter kinds, none included, with no attached behaviour.
 */
package app.state

enum class PlayerFilterType {
  none,
  league,
  nation,
  club,
  rating,
  position,
  color,
  special;
}
