package app.realm.types

/**
 * Base class for mutable integer values.
 */
abstract class RealmMutableInt : Number(), Comparable<RealmMutableInt> {
    /** The value that this instance represents. */
    abstract val value: Long

    /** @returns The value as a long. */
    final override fun toLong(): Long = value

    /** @returns The value as cast to an integer. */
    final override fun toInt(): Int = value.toInt()

    /** @returns The value as cast to a short. */
    final override fun toShort(): Short = value.toInt().toShort()

    /** @returns The value as cast to a byte. */
    final override fun toByte(): Byte = value.toInt().toByte()

    /** @returns The value as cast to a double. */
    final override fun toDouble(): Double = value.toDouble()

    /** @returns The value as cast to a float. */
    final override fun toFloat(): Float = value.toFloat()

    /**
     * Only another RealmMutableInt with the same value is equal. A plain Long or Int holding that
     * value fails the type check.
     */
    final override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other == null) return false
        if (other !is RealmMutableInt) return false
        return this.value == other.value
    }

    /**
     * Hashes the Long value, so instances that are equal share a hash code, in line with equals.
     */
    final override fun hashCode(): Int {
        return value.hashCode()
    }

    /**
     * Compares two RealmMutableInt objects.
     *
     * @param other The other RealmMutableInt object to compare.
     * @return 0 if the two RealmMutableInt objects are equal, negative if this instance is smaller than the
     * other instance, or a positive number otherwise.
     */
    final override operator fun compareTo(other: RealmMutableInt): Int {
        // Orders by value, which agrees with equals: compareTo returns 0 exactly when equals is
        // true.
        return value.compareTo(other.value)
    }

    /**
     * Wraps the value in the class name, so 42 prints as RealmMutableInt{42}.
     */
    final override fun toString(): String {
        return "RealmMutableInt{${this.value}}"
    }
}
