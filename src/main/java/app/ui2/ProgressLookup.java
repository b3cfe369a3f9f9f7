/*
 * For a VoteDialogView, kind 0 calls castVote with "b" and yields Unit. Kinds 1, 2 and 3 return
 * the txtTime, txtSimulation and container views, and any other kind returns progressBar.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProgressLookup
        implements Function0<Object> {

    public final int kind;
    public final VoteDialogView owner;

    public ProgressLookup(VoteDialogView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        VoteDialogView view = owner;
        int which = kind;
        if (which == 0) {
            view.castVote("b");
            return Unit.INSTANCE;
        }
        if (which == 1) return view.findViewById(R.id.txtTime);
        if (which == 2) return view.findViewById(R.id.txtSimulation);
        if (which == 3) return view.findViewById(R.id.container);
        return view.findViewById(R.id.progressBar);
    }
}
