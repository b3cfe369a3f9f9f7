package app.ui4

import app.draft3.GaldeRexFragment
import app.market.FragmentNavigator

/** The cup screen's play step (kind 13): the squads of the coming match are shown before it starts. */
class PlayOverlayCallback(private val owner: GaldeRexFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        FragmentNavigator.showFragment(6, "GaldeRexSquads")
        return Unit
    }
}
