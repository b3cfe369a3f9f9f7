/*
 * Resolves one of four views under a squad builder fragment's root view, picked by the int id
 * fixed at construction. Each invoke repeats the findViewById call, and the cast fixes the view
 * type each id must have.
 */
package app.squad2;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class DetailViewLookup implements Function0 {
    public final int id;
    public final SquadBuilderFragment fragment;

    public DetailViewLookup(SquadBuilderFragment squadBuilderFragment, int i) {
        this.id = i;
        this.fragment = squadBuilderFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return (FrameLayout) this.fragment.requireRootView().findViewById(2131297670);
            case 1:
                return (TextView) this.fragment.requireRootView().findViewById(2131297234);
            case 2:
                return (ImageView) this.fragment.requireRootView().findViewById(2131296791);
            // Any id other than 0, 1 or 2 returns the HorizontalScrollView, so out-of-range ids
            // never fail here.
            default:
                return (HorizontalScrollView) this.fragment.requireRootView().findViewById(2131296459);
        }
    }
}
