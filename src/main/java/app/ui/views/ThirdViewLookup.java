/*
 * Looks up text3 for index 0, or the image ImageView for every other index, within a
 * CardScreenView. The index is set once in the constructor.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ThirdViewLookup implements Function0 {
    public final int index;

    public final CardScreenView holder;

    public ThirdViewLookup(CardScreenView holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // Each invoke searches again, so no view is held; if the id is absent, the result is null.
        switch (index) {
            case 0:
                return (TextView) holder.findViewById(R.id.text3);
            default:
                return (ImageView) holder.findViewById(R.id.image);
        }
    }

}
