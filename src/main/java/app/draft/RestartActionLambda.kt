package app.draft

import app.market.FragmentNavigator

/**
 * Run through FragmentNavigator.runOrRestartApp when the draft cups menu is already on the back
 * stack (MenuLambda kind 4, the draft summary's Cups): the draft was built from a cup's BUILD
 * DRAFT. Kind 6, the only one built, shows that cup (the current one) again over the draft, so the
 * Draft entry stays below it and the cup plays the draft (as the Draft Leagues button plays the
 * pending league, StartupAction 8). Going back to the open menu would drop the Draft entry.
 */
class RestartActionLambda(val kind: Int) : () -> Unit {
    override fun invoke() {
        FragmentNavigator.showFragment(6, "GaldeRex")
    }
}
