/*
 * Callback whose kind 0 branch switches on the owner's phase: it starts the current cup match,
 * routes to squad building, or starts a new tournament.
 */
package app.draft3

import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.GameMode
import app.ui4.PlayOverlayCallback
import app.ui5.setInteractive
import com.jaldavan.madfut.customViews.GaldeRexButton

/**
 * Kind 0 runs the main button for the current phase. Any other kind returns the GaldeRexButton
 * view instead.
 */
class GaldeRexClickAction(private val owner: GaldeRexFragment, private val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when(kind) {
            0 -> {
                when (owner.phase) {
                    GaldeRexFragment.DraftPhase.play -> AppServices.CURRENT_DRAFT_CUP.startMatch(PlayOverlayCallback(owner, 13))
                    GaldeRexFragment.DraftPhase.buildDraft -> {
                        // The knockout button is set non-interactive before navigating, in the
                        // buildDraft and startNewTournament phases only.
                        owner.knockoutButton.setInteractive(false)
                        // Routing order: an open SquadBuilder screen pops back to SavedSquads, an
                        // open Draft screen pops back to Draft, and only when neither is open is
                        // the galdeRex game mode opened.
                        if (ClickerGuard.isOpen("SquadBuilder")) FragmentNavigator.popTo(3, "SavedSquads")
                        else if (ClickerGuard.isOpen("Draft")) FragmentNavigator.popTo(3, "Draft")
                        else ClickerGuard.openGameMode(GameMode.galdeRex)
                    }
                    GaldeRexFragment.DraftPhase.startNewTournament -> {
                        owner.knockoutButton.setInteractive(false)
                        owner.startNewTournament()
                    }
                }
                // Kind 0 hands back Unit rather than a view.
                return Unit
            }
            else -> return owner.rootView.findViewById<GaldeRexButton>(2131297780)
        }
    }
}
