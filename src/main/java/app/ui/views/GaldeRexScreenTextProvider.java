package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen;

import kotlin.jvm.functions.Function0;

/**
 * Resolves GaldeRexKnockoutScreen views by index. 0 gives a TextView, 1 the ImageView, and any
 * other value another TextView. Callers cast the Object result to match.
 */
public final class GaldeRexScreenTextProvider implements Function0 {

    public final int index;
    public final GaldeRexKnockoutScreen screen;

    public GaldeRexScreenTextProvider(GaldeRexKnockoutScreen galdeRexKnockoutScreen, int i2) {
        this.index = i2;
        this.screen = galdeRexKnockoutScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                int i2 = GaldeRexKnockoutScreen.DEFAULT_VALUE;
                return (TextView) this.screen.findViewById(2131297212);
            case 1:
                int i3 = GaldeRexKnockoutScreen.DEFAULT_VALUE;
                return (ImageView) this.screen.findViewById(2131297207);
            default:
                int i4 = GaldeRexKnockoutScreen.DEFAULT_VALUE;
                return (TextView) this.screen.findViewById(2131297210);
        }
    }
}
