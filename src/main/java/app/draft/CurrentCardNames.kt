package app.draft

import app.lineup.FatalDraft
import app.match.GaldeRexManager

/** The rewards of the cup being played (the star item of a league already won shows them, CurrentCardFinder kind 5). */
val GaldeRexManager.rewards get() = AppServices.galdeRex.rewards

/** The screen the fatal draft returns to (the sim button of the mode menu sets it, CurrentCardFinder kind 6). */
var FatalDraft.returnScreen: String
    get() = screen
    set(value) { screen = value }
