package app.market

import app.bonus.ConfigState

// The forms PlayerFilter calls on the app's stores.

/** The stored "likes,dislikes" entry of each player, by player id, as the likes sort reads it. */
internal fun ConfigState.likesByPlayer(): Map<String, String> = likes

/** The card colours the server config ("excludedColors") keeps out of the searches; none when it lists none. */
internal val ConfigState.excludedColors: List<String>
    get() = (values["excludedColors"] as? List<*>)?.map { it.toString() } ?: emptyList()
