package app.adapters

import app.autoclick.FragmentNavigator
import app.model.AppState

/**
 * This must run before navigating, since condition binding reads AppState.selectedEvo.
 */
fun CardPanelHolder.evoListener() {
    AppState.selectedEvo = evo
    FragmentNavigator.showFragment(6, "Evos")
}
