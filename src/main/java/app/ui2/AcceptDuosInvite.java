/*
 * Accepts the duos invite at a stored position. It refreshes the menu, marks the user as invitee
 * rather than inviter, records an acceptance event for the current mode, then sends the chosen
 * invite record.
 */
package app.ui2;

import app.draft.AppServices;
import app.duos.InviteSender;
import app.market.FragmentNavigator;
import app.models.OpponentRecord;
import app.state.AppState;
import app.state.GameMode;
import app.state.InviteType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AcceptDuosInvite implements Function0 {
    public final int index;

    public AcceptDuosInvite(int index) {
        super();
        this.index = index;
    }

    @Override
    public final Object invoke() {
        AppServices.getMenuHelper().refresh();
        AppState.isInviter = false;
        AppState.isInvitee = true;
        // Only these two modes get a tracked acceptance and a logged event; in any other mode both
        // are skipped, but the invite is still sent.
        if (AppState.mode == GameMode.zenneTec) {
            AppServices.getAppConfig().track(InviteType.zenneTecAcceptInvite);
            AppState.mode = GameMode.zenneTec;
            FragmentNavigator.logEvent("pack_duos_selected_online");
        } else if (AppState.mode == GameMode.zalbeDor) {
            AppServices.getAppConfig().track(InviteType.zalbeDorAcceptInvite);
            AppState.mode = GameMode.zalbeDor;
            FragmentNavigator.logEvent("draft_duos_selected_online");
        }
        AppServices.getInvitesModel();
        // The entry at index must be an OpponentRecord, or the cast throws ClassCastException
        // before anything is sent.
        InviteSender.send((OpponentRecord) AppServices.getInvitesModel().getInvites().get(index));
        return Unit.INSTANCE;
    }
}
