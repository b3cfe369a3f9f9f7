/*
 * Sends log messages to Android logcat under the tag REALM, splitting long text into pieces of at
 * most 4000 characters. log first builds the final string, then either writes it once or walks it
 * line by line. Within each line, pieces are cut at 4000 characters. logToLogcat chooses the Log
 * call from the level's priority.
 */
package app.realm.util

import android.util.Log
import app.realm.log.LogCategory
import app.realm.log.LogLevel
import app.realm.log.LogSink
import java.util.Locale
import kotlin.math.min

internal class LogcatLogger : LogSink {
    companion object {
        const val TAG: String = "REALM"
    }

    override fun log(
        category: LogCategory,
        level: LogLevel,
        message: String?,
        vararg args: Any?
    ) {
        val priority = level.priority
        // A null or blank message produces an empty string, which is still written once.
        val taggedMessage = if (!message.isNullOrBlank()) "[${category.name}] $message" else null
        val formattedLog = if (taggedMessage.isNullOrEmpty()) {
            ""
        } else if (args.isNotEmpty()) {
            // Formatting runs only when arguments are given, so a '%' in a message without
            // arguments is written as is.
            String.format(Locale.US, taggedMessage, *args)
        } else {
            taggedMessage
        }
        if (formattedLog.length < 4000) {
            logToLogcat(priority, formattedLog)
        } else {
            // Log long messages in chunks of at most 4000 characters, breaking at line ends
            // where possible.
            val formattedLogLength = formattedLog.length
            var indexFormattedLog = 0
            // Example: 9000 characters with no newline are written as the pieces 0–4000, 4000–8000
            // and 8000–9000.
            while (indexFormattedLog < formattedLogLength) {
                val endOfLineIndex: Int =
                    formattedLog.indexOf('\n', startIndex = indexFormattedLog).let { index ->
                        if (index == -1) formattedLogLength else index
                    }

                // Split a line that is longer than 4000 characters
                do {
                    // An empty line, where endOfLineIndex equals the start, still produces one
                    // empty write because this is a do-while loop.
                    val endOfTruncatedLogIndex = min(endOfLineIndex, indexFormattedLog + 4000)
                    val truncatedLog = formattedLog.substring(indexFormattedLog, endOfTruncatedLogIndex)
                    logToLogcat(priority= priority, formattedLog=truncatedLog)
                    indexFormattedLog = endOfTruncatedLogIndex
                } while (indexFormattedLog < endOfLineIndex)
                // Skips past the newline, so the '\n' itself is never written.
                indexFormattedLog = endOfLineIndex + 1
            }
        }
    }
    
    /**
     * TRACE and anything below it go to verbose, and DEBUG and WTF get their own calls. Every
     * other level's priority is passed straight to Log.println as the Android priority.
     */
    fun logToLogcat(priority: Int, formattedLog: String) {
        when {
            priority <= LogLevel.TRACE.priority -> Log.v(TAG, formattedLog)
            priority == LogLevel.DEBUG.priority -> Log.d(TAG, formattedLog)
            priority == LogLevel.WTF.priority -> Log.wtf(TAG, formattedLog)
            else -> Log.println(priority, TAG, formattedLog)
        }
    }
}
