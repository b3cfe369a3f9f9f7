/*
 * Returns one child view of a GaldeRexButton, chosen by the fixed index: 0 gives the flag image, 1
 * the bonus image, and any other value the up-to TextView.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.GaldeRexButton;

import kotlin.jvm.functions.Function0;

public final class GaldeRexButtonViewLookup implements Function0 {
    public final int index;

    public final GaldeRexButton button;

    public GaldeRexButtonViewLookup(GaldeRexButton button, int index) {
        this.index = index;
        this.button = button;
    }

    @Override
    public final Object invoke() {
        // The return type differs by branch, ImageView for 0 and 1 but TextView otherwise, so a
        // caller casting to ImageView must only use index 0 or 1.
        switch (index) {
            case 0:
                int zero = GaldeRexButton.zero;
                return (ImageView) button.findViewById(R.id.flag);
            case 1:
                int zero2 = GaldeRexButton.zero;
                return (ImageView) button.findViewById(R.id.bonusImage);
            default:
                int zero3 = GaldeRexButton.zero;
                return (TextView) button.findViewById(R.id.upToTxt);
        }
    }

}
