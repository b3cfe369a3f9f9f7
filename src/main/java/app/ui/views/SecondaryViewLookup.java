/*
 * Resolves one child of a CardScreenView chosen by the fixed index: text2 for 0, the value
 * TextView for 1, and the cardImageView for any other value.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class SecondaryViewLookup implements Function0 {
    public final int index;

    public final CardScreenView holder;

    public SecondaryViewLookup(CardScreenView holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // Only the default branch returns an ImageView; index 2 or 3, for example, gives
        // cardImageView.
        switch (index) {
            case 0:
                return (TextView) holder.findViewById(R.id.text2);
            case 1:
                return (TextView) holder.findViewById(R.id.value);
            default:
                return (ImageView) holder.findViewById(R.id.cardImageView);
        }
    }

}
