/*
 * Splits card ratings into seven stages coded 0 to 6, each with a rating range, an icon limit, a
 * gold pick range and its neighbouring stages.
 */
package app.state

enum class RatingStage(val raw: Int) {
    stage78(0), stage81(1), stage83(2), stage85(3), stage87(4), stage89(5), stage99(6);

    val bounds: IntRange get() = when (this) {
        // Only this lower bound depends on AppState.cardLimitBase. The stage ranges above run
        // contiguously from 79 to 99.
        stage78 -> IntRange(AppState.cardLimitBase, 78)
        stage81 -> 79..81
        stage83 -> 82..83
        stage85 -> 84..85
        stage87 -> 86..87
        stage89 -> 88..89
        stage99 -> 90..99
    }

    val iconLimit: Int get() = when (this) {
        stage85 -> 2
        stage87 -> 3
        stage89 -> 4
        stage99 -> 11
        else -> 2
    }

    /**
     * Steps by raw code and stays at stage99 past the last stage; previousStage likewise stays at
     * stage78.
     */
    val nextStage: RatingStage get() = values().firstOrNull { it.raw == raw + 1 } ?: stage99
    val pickGoldRange: IntRange get() = when (this) {
        stage78 -> IntRange(76, 78)
        stage81 -> 80..81
        stage83 -> 82..83
        stage85 -> 84..85
        stage87 -> 86..87
        stage89 -> 88..89
        stage99 -> 90..90
    }

    val previousStage: RatingStage get() = values().firstOrNull { it.raw == raw - 1 } ?: stage78

    /**
     * Reads the two digits at the end of the name, so stage85 gives 85.
     */
    val rating: Int get() = name.takeLast(2).toInt()

    companion object
}
