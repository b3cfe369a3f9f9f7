/*
 * Looks up one of two GaldeRexButton children by the fixed index: 0 returns the logo ImageView,
 * and every other index returns the left-stage TextView.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.GaldeRexButton;

import kotlin.jvm.functions.Function0;

public final class GaldeRexIconLookup implements Function0 {
    public final int index;

    public final GaldeRexButton button;

    public GaldeRexIconLookup(GaldeRexButton button, int index) {
        this.index = index;
        this.button = button;
    }

    @Override
    public final Object invoke() {
        // findViewById runs on each call, so repeated invokes search the hierarchy again; a
        // missing id yields null, and the cast lets it through.
        switch (index) {
            case 0:
                int zero = GaldeRexButton.zero;
                return (ImageView) button.findViewById(R.id.buttonLogo);
            default:
                int zero2 = GaldeRexButton.zero;
                return (TextView) button.findViewById(R.id.leftStageTxt);
        }
    }

}
