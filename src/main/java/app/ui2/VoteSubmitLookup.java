/*
 * Bound to a VoteDialogView, kind 0 calls castVote with "a", and kinds 1 and 2 return the
 * btnContinue and barB views. Kind 3 refreshes the results and queues the user's choice, and any
 * other kind returns the txtAdNetworks TextView.
 */
package app.ui2;

import android.widget.TextView;

import app.draft.AppServices;
import app.state.AppState;

import com.jaldavan.madfut.R;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VoteSubmitLookup
        implements Function0<Object> {

    public final int kind;
    public final VoteDialogView owner;

    public VoteSubmitLookup(VoteDialogView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        VoteDialogView view = owner;
        int which = kind;
        if (which == 0) {
            view.castVote("a");
            return Unit.INSTANCE;
        }
        if (which == 1) return view.findViewById(R.id.btnContinue);
        if (which == 2) return view.findViewById(R.id.barB);

        if (which == 3) {
            // A votesA value of -1 makes kind 3 do nothing, skipping both updateResults() and the
            // queued write.
            if (view.votesA == -1) return Unit.INSTANCE;
            view.updateResults();
            // Two pairs, voteId as a string and myOption as option, are gathered into a map. That
            // map is passed to the store from AppState.getFirestore() along with "votesQueue" and
            // the current user's id.
            H6.k_2[] pairs = new H6.k_2[2];
            String voteId = String.valueOf(view.vote.id);
            pairs[0] = new H6.k_2<>("voteId", voteId);
            pairs[1] = new H6.k_2<>("option", view.myOption);
            AppState.getFirestore().a("votesQueue").i(AppServices.getAuthHelper().getUserId()).g((Map) I6.J_2.i(pairs));
            return Unit.INSTANCE;
        }
        TextView adNetworks = (TextView)view.findViewById(R.id.txtAdNetworks);
        return adNetworks;
    }
}
