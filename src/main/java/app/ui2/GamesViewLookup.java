/*
 * For a MatchResultView, kinds 0 and 2 return the lastFiveGames and uniform1 views, and any kind
 * other than 0 to 2 returns uniform2. Kind 1 instead schedules work and yields Unit at once.
 */
package app.ui2;

import app.market.FragmentNavigator;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GamesViewLookup
        implements Function0<Object> {

    public final int kind;
    public final MatchResultView owner;

    public GamesViewLookup(MatchResultView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        MatchResultView view = owner;
        int which = kind;
        if (which == 0) return view.findViewById(R.id.lastFiveGames);

        if (which != 1) {
            if (which == 2) return view.findViewById(R.id.uniform1);
            return view.findViewById(R.id.uniform2);
        }

        // The MatchResultCallback with kind 2 is handed to postDelayedOnMain with a delay of 300,
        // so it does not run inside this call.
        FragmentNavigator.postDelayedOnMain(300, new MatchResultCallback(view, 2));
        return Unit.INSTANCE;
    }
}
