/*
 * Bundles five strings, but equality, hashing and the string form use only key, so instances
 * sharing a key collapse in sets and map keys.
 */
package app.instance

class Credentials(
    val key: String,
    val value: String,
    val label: String,
    val extra: String,
    val tag: String
) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else other is Credentials && other.key == key
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        return key
    }
}
