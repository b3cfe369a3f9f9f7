package app.dotd

import app.challenge3.TeamNames

/** Nation names by numeric nation id, read from the team-name table's "nation_<id>" entries. */
object NationNames {
    val nationNames: Map<Int, String> by lazy {
        TeamNames.namesById.entries
            .filter { it.key.startsWith("nation_") }
            .mapNotNull { entry -> entry.key.removePrefix("nation_").toIntOrNull()?.let { it to entry.value } }
            .toMap()
    }
}
