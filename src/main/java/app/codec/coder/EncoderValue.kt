/*
 * Declares single-value writes that carry no element position, plus calls that return writers for
 * nested or inline structures. getSerializersModule returns an AbstractTaggedCoder.
 */
package app.codec.coder

import app.codec.SerializerType
import app.codec.descriptor.SerialDescriptor

interface EncoderValue {
    fun encodeBoolean(value: Boolean)
    fun encodeChar(value: Char)
    fun encodeFloat(value: Float)
    fun encodeLong(value: Long)
    fun encodeString(value: String)
    fun encodeByte(value: Byte)
    fun encodeShort(value: Short)
    fun encodeInt(value: Int)
    fun getSerializersModule(): AbstractTaggedCoder
    fun encodeInlineElement(descriptor: SerialDescriptor): Encoder
    fun <T> encodeSerializableValue(serializer: SerializerType<T>, value: T)
    fun encodeInlineStructure(descriptor: SerialDescriptor): EncoderValue
    fun encodeNull()
    fun encodeDouble(value: Double)
    fun beginStructure(descriptor: SerialDescriptor): Encoder
}
