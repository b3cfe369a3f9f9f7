/*
 * Enumerates difficulty levels in declaration order, from none through expert.
 */
package app.state

enum class Difficulty {
    none, easy, medium, hard, expert
}
