package app.online2

import app.backup2.CoinValues
import com.jaldavan.madfut.realm.Player

// The forms the trading code calls on the duplicates helper (AppServices.duplicatesHelper, the
// CoinValues that sums the owned players' stored quantities).

/** The duplicates the trade intro sends (field "k"): the total of the last recalculateTotal. */
internal val CoinValues.duplicateCount: Int get() = total

/** The players given away in a finished trade each take one copy off their stored quantity. */
internal fun CoinValues.recordSoldPlayers(players: List<Player>) = CoinValues.decrementUsage(players)
