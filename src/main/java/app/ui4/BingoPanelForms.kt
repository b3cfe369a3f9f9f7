package app.ui4

import app.ui3.DuosSquadTimerView

/** BingoPanelHolder's timer refresh, on the Draft Duos squad timer it now holds. */
fun DuosSquadTimerView.updateStats(b: Boolean) = updateSquad(b)
