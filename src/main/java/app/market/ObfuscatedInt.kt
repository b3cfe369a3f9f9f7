package app.market

import app.ui5.AppUtils

/** Int obfuscation utility */
class ObfuscatedInt {
    /**
     * Per-instance key: with key 1234, 5 is stored as 1239.
     */
    private val key = AppUtils.randomInRange(1000, 9999)
    private var value = 0
    var getValue: Int
        get() = value xor key
        set(value) { this.value = value xor key }
    constructor()
    constructor(value: Int) { this.value = value xor key }
}
