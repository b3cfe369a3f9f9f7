/*
 * Lazily looks up a MarketFragment's uncast view (kind 0) or ProgressBar (any other kind) in its
 * root view, searching again on each invoke.
 */
package app.mainmenu;

import android.widget.ProgressBar;

import kotlin.jvm.functions.Function0;

public final class SpinnerViewFinder implements Function0 {
    public final int kind;
    public final MarketFragment fragment;

    public SpinnerViewFinder(MarketFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.fragment.getRootView().findViewById(2131298572);
            // Any nonzero kind returns the ProgressBar.
            default:
                return (ProgressBar) this.fragment.getRootView().findViewById(2131298468);
        }
    }
}
