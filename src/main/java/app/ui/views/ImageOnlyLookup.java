/*
 * Looks up one of two image views in a CardScreenView by the fixed index: 0 gives imageOnly2, and
 * any other value gives image2.
 */
package app.ui.views;

import android.widget.ImageView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ImageOnlyLookup implements Function0 {
    public final int index;

    public final CardScreenView holder;

    public ImageOnlyLookup(CardScreenView holder, int index) {
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // Both branches return ImageView, so callers can cast the result without checking the
        // index.
        switch (index) {
            case 0:
                return (ImageView) holder.findViewById(R.id.imageOnly2);
            default:
                return (ImageView) holder.findViewById(R.id.image2);
        }
    }

}
