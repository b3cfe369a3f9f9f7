package app.content

import app.match.MatchCommentary

/**
 * Every field has a default, so SlotConfig() is disabled, empty and placed in the left lane.
 */
class SlotConfig(
    val ids: List<Int> = emptyList(),
    val altIds: List<Int> = emptyList(),
    val extraIds: List<Int> = emptyList(),
    val hiddenIds: List<Int> = emptyList(),
    val pinnedIds: List<Int> = emptyList(),
    val enabled: Boolean = false,
    val location: MatchCommentary.Lane = MatchCommentary.Lane.left,
    val tags: List<String> = emptyList(),
    val labels: List<String> = emptyList(),
    val keys: List<String> = emptyList(),
) {
    // The names the match simulation (app.match) reads a play by: the commentary keys of its
    // goal, save, defense, shot and miss-period texts, its positions and whether it has an assist.
    val goalKeys: List<Int> get() = pinnedIds
    val saveKeys: List<Int> get() = altIds
    val defenseKeys: List<Int> get() = ids
    val shotKeys: List<Int> get() = extraIds
    val periods: List<Int> get() = hiddenIds
    val hasAssist: Boolean get() = enabled
    val lane: MatchCommentary.Lane get() = location
    val primaryPositions: List<String> get() = labels
    val assistPositions: List<String> get() = tags
    val otherPositions: List<String> get() = keys
}
