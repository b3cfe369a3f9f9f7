/*
 * Returns one of a GaldeRexButton's three TextViews, picked by the index fixed at construction: 0
 * gives the button text, 1 the value text, and anything else the begin text.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.GaldeRexButton;

import kotlin.jvm.functions.Function0;

public final class GaldeRexButtonTextLookup implements Function0 {
    public final int index;

    public final GaldeRexButton button;

    public GaldeRexButtonTextLookup(GaldeRexButton button, int index) {
        this.index = index;
        this.button = button;
    }

    @Override
    public final Object invoke() {
        // There is no bounds check: index 2, 7 or -1 all land on the default branch and return the
        // begin view.
        switch (index) {
            case 0:
                int zero = GaldeRexButton.zero;
                return (TextView) button.findViewById(R.id.buttonText);
            case 1:
                int zero2 = GaldeRexButton.zero;
                return (TextView) button.findViewById(R.id.buttonValue);
            default:
                int zero3 = GaldeRexButton.zero;
                return (TextView) button.findViewById(R.id.begin);
        }
    }

}
