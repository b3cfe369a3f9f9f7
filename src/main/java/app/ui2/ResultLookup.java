/*
 * Bound to a VoteView, kinds 0 to 2 return the btnOK, txtTime and txtQuestion views. Every other
 * kind calls castVote with "a" on the owner and yields Unit, so an unexpected kind triggers that
 * call.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResultLookup
        implements Function0<Object> {

    public final int kind;
    public final VoteView owner;

    public ResultLookup(VoteView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        VoteView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.btnOK);
        if (which == 1) return view.findViewById(R.id.txtTime);
        if (which == 2) return view.findViewById(R.id.txtQuestion);

        view.castVote("a");
        return Unit.INSTANCE;
    }
}
