package app.melrenex;

import app.telderix.TeldeRixMenuFragment;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

/**
 * Supplies the market field or its text from a TeldeRixMenuFragment's view.
 */
public final class MarketFooterViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final TeldeRixMenuFragment owner;

    public MarketFooterViews(TeldeRixMenuFragment teldeRixMenuFragment, int i) {
        this.kind = i;
        this.owner = teldeRixMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.getView().findViewById(R.id.marketField);
            // Every kind other than 0 returns the text view.
            default:
                return (TextView) this.owner.getView().findViewById(R.id.marketText);
        }
    }
}
