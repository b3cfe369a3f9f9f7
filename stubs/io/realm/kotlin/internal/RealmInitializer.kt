// Stand-in for Realm Kotlin's startup initializer (see ../Realm.kt): keeps the application
// context, whose files directory and assets the realms use.
package io.realm.kotlin.internal

import android.content.Context
import androidx.startup.Initializer

class RealmInitializer : Initializer<Context> {
    override fun create(context: Context): Context {
        Companion.context = context.applicationContext ?: context
        return context
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    companion object {
        @JvmStatic
        var context: Context? = null
            internal set
    }
}
