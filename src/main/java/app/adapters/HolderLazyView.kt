package app.adapters

import app.market.FragmentNavigator
import app.state.AppState

/**
 * This must run before navigating, since condition binding reads AppState.rewardModel.
 */
fun CardPanelHolder.evoListener() {
    AppState.rewardModel = evo
    FragmentNavigator.showFragment(6, "Evos")
}
