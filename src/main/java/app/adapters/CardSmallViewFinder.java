/*
 * Resolves one child of a GoalSimAdapter.GoalViewHolder's item view. Kind 0 gives the arrow_right
 * image, 1 the group_selected_amount text, 2 the goal_card CardSmall, 3 the locked_cover image,
 * and any other value the group_selected_label text.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class CardSmallViewFinder implements Function0 {
    public final GoalSimAdapter.GoalViewHolder owner;

    public final int kind;

    public CardSmallViewFinder(GoalSimAdapter.GoalViewHolder goalViewHolder, int kind) {
        this.kind = kind;
        this.owner = goalViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return (TextView) this.owner.itemView.findViewById(R.id.group_selected_label);
            }
            case 0: {
                return (ImageView) this.owner.itemView.findViewById(R.id.arrow_right);
            }
            case 1: {
                return (TextView) this.owner.itemView.findViewById(R.id.group_selected_amount);
            }
            case 2: {
                // A view under goal_card of another type makes this cast throw ClassCastException,
                // while a missing view passes through as null.
                return (CardSmall) this.owner.itemView.findViewById(R.id.goal_card);
            }
            case 3: {
                return (ImageView) this.owner.itemView.findViewById(R.id.locked_cover);
            }
        }

    }
}
