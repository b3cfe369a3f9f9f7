package app.ui;

import android.widget.ListView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One class serves two roles on an InviteListView. Kind 0 finds its list view; any other kind
 * calls refresh(true) and returns Unit, so it acts as a refresh callback.
 */
public final class ListViewLookup implements Function0 {
    public final int kind;
    public final InviteListView owner;

    public ListViewLookup(InviteListView inviteListView, int kind) {
        this.kind = kind;
        this.owner = inviteListView;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        InviteListView inviteListView = this.owner;
        switch (i) {
            case 0:
                return (ListView) inviteListView.getRootView().findViewById(2131297674);
            default:
                // Each invoke triggers a fresh refresh; nothing guards against repeated calls.
                inviteListView.refresh(true);
                return Unit.INSTANCE;
        }
    }
}
