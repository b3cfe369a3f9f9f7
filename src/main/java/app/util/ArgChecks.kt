package app.util

import app.ui3.HandlerUtils

/** The elapsed-time text of the load logs ("<n> ms" since a start timestamp), as HandlerUtils writes it. */
object ArgChecks {
    @JvmStatic fun formatDuration(startMs: Long): String = HandlerUtils.elapsedSince(startMs)
}
