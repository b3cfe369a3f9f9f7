/*
 * XORs bytes with a repeating key that GaldeRexAction(2) produces on first use; applying it twice
 * restores the input.
 */
package app.market

import app.draft.GaldeRexAction

@JvmField
val key: Lazy<String> = lazy { GaldeRexAction(2).invoke() as String };

fun xorDecode(input: ByteArray): ByteArray {
    val key: ByteArray = key.value.toByteArray(Charsets.UTF_8);

    val output: ByteArray = ByteArray(input.size);
    for(i in input.indices)
    {
        // i % key.size cycles the key, so a 4-byte key uses key[1] again for index 5.
        output[i] = (input[i].toInt() xor key[i % key.size].toInt()).toByte();
    }
    return output;
}
