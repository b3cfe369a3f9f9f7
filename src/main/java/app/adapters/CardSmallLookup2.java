/*
 * A Function0 tied to a small-card holder: on invoke, $id 0 and 1 return a child of the holder's
 * root view. Any other $id switches the holder into buy mode, refreshes its row in the market
 * fragment's card list, updates the special badges helper and returns Unit.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.draft.AppServices;
import app.mainmenu.MarketFragment;

import com.jaldavan.madfut.customViews.CardSmall;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CardSmallLookup2 implements Function0 {

    public final int $id;
    public final CardSmallAdapter.CardSmallHolder owner;

    @Override
    public final Object invoke() {
        View view;
        switch($id) {
            case 0:
                view = owner.rootView;
                return (CardSmall)view.findViewById(2131296642);
            case 1:
                view = owner.rootView;
                return view.findViewById(2131296906);
            default:
                // Switch the card into buy mode and refresh its row in the market list
                CardSmallAdapter.CardSmallHolder holder = owner;
                // The flag is set before the row refresh so that a rebind of this row can see the
                // new mode.
                holder.setBuyMode(true);
                MarketFragment mf = AppServices.marketFragment;
                // Each link to the adapter is null-checked; when the market screen or its list is
                // missing, the refresh is skipped but the badge update below still runs.
                if (mf != null) {
                    RecyclerView rv = mf.getCardsRecycler();
                    if (rv != null) {
                        RecyclerView.Adapter adapter = rv.getAdapter();
                        if (adapter != null) {
                            // The holder's stored position picks the row, so it must match this
                            // holder's place in the market adapter.
                            adapter.notifyItemChanged(holder.position);
                        }
                    }
                }

                AppServices.getSpecialBadgesHelper().update();
                return Unit.INSTANCE;
        }
    }

    public CardSmallLookup2(CardSmallAdapter.CardSmallHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
