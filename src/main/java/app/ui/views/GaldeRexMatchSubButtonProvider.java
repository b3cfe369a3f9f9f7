/*
 * Lazy view lookup for a GaldeRexMatchSubButton: each invoke repeats findViewById on the stored
 * button, so the result reflects the button's current children rather than a snapshot taken at
 * construction.
 */
package app.ui.views;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldavan.madfut.customViews.GaldeRexMatchSubButton;

import kotlin.jvm.functions.Function0;

/**
 * Resolves GaldeRexMatchSubButton children by index. 0 gives the ConstraintLayout, and any other
 * value gives the ImageView.
 */
public final class GaldeRexMatchSubButtonProvider implements Function0 {

    /**
     * Set once in the constructor; values other than 0, such as 1 or -5, all take the default
     * branch.
     */
    public final int index;
    public final GaldeRexMatchSubButton button;

    public GaldeRexMatchSubButtonProvider(GaldeRexMatchSubButton galdeRexMatchSubButton, int i) {
        this.index = i;
        this.button = galdeRexMatchSubButton;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                int i2 = GaldeRexMatchSubButton.DEFAULT_VALUE;
                // Returns null rather than throwing if the button has no view with this id.
                return (ConstraintLayout) this.button.findViewById(2131296612);
            default:
                int i3 = GaldeRexMatchSubButton.DEFAULT_VALUE;
                return (ImageView) this.button.findViewById(2131296409);
        }
    }
}
