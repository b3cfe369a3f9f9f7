package app.ui4

import app.draft3.GaldeRexFragment
import app.market.FragmentNavigator

/**
 * The cup screen's play step (kind 13): the drafted squad becomes the user's cup team, rated
 * against the opponents (DeferredAction kind 5), and the squads of the coming match are shown
 * before it starts.
 */
class PlayOverlayCallback(private val owner: GaldeRexFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        app.core.squadbuilder.DeferredAction(app.draft.AppServices.CURRENT_DRAFT_CUP, 5)()
        return Unit
    }
}
