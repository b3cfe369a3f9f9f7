/*
 * Resolves one view of an SbcAdapter.SbcViewHolder's view. Kind 0 gives the card_cover image, 1
 * the series_title text, 2 the sbc_badge RewardCover, and any other value the more_button image.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class RewardCoverFinder implements Function0<Object> {
    public final SbcAdapter.SbcViewHolder owner;

    public final int kind;

    public RewardCoverFinder(SbcAdapter.SbcViewHolder sbcViewHolder, int kind) {
        this.kind = kind;
        this.owner = sbcViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return (ImageView) this.owner.view.findViewById(R.id.more_button);
            }

            case 0: {
                return (ImageView) this.owner.view.findViewById(R.id.card_cover);
            }

            case 1: {
                return (TextView) this.owner.view.findViewById(R.id.series_title);
            }

            case 2: {
                // If the view under sbc_badge is not a RewardCover, this cast throws
                // ClassCastException. A missing view gives null instead.
                return (RewardCover) this.owner.view.findViewById(R.id.sbc_badge);
            }
        }

    }
}
