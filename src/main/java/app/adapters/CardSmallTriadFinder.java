/*
 * Resolves one child of a GoalSimAdapter.GoalViewHolder's item view. Kind 0 gives the position
 * icon, 1 the pack_card CardSmall, 2 the item_position_decoration image, and anything else the
 * item_name_text label.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class CardSmallTriadFinder implements Function0<Object> {
    public final GoalSimAdapter.GoalViewHolder owner;

    public final int kind;

    public CardSmallTriadFinder(GoalSimAdapter.GoalViewHolder goalViewHolder, int kind) {
        this.kind = kind;
        this.owner = goalViewHolder;
    }

    @Override
    public final Object invoke() {
        // There are only three explicit cases, so kind 3 already falls to the name text rather
        // than to a fourth view.
        switch (this.kind) {
            default: {
                return (TextView) this.owner.itemView.findViewById(R.id.item_name_text);
            }
            case 0: {
                return (ImageView) this.owner.itemView.findViewById(R.id.position_icon);
            }
            case 1: {
                return (CardSmall) this.owner.itemView.findViewById(R.id.pack_card);
            }
            case 2: {
                return (ImageView) this.owner.itemView.findViewById(R.id.item_position_decoration);
            }
        }

    }
}
