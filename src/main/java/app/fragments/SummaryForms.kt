package app.fragments

import app.zallalin.ZallaLinManager

/**
 * The draft ranks are busy with a new week: the next week's ranks are stored and wait for the
 * claim of the last one, which refreshes the screen's menu itself.
 */
val ZallaLinManager.isActive: Boolean get() = ZallaLinManager.hasNextWeeklyRanks()
