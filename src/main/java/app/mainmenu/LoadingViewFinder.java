/*
 * Lazily looks up a DetailFragment's RecyclerView (kind 0) or ProgressBar (any other kind) in its
 * root view, as a Function0 whose branch is fixed at construction.
 */
package app.mainmenu;

import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

public final class LoadingViewFinder implements Function0 {
    public final int kind;
    public final DetailFragment fragment;

    public LoadingViewFinder(DetailFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (RecyclerView) this.fragment.getRootView().findViewById(2131297853);
            // Any nonzero kind returns the ProgressBar.
            default:
                return (ProgressBar) this.fragment.getRootView().findViewById(2131298468);
        }
    }
}
