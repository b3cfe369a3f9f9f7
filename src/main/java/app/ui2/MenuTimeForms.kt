package app.ui2

import app.state.AppState
import app.ui5.AppUtils

/** The time left until this expiry (in elapsed seconds), as the largest unit: "5 Hrs", "Soon". */
fun Int.toTimeString(): String = AppUtils.formatDuration(this - AppState.getElapsedSeconds())
