/*
 * Two sides, left and right, with no extra data.
 */
package app.state

enum class Side {
  left,
  right;
}
