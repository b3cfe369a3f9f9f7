/*
 * Maps a fixed selector to one view inside a SavedSquadsAdapter.SavedSquadViewHolder's item view,
 * looked up by resource id each time invoke runs. Kind 0 yields the cell icon, 1 the squad label,
 * and every other value the top decoration.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class BadgeFinder implements Function0 {
    public final SavedSquadsAdapter.SavedSquadViewHolder owner;

    public final int kind;

    public BadgeFinder(SavedSquadsAdapter.SavedSquadViewHolder savedSquadViewHolder, int kind) {
        this.kind = kind;
        this.owner = savedSquadViewHolder;
    }

    @Override
    public final Object invoke() {
        // No result is cached here, so repeated calls search the view tree again.
        switch (this.kind) {
            case 0: {
                return (ImageView) this.owner.itemView.findViewById(R.id.cell_icon);
            }
            case 1: {
                return (TextView) this.owner.itemView.findViewById(R.id.squad_label);
            }
            default: {
                return (ImageView) this.owner.itemView.findViewById(R.id.card_top_decoration);
            }
        }

    }
}
