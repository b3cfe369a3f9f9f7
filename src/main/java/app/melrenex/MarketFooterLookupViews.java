/*
 * Looks up the market field or the market text in the club menu fragment's view, with kind 0
 * choosing the field. Each invoke repeats the lookup.
 */
package app.melrenex;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class MarketFooterLookupViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final FatalMyClubMenuFragment owner;

    public MarketFooterLookupViews(FatalMyClubMenuFragment fatalMyClubMenuFragment, int i) {
        this.kind = i;
        this.owner = fatalMyClubMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // If getView() returns null, either branch throws NullPointerException.
                return this.owner.getView().findViewById(R.id.marketField);
            // Any nonzero kind returns marketText.
            default:
                return (TextView) this.owner.getView().findViewById(R.id.marketText);
        }
    }
}
