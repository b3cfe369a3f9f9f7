/*
 * Encodes and decodes collections one element at a time through a single element serializer;
 * subclasses supply the size, the iteration and insertElement.
 */
package app.core.serialization

import app.core.encoding.ElementDecoder
import app.core.encoding.ValueEncoder
import app.ui.callbacks.TypeSerializer

abstract class ElementCollectionSerializer<Element, Collection, Builder>(
        @JvmField val elementSerializer: TypeSerializer<Element>

) : BaseCollectionSerializer<Element, Collection, Builder>() {

    override fun decodeElement(decoder: ElementDecoder, index: Int, builder: Builder) {
        // The decoded element goes straight to insertElement with its index, leaving its placement
        // to the subclass.
        insertElement(index, builder, decoder.decodeSerializableElement(descriptor, index, elementSerializer, null))
    }

    abstract fun insertElement(index: Int, builder: Builder, element: Element)

    override fun serialize(encoder: ValueEncoder, value: Collection) {
        val size = collectionSize(value)
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.beginCollection(serialDescriptor, size)

        val iterator = collectionIterator(value)

        // Exactly size elements are pulled, so the iterator must yield at least that many.
        for (index in 0 until size) {
            compositeEncoder.encodeSerializableElement(
                    descriptor, index,
                    elementSerializer, iterator.next()
            )
        }

        // Closes with the same descriptor that opened the collection.
        compositeEncoder.endStructure(serialDescriptor)
    }
}
