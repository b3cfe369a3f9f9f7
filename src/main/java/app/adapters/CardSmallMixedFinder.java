/*
 * Resolves one child of a GoalSimAdapter.GoalViewHolder's item view. Kind 0 gives the position
 * decoration, 1 the group_selected_cover, 2 the item_goal_cost text, 3 the item_pack_views image,
 * and other values the position text.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class CardSmallMixedFinder implements Function0<Object> {
    public final GoalSimAdapter.GoalViewHolder owner;

    /**
     * Both fields are public and final, so the view a finder resolves is fixed once it is built.
     */
    public final int kind;

    public CardSmallMixedFinder(GoalSimAdapter.GoalViewHolder goalViewHolder, int kind) {
        this.kind = kind;
        this.owner = goalViewHolder;
    }

    @Override
    public final Object invoke() {
        // Each case returns directly, so none falls through into the next even though none ends in
        // break.
        switch (this.kind) {
            default: {
                return (TextView) this.owner.itemView.findViewById(R.id.position_text);
            }
            case 0: {
                return (ImageView) this.owner.itemView.findViewById(R.id.position_decoration);
            }
            case 1: {
                return (ImageView) this.owner.itemView.findViewById(R.id.group_selected_cover);
            }
            case 2: {
                return (TextView) this.owner.itemView.findViewById(R.id.item_goal_cost);
            }
            case 3: {
                return (ImageView) this.owner.itemView.findViewById(R.id.item_pack_views);
            }
        }

    }
}
