/*
 * Sends messages at a given level to every handler in LogRegistry, dropping those below the
 * registry's current level and prefixing each one with tag.
 */
package app.installation

import app.log.Level
import app.log.LogMeta
import app.log.LogRegistry

class Logger {

    var tag: String? = null

    fun debug(message: String, vararg args: Any?) {
        log(Level.DEBUG, message, args)
    }

    fun info(message: String, vararg args: Any?) {
        log(Level.INFO, message, args)
    }

    fun trace(message: String, vararg args: Any?) {
        log(Level.TRACE, message, args)
    }

    fun warn(message: String, vararg args: Any?) {
        log(Level.WARN, message, args)
    }

    private fun log(level: Level, message: String, args: Array<out Any?>) {
        if (level.priority < LogRegistry.level.priority) return
        val meta = LogMeta.instance
        // A null tag is rendered by the string template as the text null in front of the message.
        val text = "$tag$message"
        for (handler in LogRegistry.handlers) {
            // Each handler receives its own copy of the args array.
            handler.handle(meta, level, text, args.copyOf())
        }
    }
}
