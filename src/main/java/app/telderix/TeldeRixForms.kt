package app.telderix

import app.match.GaldeRexManager

/** The nation ids whose badges away squads are drawn with. */
val GaldeRexManager.badgeIds: List<Int> get() = badgeNumbers
