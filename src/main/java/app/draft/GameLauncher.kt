package app.draft

import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode

/**
 * Opens the game screen of the mode just applied (AppState.mode), where its game starts; modes
 * without a game screen of their own open their menu.
 */
class GameLauncher {
    fun launch() {
        FragmentNavigator.showFragment(6, when (AppState.mode) {
            GameMode.draft -> "Draft"
            GameMode.draftPuzzles -> "DraftPuzzles"
            GameMode.fatalDraft -> "FatalDraft"
            // A draft cup's squad is drafted ("BUILD DRAFT" on the cup screen).
            GameMode.galdeRex -> "Draft"
            GameMode.melreNex -> "MelreNex"
            else -> "MainMenu"
        })
    }
}
