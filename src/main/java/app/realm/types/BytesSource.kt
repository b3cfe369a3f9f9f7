package app.realm.types

/**
 * Holds raw bytes, and RealmAny.asDecimal128 returns its value in this form.
 */
public interface BytesSource {
    /**
     * The value as a byte array.
     */
    public val bytes: ByteArray
}
