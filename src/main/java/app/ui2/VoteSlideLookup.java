/*
 * For a VoteDialogView, kind 0 clears a matching pending vote and then hides the dialog with the
 * slide animation. Kinds 1 and 2 return the imgLeague and btnOK views, and any other value returns
 * txtQuestion.
 */
package app.ui2;

import app.draft.AppServices;
import app.model.AnimationType;
import app.model.StorageKey;
import app.ui3.PrefsStore;

import app.vote.VoteModel;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VoteSlideLookup
        implements Function0<Object> {

    public final int kind;
    public final VoteDialogView owner;

    public VoteSlideLookup(VoteDialogView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        VoteDialogView view = owner;
        int which = kind;
        if (which == 0) {
            VoteModel pending = AppServices.getTeldeRixFragmentHelper().pendingVote;
            // The pending vote is cleared, both in the helper's field and under StorageKey.vote in
            // PrefsStore, only when its id equals this dialog's vote id. A different pending vote
            // is kept, and the dialog still hides.
            if (pending != null && view.vote.id == pending.id) {
                AppServices.getTeldeRixFragmentHelper().pendingVote = null;
                PrefsStore.remove(StorageKey.vote);
            }

            view.hideDialog(AnimationType.slide);
            return Unit.INSTANCE;
        }

        if (which == 1) return view.findViewById(R.id.imgLeague);
        if (which == 2) return view.findViewById(R.id.btnOK);
        return view.findViewById(R.id.txtQuestion);
    }
}
