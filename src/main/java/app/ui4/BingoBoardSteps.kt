package app.ui4

/*
 * The summary board's reveal steps, under the names its sections post them by: each section
 * schedules the next, from the ratings (startAnimation) to the continue button.
 */

/**
 * Kind 1, posted as the bingos title has faded in: the bingo displays pop in. Kind 2, posted once
 * the total has counted up: the reveal's end (explosions, the continue and squad buttons).
 */
class VersusViewAction(private val owner: BingoPanelHolder, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = if (kind == 1) BingoDisplayAction(owner, 1)() else ZenneTecViewFunction(owner, 2)()
}

/** Posted once the bingos' points are shown: the chemistry section. */
typealias VersusViewCallback = ChemistryStatsAction

/** Posted once the second bonus's points are shown: the bingos section. */
typealias DuosVersusAction = BingoLazyInitializer

/** Posted as the chemistry section has faded in: both chemistry counters and bars. */
typealias ChemistryBarsAction = TeamChemistryViews

/** Posted after the chemistry multipliers: both totals count to their final points. */
typealias ChemicalRewardUpdater = TeamScoreAction

/** The right side's bingo count, raised as each right display pops in. */
typealias SquadUpdateAction = app.ui2.BingoRoundAction
