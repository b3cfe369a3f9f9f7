package app.text

/** Formats a player-chosen name for the leaderboard documents. */
object NameFormatter {
    /** The name in lower case, or null when nothing is left to show. */
    @JvmStatic
    fun format(name: String): String? = name.trim().lowercase().ifEmpty { null }
}
