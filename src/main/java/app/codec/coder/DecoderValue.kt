/*
 * Declares single-value reads that need no element position, plus decodeInline and
 * beginStructure2, which return the reader for an inline value or a nested structure.
 */
package app.codec.coder

import app.codec.SerializerType
import app.codec.descriptor.SerialDescriptor

interface DecoderValue {
    fun decodeBoolean(): Boolean
    fun decodeChar(): Char
    fun decodeFloat(): Float
    fun decodeLong(): Long
    fun decodeString(): String
    fun decodeByte(): Byte
    fun decodeShort(): Short
    fun decodeInt(): Int
    fun decodeNotNullMark(): Boolean
    fun decodeDouble(): Double

    fun <T> decodeSerializableValue(deserializer: SerializerType<out T>): T
    fun decodeInline(descriptor: SerialDescriptor): DecoderValue
    fun beginStructure2(descriptor: SerialDescriptor): Decoder
}
