/*
 * Kinds 0 to 2 return views from a VoteView; any other kind closes the vote dialog with a slide
 * animation. Before closing, it clears the helper's currentVote and removes the stored vote under
 * StorageKey.vote. It does this only when the helper's current vote has the same id as the one
 * this view shows, so closing a different vote leaves the pending one in place.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.draft.AppServices;
import app.model.AnimationType;
import app.model.StorageKey;
import app.ui3.PrefsStore;
import votes.VoteModel;

public final class VoteSlideAction implements Function0 {
	
	public final int kind;
	public final VoteView owner;
	
	public VoteSlideAction(VoteView owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: { 
                Object obj = owner.findViewById(2131298656);
                return obj;
            }
            case 1: {
                Object obj = (TextView) owner.findViewById(2131298308);
                return obj;
            }
            case 2: {
                Object obj = owner.findViewById(2131298246);
                return obj;
            }
            default: {
                VoteModel vote = AppServices.getTeldeRixFragmentHelper().currentVote;
                // currentVote is checked for null first because it may already be cleared.
                // owner.vote is read without a guard, so it must be set.
                if (vote != null && owner.vote.id == vote.id) {
                    AppServices.getTeldeRixFragmentHelper().currentVote = null;
                    PrefsStore.remove2(StorageKey.vote);
                }
                // The dialog is hidden whether or not the stored vote matched.
                owner.hideDialog(AnimationType.slide);
                return Unit.INSTANCE;
            }
        }
    }
}
