/*
 * Kind 2 sends the user's choice for the VoteView's vote. When votesA is not -1, it refreshes the
 * shown results, then writes a map of voteId and option through AppState.getFirestore(), under
 * "votesQueue" and the auth helper's user id. Other kinds return views.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.draft.AppServices;
import app.state.AppState;

public final class VoteSubmitAction implements Function0 {
	
	public final int kind;
	public final VoteView owner;
	
	public VoteSubmitAction(VoteView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = (ImageView) this.owner.findViewById(2131296836);
                return obj;
            }
            case 1: {
                Object obj = (TextView) this.owner.findViewById(2131297647);
                return obj;
            }
            case 2: {
                VoteView _this_ = this.owner;
                // When votesA is -1, both the refresh and the write are skipped and Unit is still
                // returned, so nothing is sent in that state.
                if (_this_.votesA != -1) {
                    // The results are refreshed before the write, so the view updates without
                    // waiting on the remote call.
                    _this_.refreshResults();
                    H6.k_2[] pairs = new H6.k_2[2];
                    // The vote id is sent as a string: id 42 becomes "42". myOption is sent as it
                    // is.
                    pairs[0] = new H6.k_2<>("voteId", String.valueOf(_this_.vote.id));
                    pairs[1] = new H6.k_2<>("option", _this_.myOption);
                    Map map = I6.J_2.i(pairs);
                    AppState.getFirestore().a("votesQueue").i(AppServices.getAuthHelper().getUserId()).g((Map) map);
                }
                return Unit.INSTANCE;
            }
            default: {
                Object obj = (TextView) this.owner.findViewById(2131298623);
                return obj;
            }
        }
    }
}
