package app.jalveto

import app.draft.AppServices
import com.jaldavan.madfut.realm.Player

/** The higher-or-lower game's extras: the gifts a pending gift draws from and the players added to its card pool. */
class JalveToConfig {
    /** Gift rewards by name; coins are named "coins_<thousands>k". */
    val rewards: List<String> = listOf("coins_1k", "coins_5k", "coins_10k")

    /** The current limited-time players (the ones the game's menu shows) join the pool of cards to guess. */
    val bonusPlayers: List<Player> get() = AppServices.ltmHelper.currentPlayers()
}
