/*
 * Lazily looks up a DetailFragment's RecyclerView (kind 0) or ImageView (any other kind) in its
 * root view; each invoke searches again.
 */
package app.mainmenu;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

public final class GridViewFinder implements Function0 {
    public final int kind;
    public final DetailFragment fragment;

    public GridViewFinder(DetailFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (RecyclerView) this.fragment.getRootView().findViewById(2131298466);
            // Any nonzero kind, not just 1, returns the ImageView.
            default:
                return (ImageView) this.fragment.getRootView().findViewById(2131298464);
        }
    }
}
