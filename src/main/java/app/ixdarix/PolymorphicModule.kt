/*
 * Plugs into AbstractTaggedCoder without registering anything, so callers must cope with a missing
 * serializer for any type or value.
 */
package app.ixdarix

import app.codec.coder.AbstractTaggedCoder
import app.codec.coder.Serializer
import kotlin.reflect.KClass

/** Module without registrations: every lookup yields null. */
class PolymorphicModule : AbstractTaggedCoder() {

    val primaryKind = emptyList<Any>()

    /**
     * Both later kinds point at the same empty list instance as primaryKind.
     */
    val secondaryKind = primaryKind

    val tertiaryKind = secondaryKind

    override fun <T : Any> findSerializer(
        baseClass: KClass<T>,
        typeArgumentsSerializers: List<Serializer<*>>
    ): Serializer<T>? {
        return null
    }

    override fun <T : Any> findSerializerByValue(
        baseClass: KClass<in T>,
        value: T
    ): Serializer<T?>? {
        if (!baseClass.isInstance(value)) return null
        return null
    }
}
