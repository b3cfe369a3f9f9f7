/*
 * Counts the seconds until recurring resets, measured from anchor times read from preferences, by
 * folding the app's elapsed seconds into one-day or one-week periods.
 */
package app.backup2

import app.draft.MiscActions
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import kotlin.math.abs

object ResetTimes {
        val lazyInstance = lazy(MiscActions(11))
        var midnightTime: Int = PreferenceStore.getInt(StorageKey.timeMidnight, null, 6)
        var saturdayTime: Int = PreferenceStore.getInt(StorageKey.timeSaturday6PM, null, 6)
        /**
         * Computed once, one day after saturdayTime; assigning saturdayTime later does not move
         * it.
         */
        val saturdayEnd = saturdayTime + 86400

        fun secondsUntilDayReset(): Int {
            // For example, 90000 seconds past saturdayTime gives 90000 % 86400 = 3600, so 82800
            // remain. A remainder of zero returns the full 86400, never 0.
            return 86400 - (abs(AppState.getElapsedSeconds() - saturdayTime) % 86400)
        }

        fun secondsUntilWeeklyReset(): Int {
            return 604800 - (abs(AppState.getElapsedSeconds() - saturdayTime) % 604800)
        }

        /** The LTM market runs until the next weekly reset. */
        fun marketDuration(): Int = secondsUntilWeeklyReset()

        fun secondsUntilWeekEnd(): Int {
            return 604800 - (abs(AppState.getElapsedSeconds() - saturdayEnd) % 604800)
        }
    }
