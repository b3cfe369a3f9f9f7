/*
 * Resolves one view of a SeriesAdapter2.SeriesHolder's root. Kind 0 gives the
 * series_background_holder image, and anything else gives the series_title text.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class SimpleViewFinder implements Function0 {
    public final SeriesAdapter2.SeriesHolder owner;

    public final int kind;

    public SimpleViewFinder(SeriesAdapter2.SeriesHolder seriesHolder, int kind) {
        this.kind = kind;
        this.owner = seriesHolder;
    }

    @Override
    public final Object invoke() {
        // Every kind other than 0, such as 1 or -1, returns series_title.
        switch (this.kind) {
            default: {
                return (TextView) this.owner.root.findViewById(R.id.series_title);
            }

            case 0: {
                return (ImageView) this.owner.root.findViewById(R.id.series_background_holder);
            }
        }

    }
}
