package app.backup2

import app.time.Clock

/**
 * The DOTD calendar's clock: [timeOffset] is the app clock's reference date in Unix seconds and
 * [startTimestamp] the first DOTD day in app seconds (the one start date the code names, level
 * 26's Saturday 17:00 UTC), from which day and week indexes count.
 */
object DotdClock {
    val timeOffset: Lazy<Long> get() = Clock.referenceSeconds
    const val startTimestamp: Int = 780685200
}
