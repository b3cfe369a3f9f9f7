package app.draft

import app.state.AppState

/**
 * The confirm action of the Duos top bar's "QUIT MATCH" dialog (DraftFlowFactory kind 5). Kind 3,
 * the only one built, leaves the online room (unless the opponent is the AI) and exits the Duos
 * draft the bar belongs to.
 */
class MatchActionFactory(val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (!AppState.aiMode) AppServices.onlineMatchmakerHelper.leaveRoom()
        AppServices.zalbeDorFragment.exitDraft()
        return Unit
    }
}
