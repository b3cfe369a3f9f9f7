/*
 * Lazily looks up a StoreFragment's ImageView (kind 0) or RecyclerView (any other kind) in its
 * root view; each invoke searches again.
 */
package app.mainmenu;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

public final class ListViewFinder implements Function0 {
    public final int kind;
    public final StoreFragment fragment;

    public ListViewFinder(StoreFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ImageView) this.fragment.getRootView().findViewById(2131298673);
            // Any nonzero kind returns the RecyclerView.
            default:
                return (RecyclerView) this.fragment.getRootView().findViewById(2131298215);
        }
    }
}
