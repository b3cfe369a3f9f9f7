/*
 * A compiled statement that binds its parameters through Binder and then executes.
 */
package db

interface Statement : Binder {

    fun executeInsert(): Long

    fun executeUpdateDelete(): Int
}
