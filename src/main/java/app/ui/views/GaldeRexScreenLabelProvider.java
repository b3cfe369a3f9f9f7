/*
 * Deferred view lookup on a GaldeRexKnockoutScreen with three outcomes chosen by the constructor's
 * index. Nothing is cached, so calling invoke twice searches the view tree twice.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen;

import kotlin.jvm.functions.Function0;

/**
 * Resolves GaldeRexKnockoutScreen views by index. 0 and 1 give ImageViews, and any other value
 * gives the TextView. Callers cast the Object result to match.
 */
public final class GaldeRexScreenLabelProvider implements Function0 {

    /**
     * 0 and 1 select distinct ImageViews, while 2, -1 or any larger value all select the TextView.
     */
    public final int index;
    public final GaldeRexKnockoutScreen screen;

    public GaldeRexScreenLabelProvider(GaldeRexKnockoutScreen galdeRexKnockoutScreen, int i2) {
        this.index = i2;
        this.screen = galdeRexKnockoutScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                int i2 = GaldeRexKnockoutScreen.DEFAULT_VALUE;
                return (ImageView) this.screen.findViewById(2131296752);
            case 1:
                int i3 = GaldeRexKnockoutScreen.DEFAULT_VALUE;
                return (ImageView) this.screen.findViewById(2131297208);
            default:
                int i4 = GaldeRexKnockoutScreen.DEFAULT_VALUE;
                // If a caller built the instance with index 2 and casts the result to ImageView,
                // the cast throws only when the view exists; a null result casts to any type.
                return (TextView) this.screen.findViewById(2131297211);
        }
    }
}
