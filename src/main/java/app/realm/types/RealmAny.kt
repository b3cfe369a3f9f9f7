package app.realm.types

import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KClass
import org.mongodb.kbson.BsonObjectId

/**
 * Wrapper for a value of one of the kinds listed in [Type].
 *
 * Use [type] to check the type of the value contained in this instance.
 */
interface RealmAny {
    /** Types supported by [RealmAny.type]. */
    enum class Type {
        /**
         * Adding a kind here breaks every when expression over Type that is used as a value, since
         * Kotlin requires those to be exhaustive.
         */
        INT,
        BOOL,
        STRING,
        BINARY,
        TIMESTAMP,
        FLOAT,
        DOUBLE,
        DECIMAL128,
        OBJECT_ID,
        UUID,
        /**
         * LIST and DICTIONARY hold nested values whose elements are themselves RealmAny, as asList
         * and asDictionary show.
         */
        OBJECT,
        LIST,
        DICTIONARY;
    }

    /**
     * @returns The data type contained within this instance.
     */
    val type: Type

    /**
     * @returns RealmAny as a Float value.
     */
    fun asFloat(): Float

    /**
     * @returns RealmAny as a Long value.
     */
    fun asLong(): Long

    /**
     * @returns RealmAny as a Double value.
     */
    fun asDouble(): Double

    /**
     * @returns RealmAny as a String value.
     */
    fun asString(): String

    /**
     * @returns RealmAny as a Boolean value.
     */
    fun asBoolean(): Boolean

    /**
     * @returns RealmAny as a ByteArray value.
     */
    fun asBinary(): ByteArray

    /**
     * @returns RealmAny as a BytesSource value.
     */
    fun asDecimal128(): BytesSource

    /**
     * @returns RealmAny as a BsonObjectId value.
     */
    fun asObjectId(): BsonObjectId

    /**
     * @returns RealmAny as a RealmInstant value.
     */
    fun asInstant(): RealmInstant

    /**
     * @returns RealmAny as an object of the given class.
     */
    fun <T : RealmNumber> asRealmObject(clazz: KClass<T>): T

    /**
     * @returns RealmAny as a RealmList<RealmAny> value.
     */
    fun asList(): RealmList<RealmAny>

    /**
     * @returns RealmAny as a RealmMap<RealmAny> value.
     */
    fun asDictionary(): RealmMap<RealmAny>

    /**
     * @returns RealmAny as a BSON value.
     */
    fun asDocument(): org.mongodb.kbson.f_2
}
