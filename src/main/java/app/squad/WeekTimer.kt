/*
 * Computes countdowns in seconds from AppState's elapsed-seconds clock and anchor times read from
 * PrefsStore once, when the object initializes.
 */
package app.squad

import app.state.AppState
import app.model.StorageKey
import app.ui3.PrefsStore
import kotlin.math.abs

object WeekTimer {

    var midnightSeconds = PrefsStore.getInt(6, StorageKey.timeMidnight)
    var saturdaySeconds: Int = PrefsStore.getInt(6, StorageKey.timeSaturday6PM)
    /**
     * Fixed at initialization at one day (86400 s) after saturdaySeconds; assigning
     * saturdaySeconds later does not move it.
     */
    val weekEndSeconds = saturdaySeconds + 86400

    /**
     * The result lies in 1..86400. Example: elapsed 100000 and anchor 10000 give 90000 % 86400 =
     * 3600, so 82800 is returned.
     */
    fun secondsUntilDailyReset(): Int = 86400 - (abs(AppState.getElapsedSeconds() - saturdaySeconds) % 86400)

    /**
     * Uses the same scheme over a 604800-second week, so the result lies in 1..604800 and equals a
     * full week exactly at the anchor.
     */
    fun secondsUntilSaturday(): Int = 604800 - (abs(AppState.getElapsedSeconds() - saturdaySeconds) % 604800)

    fun secondsUntilWeekEnd(): Int = 604800 - (abs(AppState.getElapsedSeconds() - weekEndSeconds) % 604800)
}
