/*
 * Resolves one view of a SeriesAdapter2.SeriesHolder's root. Kind 0 gives the sbc_badge
 * RewardCover, 1 the series_participated_label text, and any other value the
 * series_background_holder_cover image.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class RewardCoverViewFinder implements Function0 {
    public final SeriesAdapter2.SeriesHolder owner;

    public final int kind;

    public RewardCoverViewFinder(SeriesAdapter2.SeriesHolder seriesHolder, int kind) {
        this.kind = kind;
        this.owner = seriesHolder;
    }

    @Override
    public final Object invoke() {
        // Lookups here start from the holder's root field, while the Sbc holders' finders search
        // their own view field instead.
        switch (this.kind) {
            default: {
                return (ImageView) this.owner.root.findViewById(R.id.series_background_holder_cover);
            }

            case 0: {
                return (RewardCover) this.owner.root.findViewById(R.id.sbc_badge);
            }

            case 1: {
                return (TextView) this.owner.root.findViewById(R.id.series_participated_label);
            }
        }

    }
}
