package app.ui5

import app.heartbeat.Flags

/** Switches read under the names the puzzles screen and the trading emotes use. */
object AppFlags {
    /**
     * Set once the puzzles screen is made: from then on, in the puzzles mode, the nation and league
     * filters offer only the puzzle's players (Flags.restrictPuzzleFilters).
     */
    var puzzlesOpened: Boolean
        get() = Flags.restrictPuzzleFilters
        set(value) { Flags.restrictPuzzleFilters = value }

    /** While the filters are limited to the puzzle's players, a new puzzle starts with a cleared players' filter. */
    val resetMarketFilter: Boolean get() = Flags.restrictPuzzleFilters

    /** Whether the partner's trading emotes and quick messages are shown: the chat setting (AppState.chatEnabled). */
    val emotesEnabled: Boolean get() = app.state.AppState.chatEnabled
}
