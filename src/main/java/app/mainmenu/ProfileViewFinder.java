/*
 * Lazily looks up a MarketFragment's ImageView (kind 0) or TextView (any other kind) in its root
 * view, as a Function0 whose branch is fixed at construction.
 */
package app.mainmenu;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class ProfileViewFinder implements Function0 {
    public final int kind;
    public final MarketFragment fragment;

    public ProfileViewFinder(MarketFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ImageView) this.fragment.getRootView().findViewById(2131296421);
            // Any nonzero kind returns the TextView.
            default:
                return (TextView) this.fragment.getRootView().findViewById(2131298660);
        }
    }
}
