package app.autoclick

import app.sbc.ValueSupplier2

// Xors every byte with the UTF-8 bytes of the lazily built key, repeating the key as needed.
// Applying it twice with the same key gives back the input.
internal object XorCipher {
    private val key: String by lazy { ValueSupplier2(21)() as String }

    fun xor(bytes: ByteArray): ByteArray {
        val k = key.toByteArray(Charsets.UTF_8)
        val out = ByteArray(bytes.size)
        for (i in bytes.indices) {
            // Byte i uses key byte i mod key length. A 3-byte key covers positions 0,1,2,0,1,2 and
            // so on.
            out[i] = (bytes[i].toInt() xor k[i % k.size].toInt()).toByte()
        }
        return out
    }
}
