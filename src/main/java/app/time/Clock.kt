package app.time

/**
 * The app counts its time in seconds from a reference date, 2001-01-01 00:00 UTC (level 26's
 * DOTD start, 780685200 in these seconds, is Saturday 2025-09-27 17:00 UTC).
 */
object Clock {
    /** Unix seconds of the reference date. */
    val referenceSeconds: Lazy<Long> = lazy { 978307200L }
}
