/*
 * Defers a findViewById on a GaldeRexKnockoutScreen until invoke time; both branches return an
 * ImageView as an Object.
 */
package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen;

import kotlin.jvm.functions.Function0;

/**
 * Resolves one of two GaldeRexKnockoutScreen ImageViews. 0 gives the first, and any other value
 * gives the second.
 */
public final class GaldeRexScreenIconProvider implements Function0 {

    /**
     * Only 0 and not-0 are told apart, so 1 and 2 give the same view.
     */
    public final int index;
    public final GaldeRexKnockoutScreen screen;

    public GaldeRexScreenIconProvider(GaldeRexKnockoutScreen galdeRexKnockoutScreen, int i2) {
        this.index = i2;
        this.screen = galdeRexKnockoutScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                int i2 = GaldeRexKnockoutScreen.DEFAULT_VALUE;
                // The result is null if the screen holds no view with this id, and casting null
                // does not throw.
                return (ImageView) this.screen.findViewById(2131296753);
            default:
                int i3 = GaldeRexKnockoutScreen.DEFAULT_VALUE;
                return (ImageView) this.screen.findViewById(2131297206);
        }
    }
}
