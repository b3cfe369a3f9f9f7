/*
 * Returns one child view of a VoteDialogView chosen by kind: 0 btnDontUpgrade, 1 votingProgress, 2
 * txtSocialNetworks, 3 btnNext, and any other value txtPercentageA. Unlike the other lookups here
 * on the same view type, no kind performs an action.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ResultTextLookup
        implements Function0<Object> {

    public final int kind;
    public final VoteDialogView owner;

    public ResultTextLookup(VoteDialogView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        VoteDialogView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.btnDontUpgrade);
        if (which == 1) return view.findViewById(R.id.votingProgress);
        if (which == 2) return view.findViewById(R.id.txtSocialNetworks);
        if (which == 3) return view.findViewById(R.id.btnNext);
        return view.findViewById(R.id.txtPercentageA);
    }
}
