/*
 * Names league categories and gives each one a gradient of three hex colors through
 * categoryColors. The list is built in a when on every read.
 */
package app.model

/**
 * League categories, each with a gradient of 3 hex colors.
 */
enum class League {
    none,
    epl,
    laliga,
    bundesliga,
    seriea,
    ligue1,
    ucl,
    europa,
    conference,
    international,
    other;

    /**
     * The 3 hex colors of the league's gradient.
     */
    val categoryColors: List<String>
        get() = when (this) {
            // Each constant has its own list except none and other, which share one. The when is
            // exhaustive, so a new constant won't compile until it is given colors.
            epl -> listOf("#06E5F6", "#4C97FF", "#AC00FF")
            laliga -> listOf("#FF4B44", "#FF4B44", "#00001B")
            bundesliga -> listOf("#F2081E", "#96030F", "#FFFFFF")
            seriea -> listOf("#1D1561", "#1557D9", "#FFFFFF")
            ligue1 -> listOf("#263E6A", "#0A1B3B", "#BFEB0B")
            ucl -> listOf("#0405D5", "#149EE1", "#03FFFF")
            europa -> listOf("#F79300", "#FF4600", "#000000")
            conference -> listOf("#0CC327", "#036214", "#FFFFFF")
            international -> listOf("#02AFFD", "#252AF7", "#FFFFFF")
            none, other -> listOf("#7518F8", "#F700F8", "#FFFFFF")
        }
}
