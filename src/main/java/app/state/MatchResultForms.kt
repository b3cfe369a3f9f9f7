package app.state

import app.telderix.MelreNexState

/** Matches with the final team (every stage done and upgraded) pay the boosted LTM points. */
fun MelreNexState.isBoosted(): Boolean = isMaxLevel()
