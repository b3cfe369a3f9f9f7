/*
 * Reads and writes a Player's altPositions string through one shared reflective handle.
 */
package com.jaldavan.madfut.realm

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Reference to [Player.altPositions]. */
class AltPositionsProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    MutablePropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? = (receiver as Player).altPositions

    /**
     * A non-String value or a non-Player receiver fails its cast and throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Player).altPositions = value as String
    }

    companion object {
        /**
         * The descriptor names the JVM getter, which returns a String.
         */
        @JvmField
        val INSTANCE = AltPositionsProperty(
            Player::class.java,
            "altPositions",
            "getAltPositions()Ljava/lang/String;",
            0,
        )
    }
}
