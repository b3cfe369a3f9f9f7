/*
 * Looks up, per invoke, one child of a slot card holder's cell view: a TextView for $id 0 and an
 * ImageView otherwise. It reads owner.cellView on every call rather than caching the found view.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class TextImageViews implements Function0 {

    public final int $id;
    public final SlotCardAdapter.SlotCardHolder owner;

    @Override
    public final Object invoke() {
        View view;
        View root;
        switch($id) {
            case 0:
                root = owner.cellView;
                return (TextView)root.findViewById(2131297838);
            default:
                view = owner.cellView;
                return ((ImageView)view.findViewById(2131297931));
        }
    }

    public TextImageViews(SlotCardAdapter.SlotCardHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
