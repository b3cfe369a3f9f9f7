/*
 * Lazy view lookup over a GaldeRexMatchSubButton that returns a TextView or an ImageView as an
 * Object. The caller's cast must match the index the instance was built with, or a
 * ClassCastException follows.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton;

import kotlin.jvm.functions.Function0;

/**
 * Resolves GaldeRexMatchSubButton children by index. 0 gives the TextView, and every other value
 * gives the ImageView.
 */
public final class GaldeRexMatchSubIconProvider implements Function0 {

    /**
     * Branch selector fixed at construction; only 0 is told apart from all other values.
     */
    public final int index;
    public final GaldeRexMatchSubButton button;

    public GaldeRexMatchSubIconProvider(GaldeRexMatchSubButton galdeRexMatchSubButton, int i) {
        this.index = i;
        this.button = galdeRexMatchSubButton;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                int i2 = GaldeRexMatchSubButton.DEFAULT_VALUE;
                return (TextView) this.button.findViewById(2131297939);
            default:
                int i3 = GaldeRexMatchSubButton.DEFAULT_VALUE;
                // A missing id gives null, which the cast passes through unchanged.
                return (ImageView) this.button.findViewById(2131296987);
        }
    }
}
