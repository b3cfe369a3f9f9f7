package app.squad

import app.ui5.AppUtils

/** The player pools the trade messages' collection percent is taken from: the players owned out of the level's players. */
object PoolRegistry {
    val availablePlayers: List<com.jaldavan.madfut.realm.Player> get() = PlayerCache.collectedPlayers()
    val allPlayers: List<com.jaldavan.madfut.realm.Player> get() = PlayerCache.allPlayers
}

/** Counts in the trade messages, with thousands separators (12,345). */
object NumberStrings {
    fun format(value: Int): String = AppUtils.formatWithCommas(value)
}

/** A recent trading partner, as the friends store keeps them (uid, toMap). */
typealias FriendEntry = app.bonus.OpponentInfo

/** The invite's loading dialog slides away once the trading screen has opened (show() toggles it out, as ConnectingOverlayNames' clear/refresh). */
fun app.ui4.OnlineLoadingDialog.hideLoading() = show()
