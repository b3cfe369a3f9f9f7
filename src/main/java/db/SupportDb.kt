/*
 * Database handle offering transaction control, compiled Statements, raw SQL execution, and
 * AdManager-based queries that return a Cursor.
 */
package db

import android.database.Cursor

import java.io.Closeable

interface SupportDb : Closeable {

    val isOpen: Boolean

    fun beginTransaction()

    fun endTransaction()

    fun inTransaction(): Boolean

    fun compileStatement(sql: String): Statement

    fun flush()

    fun execSql(sql: String)

    fun rawQuery(query: AdManager): Cursor


    fun setTransactionSuccessful()
}
