/*
 * Applies an invite or friend action for one opponent, chosen by the constructor's index. Both
 * branches first pass the opponent to the invites helper's blockFriend, then refresh whichever
 * trading fragment AppServices currently holds. Index 0 updates the friends fragment's recent and
 * favorites lists and clears its selection. Any other index updates the invites fragment and then
 * deletes the matching invite document from Firestore.
 */
package app.adapters;

import android.widget.BaseAdapter;

import app.draft.AppServices;
import app.bonus.OpponentInfo;
import app.state.AppState;
import app.online2.FriendsStore;
import app.trading.TradingInvitesFragment;
import app.trading.TradingFriendsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InviteAcceptAction implements Function0 {
    public final int index;
    public final OpponentInfo owner;

    public InviteAcceptAction(OpponentInfo owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                OpponentInfo info = owner;
                AppServices.getOnlineInvitesHelper().blockFriend(info);
                // The friends fragment is read again from AppServices before each step and
                // null-checked each time, so a missing fragment or adapter skips only that
                // refresh.
                TradingFriendsFragment tradingFriendsFragment1 = AppServices.tradingFriendsFragment;
                if (tradingFriendsFragment1 != null) {
                    BaseAdapter recentAdapter = tradingFriendsFragment1.getRecentAdapter();
                    if (recentAdapter != null) {
                        recentAdapter.notifyDataSetChanged();
                    }
                }
                TradingFriendsFragment tradingFriendsFragment2 = AppServices.tradingFriendsFragment;
                if (tradingFriendsFragment2 != null) {
                    BaseAdapter favoritesAdapter = tradingFriendsFragment2.getFavoritesAdapter();
                    if (favoritesAdapter != null) {
                        favoritesAdapter.notifyDataSetChanged();
                    }
                }
                TradingFriendsFragment tradingFriendsFragment3 = AppServices.tradingFriendsFragment;
                if (tradingFriendsFragment3 != null) {
                    tradingFriendsFragment3.clearSelection(true);
                }
                return Unit.INSTANCE;
            }
            default: {
                FriendsStore onlineInvitesHelper = AppServices.getOnlineInvitesHelper();
                OpponentInfo info = owner;
                onlineInvitesHelper.blockFriend(info);
                // The invites fragment is fetched fresh for each step. When it is absent, neither
                // refresh runs, but the Firestore delete below still does.
                TradingInvitesFragment inviteListView1 = AppServices.INSTANCE.getTradingInvitesF();
                if (inviteListView1 != null) {
                    BaseAdapter invitesAdapter = inviteListView1.getInvitesAdapter();
                    if (invitesAdapter != null) {
                        invitesAdapter.notifyDataSetChanged();
                    }
                }
                TradingInvitesFragment inviteListView2 = AppServices.INSTANCE.getTradingInvitesF();
                if (inviteListView2 != null) {
                    inviteListView2.refreshViews(true);
                }
                // Delete the invite document onlineInvites/<own uid>/invites/<sender uid>
                AppState.getFirestore()
                        .collection("onlineInvites")
                        .document(AppServices.getAuthHelper().getUserId())
                        .collection("invites")
                        .document(info.uid)
                        .delete();
                return Unit.INSTANCE;
            }
        }
    }
}
