/*
 * Either disables touch on a GaldeRexButton or returns its up-to TextView, depending on the index
 * fixed at construction.
 */
package app.ui.views;

import android.widget.TextView;

import app.ui3.ViewExtensions;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.GaldeRexButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GaldeRexHideLookup implements Function0 {
    public final int index;

    public final GaldeRexButton button;

    public GaldeRexHideLookup(GaldeRexButton button, int index) {
        this.index = index;
        this.button = button;
    }

    @Override
    public final Object invoke() {
        // Index 0 performs a side effect and returns Unit; invoking it again just disables touch
        // again. Every non-zero index is a plain lookup with no side effect.
        switch (index) {
            case 0:
                int zero = GaldeRexButton.zero;
                ViewExtensions.setTouchEnabled(button, false);
                return Unit.INSTANCE;
            default:
                int zero2 = GaldeRexButton.zero;
                return (TextView) button.findViewById(R.id.upTo);
        }
    }

}
