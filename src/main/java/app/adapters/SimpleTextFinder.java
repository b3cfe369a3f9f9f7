/*
 * Resolves one view of an SbcGroupAdapter.SbcGroupViewHolder's item view. Kind 0 gives the
 * lock_icon image, and anything else gives the card_setting_text.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class SimpleTextFinder implements Function0<Object> {
    public final SbcGroupAdapter.SbcGroupViewHolder owner;

    public final int kind;

    public SimpleTextFinder(SbcGroupAdapter.SbcGroupViewHolder sbcGroupViewHolder, int kind) {
        this.kind = kind;
        this.owner = sbcGroupViewHolder;
    }

    @Override
    public final Object invoke() {
        // With only one explicit case, the lookup splits on whether kind equals 0.
        switch (this.kind) {
            default: {
                return (TextView) this.owner.itemView.findViewById(R.id.card_setting_text);
            }

            case 0: {
                return (ImageView) this.owner.itemView.findViewById(R.id.lock_icon);
            }
        }

    }
}
