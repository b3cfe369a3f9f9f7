package app.timing

import app.ui3.HandlerUtils

/** Time spans as the touch listeners measure them. */
object TimeUtils {
    /** Seconds since a wall-clock start in ms, e.g. a press that began 400 ms ago gives 0.4. */
    fun elapsedSeconds(startMs: Long): Float = HandlerUtils.secondsSince(startMs)
}
