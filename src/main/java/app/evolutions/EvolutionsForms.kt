package app.evolutions

/** The evolution a screen shows, by its id: the list reloads only when another one was opened. */
internal val challenge.SbcChallenge.version: Int get() = challengeId
