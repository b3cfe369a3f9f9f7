/*
 * A Function0 that, each time it is invoked, looks up one child of a chemistry card holder's item
 * view, choosing the child by the integer given to its constructor.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import com.jaldavan.madfut.customViews.RatingChemistryBarSmall;

import kotlin.jvm.functions.Function0;

public final class CardChemistryViews implements Function0 {

    /**
     * 0 selects the ImageView; every other value, negative ones included, falls to the
     * RatingChemistryBarSmall branch.
     */
    public final int $id;
    public final ChemistryCardAdapter.ChemistryCardHolder owner;

    @Override
    public final Object invoke() {
        View root;
        switch($id) {
            case 0:
                root = owner.itemView;
                return ((ImageView)root.findViewById(2131297057));
            default:
                root = owner.itemView;
                return (RatingChemistryBarSmall)root.findViewById(2131298191);
        }
    }

    public CardChemistryViews(ChemistryCardAdapter.ChemistryCardHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
