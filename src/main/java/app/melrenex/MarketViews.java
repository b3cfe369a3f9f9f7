/*
 * Returns the leaderboard field for kind 0, or the leaderboard arrow for any other kind, from the
 * fragment's root view. Both are plain View, with no cast, and each call repeats the lookup.
 */
package app.melrenex;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class MarketViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final TeldeRixLtmFragment owner;

    public MarketViews(TeldeRixLtmFragment teldeRixLtmFragment, int i) {
        this.kind = i;
        this.owner = teldeRixLtmFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.getRootView().findViewById(R.id.leaderboardField);
            default:
                return this.owner.getRootView().findViewById(R.id.arrowLeaderboard);
        }
    }
}
