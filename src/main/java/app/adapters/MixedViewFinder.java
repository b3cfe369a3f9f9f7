/*
 * Resolves one view of a DraftCupsAdapter.GaldeRexViewHolder's view. Kind 0 gives the bubble text,
 * 1 info_button, 2 the info icon, 3 the series_cta_label text, and other values bottom_container.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class MixedViewFinder implements Function0<Object> {
    public final DraftCupsAdapter.GaldeRexViewHolder owner;

    public final int kind;

    public MixedViewFinder(DraftCupsAdapter.GaldeRexViewHolder galdeRexViewHolder, int kind) {
        this.kind = kind;
        this.owner = galdeRexViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                // This branch and case 1 skip the cast, so whatever view type sits under the id is
                // returned as found.
                return this.owner.view.findViewById(R.id.bottom_container);
            }
            case 0: {
                return (TextView) this.owner.view.findViewById(R.id.bubble_text);
            }

            case 1: {
                return this.owner.view.findViewById(R.id.info_button);
            }

            case 2: {
                return (ImageView) this.owner.view.findViewById(R.id.info_icon);
            }

            case 3: {
                return (TextView) this.owner.view.findViewById(R.id.series_cta_label);
            }
        }

    }
}
