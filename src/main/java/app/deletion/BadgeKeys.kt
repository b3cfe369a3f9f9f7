package app.deletion

import app.state.AppState

/**
 * The user document's field names per game year: the latest year uses the plain name (the field
 * the sign-in load reads, e.g. "badgeName"), an earlier year prefixes its number ("26badgeName"),
 * as the local preferences key non-synced values by year.
 */
object BadgeKeys {
    fun keyFor(level: Int, name: String): String =
        if (level == AppState.validLevels.last()) name else "$level$name"
}
