/*
 * For a RankAdapter.RankViewHolder, kind 0 gives the rewards_label_text, and kind 1 gives
 * row_status only when it is a TextView. Other values return rewards_holder_barricade without a
 * cast.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class OptionalTextOrViewFinder implements Function0<Object> {
    public final RankAdapter.RankViewHolder owner;

    public final int kind;

    public OptionalTextOrViewFinder(RankAdapter.RankViewHolder rankViewHolder, int kind) {
        this.kind = kind;
        this.owner = rankViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return (TextView) this.owner.view.findViewById(R.id.rewards_label_text);
            }
            case 1: {
                final View view = this.owner.view.findViewById(R.id.row_status);
                // A null or non-TextView lookup result becomes null here, so the caller of kind 1
                // has to handle null.
                return view instanceof TextView ? view : null;
            }
            default: {
                return this.owner.view.findViewById(R.id.rewards_holder_barricade);
            }
        }

    }
}
