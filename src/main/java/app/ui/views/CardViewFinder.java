/*
 * Looks up one child view of a rating slider, or hides the slider, depending on kind. Kinds 0 to 2
 * return the confirm button, close button and scrim, and any other kind calls hide() and returns
 * Unit.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CardViewFinder implements Function0 {
    public final RatingSlider panel;
    public final int kind;

    public CardViewFinder(RatingSlider ratingSlider, int kind) {
        this.panel = ratingSlider;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        RatingSlider ratingSlider = this.panel;
        switch (kind) {
            case 0:
                // findViewById returns null when the id is absent, so callers may get null from
                // these lookups.
                return ratingSlider.findViewById(R.id.confirmButton);
            case 1:
                return (TextView) ratingSlider.findViewById(R.id.closeButton);
            case 2:
                return ratingSlider.findViewById(R.id.scrim);
            // Kinds above 2 and negative kinds all end here, so an unexpected kind hides the
            // slider instead of failing.
            default:
                ratingSlider.hide();
                return Unit.INSTANCE;
        }
    }
}
