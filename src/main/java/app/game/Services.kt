package app.game

import app.draft.AppServices
import app.telderix.FatalMatchFragment

/**
 * The fatal match the AI plays in, and the parts of it the AI reads: the top bar with the score,
 * the pick screen with the card and focus on show, the human's placed cards (left) and the AI's
 * (right).
 */
fun services(): FatalMatchFragment = AppServices.fatalFragment

fun FatalMatchFragment.matchState() = topBar
fun FatalMatchFragment.lazyCachedFlags() = pickScreen
fun FatalMatchFragment.positionedCards() = leftCards
fun FatalMatchFragment.lineupPositions() = rightCards
