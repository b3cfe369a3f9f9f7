package unnamed

import app.lineup.AiModeOverlay

/** Runs the task once the fatal screen's overlay (black backdrop and banner) has faded in. */
fun AiModeOverlay.post(task: Runnable) = showOverlay { task.run() }
