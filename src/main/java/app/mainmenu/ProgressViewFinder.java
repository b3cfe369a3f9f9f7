/*
 * Lazily looks up a StoreFragment's ProgressBar (kind 0) or an uncast view (any other kind) in its
 * root view, searching again on each invoke.
 */
package app.mainmenu;

import android.widget.ProgressBar;

import kotlin.jvm.functions.Function0;

public final class ProgressViewFinder implements Function0 {
    public final int kind;
    public final StoreFragment fragment;

    public ProgressViewFinder(StoreFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ProgressBar) this.fragment.getRootView().findViewById(2131298468);
            // Any nonzero kind returns this view without a cast.
            default:
                return this.fragment.getRootView().findViewById(2131298572);
        }
    }
}
