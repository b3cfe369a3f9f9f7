/*
 * For a RankAdapter.RankViewHolder, kind 0 gives the tv_rating text, and kind 1 gives
 * preset_row_status only when it is a TextView. Any other kind gives the row_separator image.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class OptionalTextFinder implements Function0<Object> {
    public final RankAdapter.RankViewHolder owner;

    public final int kind;

    public OptionalTextFinder(RankAdapter.RankViewHolder rankViewHolder, int kind) {
        this.kind = kind;
        this.owner = rankViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return (TextView) this.owner.view.findViewById(R.id.tv_rating);
            }
            case 1: {
                final View view = this.owner.view.findViewById(R.id.preset_row_status);
                // A missing view, or one of another type, yields null here instead of a
                // ClassCastException, so callers asking for kind 1 must expect null.
                return view instanceof TextView ? view : null;
            }
            default: {
                return (ImageView) this.owner.view.findViewById(R.id.row_separator);
            }
        }

    }
}
