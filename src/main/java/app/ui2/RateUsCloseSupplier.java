/*
 * Adapts a RatingDialog to a Kotlin Function0. Kind 0 returns the botBack view, and any other kind
 * logs the rate_us_closed analytics event, then calls show on the dialog and returns Unit.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.market.FragmentNavigator;

public final class RateUsCloseSupplier implements Function0 {
    public final int kind;
    public final RatingDialog owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.botBack);
            default:
                FragmentNavigator.logAnalyticsEvent("rate_us_closed");
                this.owner.show();
                return Unit.INSTANCE;
        }
    }

    public RateUsCloseSupplier(RatingDialog ratingDialog, int i) {
        this.kind = i;
        this.owner = ratingDialog;
    }
}
