/*
 * On invoke, finds a child of a chemistry card holder's item view. It returns a TextView for $id
 * 0, and for other values a plain View returned without a cast, so callers cast it themselves.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class TextViewLookup implements Function0 {

    public final int $id;
    public final ChemistryCardAdapter.ChemistryCardHolder owner;

    @Override
    public final Object invoke() {
        View view;
        switch($id) {
            case 0:
                view = owner.itemView;
                return ((TextView)view.findViewById(2131297064));
            default:
                view = owner.itemView;
                return view.findViewById(2131296822);
        }
    }

    public TextViewLookup(ChemistryCardAdapter.ChemistryCardHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
