package app.market

import app.bonus.ConfigState

// The forms PlayerFilter calls on the app's stores.

/** The stored "likes,dislikes" entry of each player, by player id, as the likes sort reads it. */
internal fun ConfigState.likesByPlayer(): Map<String, String> = likes
