/*
 * On each invoke, returns a TextView from a player card holder's root view when $id is 0, and an
 * ImageView for every other value. The holder and $id are set once in the constructor and never
 * change.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class TextImageLookup implements Function0 {

    public final int $id;
    public final PlayerCardAdapter.PlayerCardHolder owner;

    @Override
    public final Object invoke() {
        View view;
        switch($id) {
            case 0:
                view = owner.rootView;
                return ((TextView)view.findViewById(2131298047));
            default:
                view = owner.rootView;
                return ((ImageView)view.findViewById(2131296881));
        }
    }

    public TextImageLookup(PlayerCardAdapter.PlayerCardHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
