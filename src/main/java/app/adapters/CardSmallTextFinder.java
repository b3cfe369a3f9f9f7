/*
 * Resolves one child of a GoalSimAdapter.GoalViewHolder's item view, mostly text. Kind 0 gives
 * item_coins, 1 item_pack_text, 2 item_goals_label, 3 item_goals_text, and any other value the
 * main item_card CardSmall.
 */
package app.adapters;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class CardSmallTextFinder implements Function0 {
    public final GoalSimAdapter.GoalViewHolder owner;

    public final int kind;

    public CardSmallTextFinder(GoalSimAdapter.GoalViewHolder goalViewHolder, int kind) {
        this.kind = kind;
        this.owner = goalViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                // Any kind outside 0–3, for example 4 or -1, lands here and returns the CardSmall
                // at item_card.
                return (CardSmall) this.owner.itemView.findViewById(R.id.item_card);
            }
            case 0: {
                return (TextView) this.owner.itemView.findViewById(R.id.item_coins);
            }
            case 1: {
                return (TextView) this.owner.itemView.findViewById(R.id.item_pack_text);
            }
            case 2: {
                return (TextView) this.owner.itemView.findViewById(R.id.item_goals_label);
            }
            case 3: {
                return (TextView) this.owner.itemView.findViewById(R.id.item_goals_text);
            }
        }

    }
}
