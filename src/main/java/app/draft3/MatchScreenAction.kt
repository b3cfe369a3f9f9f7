package app.draft3

/**
 * Posted by showSubs once the substitute buttons have slid away (kind 3, the only one built): the
 * substitution choice is over, so the match clock runs again.
 */
class MatchScreenAction(val screen: GaldeRexMatchFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        screen.startCountdown()
        return Unit
    }
}
