package app.autoclick

import app.util.RandomUtils

/**
 * Int value stored XOR-ed with a random per-instance key.
 */
class XorMaskedInt() {
    /**
     * Key ranges from 1000 to 9999 per instance. Key 1234 with value 5 stores 1239.
     */
    val key: Int = RandomUtils.randomInt(1_000, 9_999)
    var maskedValue: Int = 0

    constructor(value: Int) : this() {
        maskedValue = value xor key
    }

    fun get(): Int = key xor maskedValue

    fun set(value: Int) {
        maskedValue = value xor key
    }
}
