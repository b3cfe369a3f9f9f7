package app.adapters

import app.market.FragmentNavigator
import app.state.AppState

/**
 * This must run before navigating, since condition binding reads AppState.selectedEvo.
 */
fun CardPanelHolder.evoListener() {
    AppState.selectedEvo = evo
    FragmentNavigator.showFragment(6, "Evos")
}
