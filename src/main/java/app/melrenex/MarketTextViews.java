/*
 * Returns one of three promo or league warning views from the fragment's root view, chosen by
 * kind. The lookup is repeated on every invoke.
 */
package app.melrenex;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class MarketTextViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final TeldeRixLtmFragment owner;

    public MarketTextViews(TeldeRixLtmFragment teldeRixLtmFragment, int i) {
        this.kind = i;
        this.owner = teldeRixLtmFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.owner.getRootView().findViewById(R.id.promoText);
            case 1:
                // leagueWarning is returned as plain View, with no cast.
                return this.owner.getRootView().findViewById(R.id.leagueWarning);
            // Kind 2 and any other unlisted value return leagueWarningText.
            default:
                return (TextView) this.owner.getRootView().findViewById(R.id.leagueWarningText);
        }
    }
}
