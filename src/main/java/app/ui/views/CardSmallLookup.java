/*
 * Resolves one child view of a CardScreenView on demand. The index fixed at construction picks
 * which id invoke looks up, so each instance always returns the same kind of view.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.jvm.functions.Function0;

public final class CardSmallLookup implements Function0 {
    public final int index;

    public final CardScreenView holder;

    public CardSmallLookup(CardScreenView holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // Index 0 gives the card and 1 the text; any other value, negative included, falls to the
        // logo.
        switch (index) {
            case 0:
                return (CardSmall) holder.findViewById(R.id.card);
            case 1:
                return (TextView) holder.findViewById(R.id.text);
            default:
                return (ImageView) holder.findViewById(R.id.logo);
        }
    }

}
