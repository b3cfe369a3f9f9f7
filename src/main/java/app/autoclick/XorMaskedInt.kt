package app.autoclick

import app.market.ObfuscatedInt

/**
 * Int value stored XOR-ed with a random per-instance key (the key and masking are ObfuscatedInt's).
 */
class XorMaskedInt() : ObfuscatedInt() {
    constructor(value: Int) : this() {
        set(value)
    }

    fun get(): Int = value
    fun current(): Int = value
}
