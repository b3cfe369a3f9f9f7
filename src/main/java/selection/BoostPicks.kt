package selection

import app.match.GameSession

/** The boosts a side will draw during the match, in a random order. */
fun pickBoosts(pool: List<GameSession.Mode>): List<GameSession.Mode> = pool.shuffled()
