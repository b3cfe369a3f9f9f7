/*
 * Keeps one process-wide DebugOwner in an atomic slot, which may hold a Factory beforehand.
 * getInstance returns a stored owner at once. Otherwise it builds one from the stored factory,
 * from an application context that is a Factory, or from the default handler, and publishes it by
 * compare-and-set.
 */
package app.instance

import android.content.Context
import java.util.concurrent.atomic.AtomicReference

object InstanceProvider {
    val instance = AtomicReference<Any?>(null)

    interface Factory {
        fun create(context: Context): RealDebugOwner
    }

    fun getInstance(context: Context): DebugOwner {
        (instance.get() as? DebugOwner)?.let { return it }
        // Create at most once, then publish; if another thread published first, use its instance
        var created: DebugOwner? = null
        while (true) {
            val current = instance.get()
            val result: DebugOwner
            if (current is DebugOwner) {
                result = current
            } else {
                if (created == null) {
                    created = when {
                        current is Factory -> current.create(context)
                        else -> {
                            val applicationContext = context.applicationContext
                            if (applicationContext is Factory) applicationContext.create(context)
                            else Defaults.defaultHandler.create(context)
                        }
                    }
                }
                result = created
            }
            // If the swap fails, the slot has changed, so the outer loop rereads it and either
            // adopts another thread's owner or reuses the one already built.
            do {
                if (instance.compareAndSet(current, result))
                    return result
            } while (instance.get() === current)
        }
    }
}
