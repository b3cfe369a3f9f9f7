/*
 * Picks, on invoke, one of three children of a chemistry card holder's item view by the
 * constructor's $id: ImageViews for 0 and for the default, a TextView for 1.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class PlayerImageViews implements Function0 {

    public final int $id;
    public final ChemistryCardAdapter.ChemistryCardHolder owner;

    @Override
    public final Object invoke() {
        View view;
        View root;
        switch($id) {
            case 0:
                root = owner.itemView;
                return ((ImageView)root.findViewById(2131296827));
            case 1:
                root = owner.itemView;
                return ((TextView)root.findViewById(2131297838));
            // Any $id other than 0 or 1, including 2 and out-of-range values, lands here.
            default:
                view = owner.itemView;
                return ((ImageView)view.findViewById(2131296825));
        }
    }

    public PlayerImageViews(ChemistryCardAdapter.ChemistryCardHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
