package app.ui5

import app.state.AppState

/** The tutorial's running state, as the squad screens read it. */
object TutorialState {
    val isRunning: Boolean get() = AppState.tutorialActive
}
