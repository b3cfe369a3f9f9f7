/*
 * A level-filtered logger that puts a prefix before the format string and passes it, with the raw
 * arguments, to every configured sink. All four level methods route through log.
 */
package app.logging

import logcore.LogConfig
import logcore.LogLevel
import logcore.LogSource
import android.os.Handler
import android.os.Looper

class Logger2(kind: Int) {
    // Kind 1 holds the message prefix; any other kind holds a main-thread handler
    val target: Any = when (kind) {
        1 -> ""
        else -> Handler(Looper.getMainLooper())
    }

    fun debug(messageFormat: String, vararg args: Any?) {
        log(LogLevel.DEBUG, messageFormat, args)
    }

    fun info(messageFormat: String, vararg args: Any?) {
        log(LogLevel.INFO, messageFormat, args)
    }

    fun trace(messageFormat: String, vararg args: Any?) {
        log(LogLevel.TRACE, messageFormat, args)
    }

    fun warn(messageFormat: String?, vararg args: Any?) {
        log(LogLevel.WARN, messageFormat, args)
    }

    private fun log(level: LogLevel, messageFormat: String?, args: Array<out Any?>) {
        // Messages ranked below LogConfig.minLevel's priority are dropped before any sink is
        // called.
        val isPriorityAboveOrEqualToLevel = level.priority >= LogConfig.minLevel.priority
        if (!isPriorityAboveOrEqualToLevel) return
        // A Handler target gives no prefix. A null messageFormat is appended as the text null.
        var message = target as? String ?: ""
        message = message + messageFormat
        for (sink in LogConfig.sinks) {
            // Arguments are spread unformatted, so each sink does its own formatting.
            sink.log(LogSource.APP, level, message, *args)
        }
    }

}
