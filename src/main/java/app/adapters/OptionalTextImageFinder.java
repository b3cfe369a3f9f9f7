/*
 * For a RankAdapter.RankViewHolder, kind 0 gives the promo icon image, and kind 1 gives row_title
 * only when it is a TextView. Other values return upgrade_progress without a cast.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class OptionalTextImageFinder implements Function0<Object> {
    public final RankAdapter.RankViewHolder owner;

    public final int kind;

    public OptionalTextImageFinder(RankAdapter.RankViewHolder rankViewHolder, int kind) {
        this.kind = kind;
        this.owner = rankViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return (ImageView) this.owner.view.findViewById(R.id.promo_icon);
            }
            case 1: {
                final View view = this.owner.view.findViewById(R.id.row_title);
                // The instanceof test turns both "not found" and "wrong type" into null, rather
                // than letting a cast throw.
                return view instanceof TextView ? view : null;
            }
            default: {
                return this.owner.view.findViewById(R.id.upgrade_progress);
            }
        }

    }
}
