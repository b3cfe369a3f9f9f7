/*
 * Lazily looks up a PlayerPickFragment's GradientView (kind 0) or ImageView (any other kind) in
 * its root view, so one class serves two lazy values.
 */
package app.mainmenu;

import android.widget.ImageView;

import com.jaldavan.madfut.customViews.GradientView;

import kotlin.jvm.functions.Function0;

public final class HeaderViewFinder implements Function0 {
    public final int kind;
    public final PlayerPickFragment fragment;

    public HeaderViewFinder(PlayerPickFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (GradientView) this.fragment.getRootView().findViewById(2131297218);
            // Any nonzero kind returns the ImageView.
            default:
                return (ImageView) this.fragment.getRootView().findViewById(2131296468);
        }
    }
}
