/*
 * Accepts a pending invite for the trading friend at the stored position. invoke resets the player
 * image helper, opens the player stats helper for the accept-invite room type, and switches app
 * state into that game mode with acceptingInvite set and invitingFriend cleared. It then logs an
 * analytics event and only after that hands the friend to FriendsStore.acceptInvite, so the state
 * is already set when accepting starts.
 */
package app.adapters;

import app.draft.AppServices;
import app.market.FragmentNavigator;
import app.bonus.OpponentInfo;
import app.state.AppState;
import app.state.GameMode;
import app.model.RoomType;
import app.online2.FriendsStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ZenneTecInviteAction implements Function0 {
    /**
     * Position in the invites helper's trading friends list. Unlike in the view lookups, it picks
     * a list entry rather than a case.
     */
    public final int index;

    public ZenneTecInviteAction(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        AppServices.getPlayerImageHelper().reset();
        AppServices.getPlayerStatsHelper().open(RoomType.zenneTecAcceptInvite);
        AppState.mode = GameMode.zenneTec;
        AppState.invitingFriend = false;
        AppState.acceptingInvite = true;
        FragmentNavigator.logAnalyticsEvent("pack_duos_selected_online");
        AppServices.getOnlineInvitesHelper();
        FriendsStore.acceptInvite((OpponentInfo) AppServices.getOnlineInvitesHelper().getTradingFriends().get(this.index));
        return Unit.INSTANCE;
    }
}
