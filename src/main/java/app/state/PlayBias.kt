/*
 * Gives three play biases the integer codes 0 to 2 and upper-case labels.
 */
package app.state

enum class PlayBias(val raw: Int) {
    balanced(0), attack(1), defense(2);

    val description: String get() = when (this) {
        balanced -> "BALANCED"
        attack -> "ATTACK"
        defense -> "DEFENSE"
    }

    companion object
}
