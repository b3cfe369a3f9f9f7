/*
 * For a SquadRewardView, kind 0 returns the txtDuration view. Every other kind calls dismiss() on
 * the owner and yields Unit, so any kind other than 0 closes it.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CoverLookup
        implements Function0<Object> {

    public final int kind;
    public final SquadRewardView owner;

    public CoverLookup(SquadRewardView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        SquadRewardView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.txtDuration);

        view.dismiss();
        return Unit.INSTANCE;
    }
}
