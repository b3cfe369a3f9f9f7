/*
 * Declares the element-level reads a container deserializer uses: each takes the container's
 * descriptor and the element index and returns one typed value. The char, float, byte, short,
 * double and inline reads take a GestureTouchListener descriptor, while the others take
 * SerialDescriptor. AbstractTaggedCoder implements every read here except decodeCollectionSize.
 */
package app.codec.coder

import app.codec.SerializerType
import app.codec.descriptor.SerialDescriptor
import app.codec.internal.GestureTouchListener

interface Decoder {
    fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean
    fun decodeCharElement(descriptor: GestureTouchListener, index: Int): Char
    fun decodeFloatElement(descriptor: GestureTouchListener, index: Int): Float
    fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int

    fun decodeLongElement(
        descriptor: SerialDescriptor,
        index: Int
    ): Long
    fun decodeByteElement(descriptor: GestureTouchListener, index: Int): Byte
    fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String
    fun decodeShortElement(descriptor: GestureTouchListener, index: Int): Short

    fun decodeCollectionSize(descriptor: SerialDescriptor): Int

    fun decodeInlineElement(descriptor: GestureTouchListener, index : Int): DecoderValue
    fun decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: SerializerType<*>,
        previousValue: Any?
    ): Any?

    fun endStructure(descriptor: SerialDescriptor)

    fun decodeDoubleElement(descriptor: GestureTouchListener, index: Int): Double
    fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: SerializerType<out T>,
        previousValue: T
    ): T

}
