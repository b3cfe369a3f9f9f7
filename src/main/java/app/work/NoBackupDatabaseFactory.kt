/*
 * Creates SQLite open helpers through FrameworkOpenHelper and refuses any configuration that has
 * no database name.
 */
package app.work

import android.content.Context

import framework.FrameworkOpenHelper

import sqlite.OpenHelper

class NoBackupDatabaseFactory(
    val context: Context
) : OpenHelper.Factory {
    override fun create(configuration: OpenHelper.Configuration): OpenHelper {
        val name = configuration.name
        val callback = configuration.callback
        // A null or empty name throws IllegalArgumentException before any helper is created.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return FrameworkOpenHelper(this.context, name, callback, true, true)
    }
}
