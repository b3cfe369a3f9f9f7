package app.backup2

import app.squad.PlayerCache
import com.jaldavan.madfut.realm.Player

/** The newest cards of the current year's database, shown on the main menu's latest-cards button. */
object LatestCards {
    private var latest: List<Player> = emptyList()

    /** Takes the three newest players, rating breaking ties, as the latest-cards view does. */
    fun refresh() {
        latest = PlayerCache.allPlayers().sortedWith(compareByDescending<Player> { it.date }.thenByDescending { it.rating }).take(3)
    }

    fun players(): List<Player> = latest
}
