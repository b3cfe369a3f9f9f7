package app.draft4

/**
 * The draft rating a draft league match weighs the user's draft against ([MatchSimulator]): a
 * draft rated at least [baseRating] - 2 (okay) adds 1 to the user's overall, [baseRating] + 1
 * (good) adds 2 and [baseRating] + 2 (amazing) adds 3. The draft rating is the mean rating of the
 * drafted starters and substitutes, so 85 marks a draft of mostly gold cards in the mid eighties.
 */
class DraftThresholds(val baseRating: Float = 85f)
