/*
 * Returns a child view of a GaldeRexShootDialog picked by the constructor's kind: 0 gives the card
 * view, 1 the playerDiff view, and any other value the myTeamUniform view. No kind changes any
 * state.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class CardLookup
        implements Function0<Object> {

    public final int kind;
    public final GaldeRexShootDialog owner;

    public CardLookup(GaldeRexShootDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        GaldeRexShootDialog view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.card);
        if (which == 1) return view.findViewById(R.id.playerDiff);
        return view.findViewById(R.id.myTeamUniform);
    }
}
