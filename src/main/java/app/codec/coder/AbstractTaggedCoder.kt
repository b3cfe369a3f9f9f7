/*
 * Adapts element-level encode and decode calls, which carry a container descriptor and an index,
 * onto the single-value calls of EncoderValue and DecoderValue. On encoding, each element call
 * first passes the descriptor and index to the abstract encodeElementTag and then writes the
 * value. On decoding, the descriptor and index are dropped and the plain read is made. Nested
 * structures and inline values reuse this same instance, so any position state lives in the
 * subclass. Untyped reads fail by default, and subclasses supply the writes, decodeByte and a
 * large set of further abstract hooks.
 */
package app.codec.coder

import android.view.View
import app.cache.Caches.SerializerCache
import app.codec.SerializerType
import app.codec.descriptor.SerialDescriptor
import app.codec.internal.GestureTouchListener
import app.common.CallMethod
import app.common.Objective
import app.common.ScreenEvent
import app.config.AppConfig
import app.function.Supplier
import app.member.Member
import app.persistence.PersistenceKey
import app.scheduler.SchedulerPrimitive
import app.scheduler.SchedulerTask
import com.google.firebase.firestore.local.A_2
import com.google.firebase.firestore.local.B_2
import com.google.firebase.firestore.local.b0_2
import com.google.firebase.firestore.local.v_2
import com.google.firebase.firestore.local.w
import com.google.protobuf.i
import kotlinx.serialization.SerializationException
import kotlin.reflect.KClass

// Element calls tag the element through encodeElementTag and then forward to the plain value calls.
abstract class AbstractTaggedCoder : Decoder, DecoderValue, Encoder, EncoderValue {

    constructor()

    constructor(variant: Int)

    companion object {
        const val INITIAL_INDEX = 0

        // Exposed as a plain static field through @JvmField and shared by every instance of every
        // subclass; it is null until some code assigns it.
        @JvmField
        var cachedSerializer: SerializerCache? = null
    }

    /**
     * Always reports that a value is present, so decodeNullableSerializableElement decodes even
     * with a non-nullable serializer; a subclass that can detect a null marker overrides this to
     * return false.
     */
    override fun decodeNotNullMark(): Boolean {
        return true
    }

    /**
     * Subclasses resolve a serializer for kClass; entries in typeArgs may be null.
     */
    abstract fun findSerializer(kClass: KClass<*>, typeArgs: List<SerializerType<Any>?>): SerializerType<Any>

    /**
     * Decoding element calls, unlike encoding ones, write no tag: descriptor and index are ignored
     * and the value comes straight from decodeChar.
     */
    override fun decodeCharElement(descriptor: GestureTouchListener, index: Int): Char {
        return decodeChar()
    }

    override fun encodeCharElement(descriptor: GestureTouchListener, index: Int, value: Char) {
        encodeElementTag(descriptor, index)
        encodeChar(value)
    }

    abstract override fun encodeChar(value: Char)

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long {
        return decodeLong()
    }

    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        encodeElementTag(descriptor, index)
        encodeLong(value)
    }

    abstract override fun encodeLong(value: Long)

    open fun encodeTaggedIntLong(index: Int, value: Long) {
    }

    /**
     * Looks up the child descriptor at index and passes it to decodeInline, which returns this
     * instance, so the inline value is read by the same decoder.
     */
    override fun decodeInlineElement(descriptor: GestureTouchListener, index: Int): DecoderValue {
        return decodeInline(descriptor.getElementDescriptor(index))
    }

    /**
     * Writes no tag and starts a structure with the same descriptor through beginStructure, which
     * subclasses implement.
     */
    override fun encodeInlineElement(descriptor: SerialDescriptor): Encoder {
        return beginStructure(descriptor)
    }

    abstract override fun encodeInlineStructure(descriptor: SerialDescriptor): EncoderValue

    /**
     * Returning this means inline reads share the decoder's state, with no per-value reader
     * created.
     */
    override fun decodeInline(descriptor: SerialDescriptor): DecoderValue {
        return this
    }

    /**
     * Nested structures are read by this same instance, so endStructure has nothing separate to
     * close.
     */
    override fun beginStructure2(descriptor: SerialDescriptor): Decoder {
        return this
    }

    abstract override fun <T> encodeSerializableValue(serializer: SerializerType<T>, value: T)

    /**
     * Passes this decoder to the deserializer, which builds the result from it.
     */
    override fun <T> decodeSerializableValue(deserializer: SerializerType<out T>): T {
        return deserializer.deserialize(this)
    }

    /**
     * Both index and previousValue are ignored, so the result is decoded fresh and never combined
     * with previousValue.
     */
    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: SerializerType<out T>,
        previousValue: T
    ): T {
        return decodeSerializableValue(deserializer)
    }

    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        encodeElementTag(descriptor, index)
        encodeBoolean(value)
    }

    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean {
        return decodeBoolean()
    }

    abstract override fun encodeBoolean(value: Boolean)

    abstract fun encodeMembers(member1: Member, member2: Member)

    open fun attachCollection(member: Member, collection: Collection<*>) {
        member.attachCollection(collection)
    }

    /**
     * The parameters come as index, value, descriptor, following the Encoder declaration, but the
     * tag is still written before the int.
     */
    override fun encodeIntElement(index: Int, value: Int, descriptor: SerialDescriptor) {
        encodeElementTag(descriptor, index)
        encodeInt(value)
    }

    /**
     * Serves both Decoder and Encoder and does nothing by default.
     */
    override fun endStructure(descriptor: SerialDescriptor) {

    }

    open fun encodeUnsignedInt(index: Int) {

    }

    override fun decodeByteElement(descriptor: GestureTouchListener, index: Int): Byte {
        return decodeByte()
    }

    override fun encodeFloatElement(descriptor: GestureTouchListener, index: Int, value: Float) {
        encodeElementTag(descriptor, index)
        encodeFloat(value)
    }

    override fun decodeFloatElement(descriptor: GestureTouchListener, index: Int): Float {
        return decodeFloat()
    }

    override fun decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: SerializerType<*>,
        previousValue: Any?
    ): Any? {

        // Decodes when the serializer accepts null itself or decodeNotNullMark says a value
        // follows. With the default mark of true, null is returned only if a subclass overrides
        // it. Example: a non-nullable serializer plus a mark of false gives null without reading
        // anything.
        if (deserializer.descriptor.isNullable || decodeNotNullMark()) {

            return decodeSerializableValue(deserializer)
        }
        return null
    }

    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializerType<T>,
        value: T
    ) {
        encodeElementTag(descriptor, index)
        encodeSerializableValue(serializer, value)

    }

    override fun <T> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializerType<T>,
        value: T
    ) {
        // The tag comes before every branch, so a null element is still tagged.
        encodeElementTag(descriptor, index)
        // A nullable serializer is trusted to write null itself, so the value goes to it
        // unchanged.
        if (serializer.descriptor.isNullable) {
            encodeSerializableValue(serializer, value)

            return
        }
        // Reached only with a non-nullable serializer. Example: value null here calls encodeNull,
        // while a non-null value falls through to the serializer.
        if (value == null) {
            encodeNull()

            return
        }
        encodeSerializableValue(serializer, value)
    }


    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        encodeElementTag(descriptor, index)
        encodeString(value)
    }


    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String {
        return decodeString()
    }

    abstract override fun encodeString(value: String)



    override fun encodeByteElement(descriptor: GestureTouchListener, index: Int, value: Byte) {
        encodeElementTag(descriptor, index)
        encodeByte(value)
    }

    abstract override fun encodeByte(value: Byte)

    /**
     * Every untyped read except decodeByte, which stays abstract, fails by default through
     * throwUntypedError; a subclass overrides the ones its format supports.
     */
    override fun decodeLong(): Long {
        throwUntypedError()
    }



    override fun decodeFloat(): Float {
        throwUntypedError()
    }

    open fun encodeTaggedLong(value: Long) {

    }

    open fun encodeUnsignedLong(value: Long) {

    }

    abstract override fun decodeByte(): Byte

    override fun decodeChar(): Char {
        throwUntypedError()
    }

    override fun decodeString(): String {
        throwUntypedError()
    }

    override fun decodeBoolean(): Boolean {
        throwUntypedError()
    }

    open fun encodeTaggedUnsigned(value: Long) {

    }

    override fun decodeInt(): Int {
        throwUntypedError()
    }

    override fun decodeShort(): Short {
        throwUntypedError()
    }

    /**
     * The Nothing return type lets each decode method use this call as its whole body. The message
     * names the runtime class of the concrete subclass, not this base class.
     */
    open fun throwUntypedError(): Nothing {
        throw SerializationException(
            "${this::class} can't retrieve untyped values"
        )
    }

    override fun decodeDouble(): Double {
        throwUntypedError()
    }


    override fun decodeShortElement(descriptor: GestureTouchListener, index: Int): Short {
        return decodeShort()
    }

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int {
        return decodeInt()
    }



    override fun decodeDoubleElement(descriptor: GestureTouchListener, index: Int): Double {
        return decodeDouble()
    }

    override fun encodeShortElement(descriptor: GestureTouchListener, index: Int, value: Short) {
        encodeElementTag(descriptor, index)
        encodeShort(value)
    }

    override fun encodeDoubleElement(descriptor: GestureTouchListener, index: Int, value: Double) {
        encodeElementTag(descriptor, index)
        encodeDouble(value)
    }

    /**
     * Tags the element in the parent, then opens the child's structure with the descriptor at
     * index and returns the writer for its fields.
     */
    override fun encodeStructureElement(descriptor: GestureTouchListener, index: Int): EncoderValue {
        encodeElementTag(descriptor, index)
        return encodeInlineStructure(descriptor.getElementDescriptor(index))
    }

    abstract override fun encodeFloat(value: Float)

    abstract override fun encodeDouble(value: Double)

    abstract override fun encodeShort(value: Short)

    /**
     * Runs before the value call in every encode element method here, so any state it sets is in
     * place when the matching encode method writes.
     */
    abstract fun encodeElementTag(descriptor: SerialDescriptor, index: Int)

    abstract fun encodeFloatValue(value: Any): Float
    abstract fun setFloatAt(value: Any, f: Float)
    abstract fun setStringValue(value: String)
    abstract fun setLongValue(value: Long)
    abstract fun setDoubleValue(value: Double)

    abstract fun createChannel(method: CallMethod, options: io.grpc.b_2): Objective

    /**
     * Resolves a serializer from a runtime value together with its class, where findSerializer
     * works from type-argument serializers.
     */
    abstract fun findSerializerByValue(kClass: KClass<*>, value: Any): SerializerType<Any>

    abstract fun getIndexManager(persistenceKey: PersistenceKey): com.google.firebase.firestore.local.d_2?
    abstract fun getPersistence(): w
    abstract fun run(name: String, block: Supplier<Any?>): Any?
    abstract fun getQueryCache(persistenceKey: PersistenceKey, indexManager: com.google.firebase.firestore.local.d_2): v_2?
    abstract fun getTargetCache(): b0_2?
    abstract fun getRemoteDocumentCache(): B_2?
    abstract fun getMutationQueue(): A_2?
    abstract fun getCacheStore(persistenceKey: PersistenceKey): com.google.firebase.firestore.local.a_2
    abstract fun getSchedulerTask(appConfig: AppConfig): SchedulerTask?
    abstract fun getSchedulerPrimitive(appConfig: AppConfig): SchedulerPrimitive
    abstract fun clearPending()
    abstract fun setProto(value: i)



    open fun encodeTaggedLongRange(index: Int, start: Long, end: Long) {

    }


    abstract override fun encodeInt(value: Int)

    abstract fun resetState()

    abstract fun encodeMember(member: Member)
    abstract fun nextTag(): String
    open fun encodeTaggedIndex(index: Int) {

    }

    abstract fun isEnabled(): Boolean

    open fun setProtoValue(value: ScreenEvent) {

    }

    open fun encodeTaggedInlineLong(value: Long) {

    }


    abstract fun isTransactional(): Boolean

    abstract fun scheduleRunnable(name: String, block: Runnable)

    abstract fun findViewById(id: Int): View?


}
