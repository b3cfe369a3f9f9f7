package app.match

import app.content.SlotConfig

/**
 * The plays a match minute draws its chance from ([TeamLineup.plays]): for each of the left,
 * middle and right lanes one play with an assist and one without, a penalty, and the two plays
 * whose lane follows the scorer's (gsPosition) or the assister's (assPosition) position.
 *
 * A play's commentary keys are the texts of [CommentaryTexts] that fit it: a penalty takes the
 * texts that speak of a penalty or the spot, every other play the rest; a play without an assist
 * leaves out the texts that name the assister (ASS). A lane's scorers and assisters play on that
 * side (left: LW, LM, LB; right: RW, RM, RB; middle: ST, CAM, CM); the defending player and the
 * penalty and position plays list none, so any outfield player takes them.
 */
fun defaultPlays(): List<SlotConfig> {
    val lanePositions = mapOf(
        MatchCommentary.Lane.left to listOf("LW", "LM", "LB"),
        MatchCommentary.Lane.middle to listOf("ST", "CAM", "CM"),
        MatchCommentary.Lane.right to listOf("RW", "RM", "RB"),
    )
    val plays = ArrayList<SlotConfig>()
    for ((lane, positions) in lanePositions) {
        plays.add(play(lane, hasAssist = true, positions = positions))
        plays.add(play(lane, hasAssist = false, positions = positions))
    }
    plays.add(play(MatchCommentary.Lane.penalty, hasAssist = false, positions = emptyList()))
    plays.add(play(MatchCommentary.Lane.gsPosition, hasAssist = false, positions = emptyList()))
    plays.add(play(MatchCommentary.Lane.assPosition, hasAssist = true, positions = emptyList()))
    return plays
}

private fun isPenaltyText(text: String) =
    text.contains("penalty", ignoreCase = true) || text.contains("the spot", ignoreCase = true)

/** The keys of [texts] that fit a play: falls back to every key when none fits, so a draw never meets an empty list. */
private fun fittingKeys(texts: Map<Int, String>, penalty: Boolean, hasAssist: Boolean): List<Int> {
    val keys = texts.filter { (_, text) ->
        isPenaltyText(text) == penalty && (hasAssist || !text.contains("ASS"))
    }.keys.toList()
    return keys.ifEmpty { texts.keys.toList() }
}

private fun play(lane: MatchCommentary.Lane, hasAssist: Boolean, positions: List<String>): SlotConfig {
    val penalty = lane == MatchCommentary.Lane.penalty
    val periodTexts = CommentaryTexts.commentaryPeriod.mapValues { it.value.first }
    return SlotConfig(
        ids = fittingKeys(CommentaryTexts.commentaryDefenseStrings, penalty, hasAssist),
        altIds = fittingKeys(CommentaryTexts.commentarySaveStrings, penalty, hasAssist),
        extraIds = fittingKeys(CommentaryTexts.commentaryStrings, penalty, hasAssist),
        hiddenIds = fittingKeys(periodTexts, penalty, hasAssist),
        pinnedIds = fittingKeys(CommentaryTexts.commentaryCompanyStrings, penalty, hasAssist),
        enabled = hasAssist,
        location = lane,
        tags = if (hasAssist) positions else emptyList(),
        labels = positions,
        keys = emptyList(),
    )
}
