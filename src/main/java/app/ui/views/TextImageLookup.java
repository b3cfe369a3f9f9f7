/*
 * Returns text1 as a TextView for index 0, and image1 as an ImageView for any other index, from a
 * CardScreenView.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class TextImageLookup implements Function0 {
    public final int index;

    public final CardScreenView holder;

    public TextImageLookup(CardScreenView holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // A caller wanting image1 can pass any non-zero index, such as 1 or -1.
        switch (index) {
            case 0:
                return (TextView) holder.findViewById(R.id.text1);
            default:
                return (ImageView) holder.findViewById(R.id.image1);
        }
    }

}
