/*
 * Resolves one child of a slot card holder's cell view per invoke, chosen by the $id fixed at
 * construction: 0 gives an ImageView, any other value a TextView. The cast in each branch throws
 * ClassCastException if the found view is of another type.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class ImageTextViews implements Function0 {

    public final int $id;
    public final SlotCardAdapter.SlotCardHolder owner;

    @Override
    public final Object invoke() {
        View view;
        View root;
        switch($id) {
            case 0:
                root = owner.cellView;
                return ((ImageView)root.findViewById(2131296426));
            default:
                view = owner.cellView;
                return ((TextView)view.findViewById(2131298069));
        }
    }

    public ImageTextViews(SlotCardAdapter.SlotCardHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
