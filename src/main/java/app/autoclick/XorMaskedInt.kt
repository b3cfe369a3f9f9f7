package app.autoclick

import app.market.ObfuscatedInt

/**
 * Int value stored XOR-ed with a random per-instance key (the key and masking are ObfuscatedInt's).
 */
class XorMaskedInt() : ObfuscatedInt() {
    constructor(value: Int) : this() {
        set(value)
    }

    /** The held value under the name the owned counts (app.owned.OwnedCount) read and write it by. */
    var count: Int
        get() = value
        set(n) { value = n }

}
