/*
 * Resolves one view of an SbcGroupAdapter.SbcGroupViewHolder's item view. Kind 0 gives the cell
 * icon, 1 the group icon, and any other value the group title text.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class PackViewFinder implements Function0<Object> {
    public final SbcGroupAdapter.SbcGroupViewHolder owner;

    public final int kind;

    public PackViewFinder(SbcGroupAdapter.SbcGroupViewHolder sbcGroupViewHolder, int kind) {
        this.kind = kind;
        this.owner = sbcGroupViewHolder;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 or 1, such as 2 or -1, returns group_title.
        switch (this.kind) {
            default: {
                return (TextView) this.owner.itemView.findViewById(R.id.group_title);
            }
            case 0: {
                return (ImageView) this.owner.itemView.findViewById(R.id.cell_icon);
            }
            case 1: {
                return (ImageView) this.owner.itemView.findViewById(R.id.group_icon);
            }
        }

    }
}
