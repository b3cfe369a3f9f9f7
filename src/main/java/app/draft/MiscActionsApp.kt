package app.draft

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Each action code either runs a side effect and returns Unit or builds and returns a value. Only
 * the kinds app code constructs are here (11, and 12 through the else branch, which returns the
 * penalty shoot-out lines); the others stay in MiscActionsInternals, which the build leaves out.
 */
class MiscActions(val action: Int) : () -> Any {
    override fun invoke(): Any = when (action) {
        11 -> {
            val format: DateFormat = SimpleDateFormat("dd-MM-yyyy")
            format.timeZone = TimeZone.getTimeZone("UTC")
            // Parsed in UTC, so the result is 978307200 seconds; a failed parse falls back to 0.
            val date: Date? = format.parse("01-01-2001")
            (date?.time ?: 0L) / 1000
        }
        else -> listOf(
            "There is nothing that separates the teams after 2 games, and it will go to a ^penalty shoot-out^!",
            "The teams finish level on aggregate, and it will be decided in a ^penalty shoot-out^!",
            "It ends AGGSCORE on aggregate after Extra Time, and it goes to a ^penalty-shootout^!",
            "The score is still level on aggregate, and we have a ^penalty shoot-out^ to see who will progress.",
            "We are heading to a ^penalty shoot-out^ after Extra Time ends without a goal."
        )
    }
}
