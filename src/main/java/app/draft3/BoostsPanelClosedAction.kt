package app.draft3

/**
 * Posted by hideBoostPanel once the boosts panel has slid away (kind 2, the only one built): the
 * panel is closed and the match clock, stopped when it opened, runs again.
 */
class BoostsPanelClosedAction(val screen: GaldeRexMatchFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        screen.boostsOpen = false
        screen.startCountdown()
        return Unit
    }
}
