/*
 * Produces random bits from a shared SecureRandom. nextBits builds a 32-bit int from four random
 * bytes in big-endian order and keeps its top bitCount bits. The shared instance in the companion
 * is reused by callers.
 */
package app.realm.util

import app.random.FeatureFlags

class SecureIntGenerator : FeatureFlags() {
    companion object {
        val instance = SecureIntGenerator()
    }

    override fun nextBits(bitCount: Int): Int {
        val b = ByteArray(4)
        SecureRandomHolder.random.nextBytes(b)
        val left24 = (b[0].toInt() and 0xff) shl 24
        val mid24 = (b[1].toInt() and 0xff) shl 16
        val right24 = (b[2].toInt() and 0xff) shl 8
        val right32 = (b[3].toInt() and 0xff)
        // The mask is all ones for bitCount > 0 and 0 for bitCount 0. ushr(32) shifts by 0 because
        // the shift count is taken mod 32, so without the mask, bitCount 0 would return the full
        // int.
        return (left24 or mid24 or right24 or right32).ushr(32 - bitCount).and(-bitCount shr 31)
    }
}
