package bson.types

/**
 * The BSON types, with their associated BSON type numbers as byte values.
 *
 * @property [value] the BSON type number that identifies the type of the value
 */
public enum class BsonType(public val value: UByte) {
    END_OF_DOCUMENT(0x00u),

    DOUBLE(0x01u),

    STRING(0x02u),

    DOCUMENT(0x03u),

    ARRAY(0x04u),

    BINARY(0x05u),

    UNDEFINED(0x06u),

    OBJECT_ID(0x07u),

    BOOLEAN(0x08u),

    DATE_TIME(0x09u),

    NULL(0x0Au),

    REGULAR_EXPRESSION(0x0Bu),

    DB_POINTER(0x0Cu),

    JAVASCRIPT(0x0Du),

    SYMBOL(0x0Eu),

    JAVASCRIPT_WITH_SCOPE(0x0Fu),

    INT32(0x10u),

    TIMESTAMP(0x11u),

    INT64(0x12u),

    DECIMAL128(0x13u),

    /**
     * MIN_KEY is 0xFF and MAX_KEY 0x7F, so declaration order does not follow type-number order.
     */
    MIN_KEY(0xFFu),

    MAX_KEY(0x7Fu);

    /**
     * Determines if this [BsonType] is a BSON document or array.
     *
     * @return `true` if BSON type is a BSON document or array, `false` if otherwise.
     */
    public fun isContainer(): Boolean = this == DOCUMENT || this == ARRAY

    /**
     * Two's-complement narrowing: 0xFFu becomes -1, while 0x7Fu stays 127.
     */
    internal fun toByte(): Byte = value.toByte()
}
