package app.draft

import app.market.FragmentNavigator

/**
 * Run through FragmentNavigator.runOrRestartApp when the draft cups menu is already on the back
 * stack (MenuLambda kind 4): kind 6, the only one built, goes back to that menu instead of
 * opening a second one.
 */
class RestartActionLambda(val kind: Int) : () -> Unit {
    override fun invoke() {
        FragmentNavigator.navigateAnimated(2, "DraftCupsMenu")
    }
}
