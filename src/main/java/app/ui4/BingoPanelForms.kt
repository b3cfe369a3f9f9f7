package app.ui4

import app.ui3.DuosSquadTimerView

/** BingoPanelHolder's timer refresh, on the Draft Duos squad timer it now holds. */
fun DuosSquadTimerView.updateStats(b: Boolean) = updateSquad(b)

/** The leagues section's named form of scheduleReveal: the delay, the section, and each side's points. */
fun BingoPanelHolder.scheduleReveal(delayedStartDuration: Int, fansDelay: Int, fansLeft: Int, fansRight: Int): Int =
    scheduleReveal(x = delayedStartDuration, y = fansDelay, start = fansLeft, end = fansRight)
