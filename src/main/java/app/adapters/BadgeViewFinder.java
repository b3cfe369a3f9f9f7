/*
 * Picks one view from an SbcAdapter.SbcViewHolder's view by the kind fixed at construction: 0
 * gives the card_setting image, 1 its card_setting_text, 2 series_cta_icon, and any other value,
 * negatives included, gives sbc_icon.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class BadgeViewFinder implements Function0<Object> {
    public final SbcAdapter.SbcViewHolder owner;

    public final int kind;

    public BadgeViewFinder(SbcAdapter.SbcViewHolder sbcViewHolder, int kind) {
        this.kind = kind;
        this.owner = sbcViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // The default label is written first, but Java still matches the case labels before
            // falling back to it, so its position changes nothing.
            default: {
                return (ImageView) this.owner.view.findViewById(R.id.sbc_icon);
            }
            case 0: {
                return (ImageView) this.owner.view.findViewById(R.id.card_setting);
            }
            case 1: {
                return (TextView) this.owner.view.findViewById(R.id.card_setting_text);
            }
            case 2: {
                return (ImageView) this.owner.view.findViewById(R.id.series_cta_icon);
            }
        }

    }
}
