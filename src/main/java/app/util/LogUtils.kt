/*
 * Builds an analytics event name by appending to a caller's StringBuilder, then logs the whole
 * builder. Every named form except the String overload of log forwards to appendAndLog.
 */
package app.util

import app.storage.Analytics

/**
 * Logs a screen event named by the prefix and the name, e.g. "fragment_" and "Draft" give
 * "fragment_Draft". The builder is appended to.
 */
object LogUtils {
    @JvmStatic
    fun appendAndLog(prefix: StringBuilder, name: String?, analytics: Analytics) {
        // A null name appends the text "null". The builder keeps what was appended, so reusing it
        // makes later events carry the earlier names as well.
        prefix.append(name)
        analytics.log(prefix.toString())
    }

    @JvmStatic fun logWithPrefix(prefix: StringBuilder, name: String?, analytics: Analytics) = appendAndLog(prefix, name, analytics)

    @JvmStatic fun log(prefix: StringBuilder, name: String?, analytics: Analytics) = appendAndLog(prefix, name, analytics)

    @JvmStatic fun logFragment(prefix: StringBuilder, name: String?, analytics: Analytics) = appendAndLog(prefix, name, analytics)

    @JvmStatic fun logEvent(prefix: StringBuilder, name: String?, analytics: Analytics) = appendAndLog(prefix, name, analytics)

    @JvmStatic fun logAppended(prefix: StringBuilder, name: String?, analytics: Analytics) = appendAndLog(prefix, name, analytics)

    @JvmStatic fun trackScreen(prefix: StringBuilder, name: String?, analytics: Analytics) = appendAndLog(prefix, name, analytics)

    @JvmStatic fun logTo(prefix: StringBuilder, name: String?, analytics: Analytics) = appendAndLog(prefix, name, analytics)

    /**
     * Logs the given text as it is, with no builder involved.
     */
    @JvmStatic fun log(event: String, analytics: Analytics) = analytics.log(event)
}
