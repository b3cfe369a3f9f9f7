/*
 * Binds values to statement parameters by index, with one method per value type, and can be
 * closed.
 */
package db

import java.io.Closeable

interface Binder : Closeable {
    fun bindString(index: Int, value: String)
    fun bindLong(index: Int, value: Long)
    fun bindBlob(index: Int, value: ByteArray)
    fun bindDouble(index: Int, value: Double)
    fun bindNull(index: Int)
}
