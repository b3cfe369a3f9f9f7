package app.draft

import app.market.FragmentNavigator

/**
 * The step back DraftPackActions 9 runs once ClickerGuard.lockFor has put up the black screen (as
 * StatsDispatcher 11 runs StatsDispatcher 8): the kind is FragmentNavigator.navigateAnimated's flags,
 * 7 being the plain animated back press.
 */
class GuardedAction(@JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        FragmentNavigator.navigateAnimated(kind, null)
        return Unit
    }
}
