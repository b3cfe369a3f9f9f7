/*
 * Lazily looks up one of three views in a DetailFragment's root view as a Function0: a ViewPager
 * for kind 0, a RecyclerView for kind 1 and an ImageView otherwise.
 */
package app.mainmenu;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.functions.Function0;

public final class TabViewFinder implements Function0 {
    public final int kind;
    public final DetailFragment fragment;

    public TabViewFinder(DetailFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ViewPager) this.fragment.getRootView().findViewById(2131298765);
            case 1:
                return (RecyclerView) this.fragment.getRootView().findViewById(2131296843);
            // Every kind other than 0 and 1, including negative ones, returns the ImageView.
            default:
                return (ImageView) this.fragment.getRootView().findViewById(2131297498);
        }
    }
}
