/*
 * Holds an Int only as its XOR with a per-instance key from AppUtils.randomInRange(1000, 9999);
 * every accessor XORs it back. Example: with key 1234, storing 5 keeps 1239.
 */
package app.market

import app.ui5.AppUtils

/** Int obfuscation utility */
open class ObfuscatedInt {
    private val key = AppUtils.randomInRange(1000, 9999)
    private var masked = 0
    var value: Int
        @JvmName("value") get() = masked xor key
        @JvmName("value") set(value) { masked = value xor key }
    /**
     * With no argument, masked stays 0, so value reads as the key until it is set.
     */
    constructor()
    constructor(value: Int) { masked = value xor key }

    fun set(value: Int) { this.value = value }
    fun get(): Int = value
    fun getValue(): Int = value
    fun current(): Int = value
    fun total(): Int = value
    fun amount(): Int = value
    fun count(): Int = value
    fun intValue(): Int = value
    fun setValue(value: Int) { this.value = value }
    fun update(value: Int) { this.value = value }
}
