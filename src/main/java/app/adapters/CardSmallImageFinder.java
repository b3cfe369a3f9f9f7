/*
 * Resolves one child of a GoalSimAdapter.GoalViewHolder's item view by the kind fixed at
 * construction. Kind 0 gives the coin image, 1 the trophy image, 2 the item_goals_players text, 3
 * the pack image, and anything else the CardSmall at item_card_alt.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class CardSmallImageFinder implements Function0 {
    public final GoalSimAdapter.GoalViewHolder owner;

    public final int kind;

    public CardSmallImageFinder(GoalSimAdapter.GoalViewHolder goalViewHolder, int kind) {
        this.kind = kind;
        this.owner = goalViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                // If the view under this id is not a CardSmall, the cast throws
                // ClassCastException. A missing view gives null, which the cast lets through to
                // the caller.
                return (CardSmall) this.owner.itemView.findViewById(R.id.item_card_alt);
            }
            case 0: {
                return (ImageView) this.owner.itemView.findViewById(R.id.item_coin_image);
            }
            case 1: {
                return (ImageView) this.owner.itemView.findViewById(R.id.item_trophy_image);
            }
            case 2: {
                return (TextView) this.owner.itemView.findViewById(R.id.item_goals_players);
            }
            case 3: {
                return (ImageView) this.owner.itemView.findViewById(R.id.item_pack_image);
            }
        }

    }
}
