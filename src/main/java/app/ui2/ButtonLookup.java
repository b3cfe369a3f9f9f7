/*
 * Bound to a VoteDialogView and a kind set once in the constructor, invoke() either calls castVote
 * with "c" (kind 0, yielding Unit) or returns one child view. Kinds 1 and 2 pick backgroundTeamA
 * and line1, and any other kind falls back to txtDontUpgrade.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ButtonLookup
        implements Function0<Object> {

    public final int kind;
    public final VoteDialogView owner;

    public ButtonLookup(VoteDialogView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        VoteDialogView view = owner;
        int which = kind;
        if (which == 0) {
            view.castVote("c");
            return Unit.INSTANCE;
        }
        if (which == 1) return view.findViewById(R.id.backgroundTeamA);
        if (which == 2) return view.findViewById(R.id.line1);
        return view.findViewById(R.id.txtDontUpgrade);
    }
}
