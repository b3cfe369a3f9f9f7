package app.content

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
)
