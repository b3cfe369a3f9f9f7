package app.draft

import app.ui2.LeagueTableAdapter

/** The press actions of list cell holders, chosen by kind. */
class HolderActionTask(private val holder: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // A league cell opens its league's table.
            else -> (holder as LeagueTableAdapter.LeagueCellHolder).openLeagueTable()
        }
    }
}
