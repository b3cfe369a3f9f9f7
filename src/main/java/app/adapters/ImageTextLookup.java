/*
 * A Function0 that returns a child of a player card holder's root view when invoked: $id 0 yields
 * an ImageView and any other value yields a TextView. Holder and $id are final, so each instance
 * keeps one choice of view for its lifetime.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class ImageTextLookup implements Function0 {

    public final int $id;
    public final PlayerCardAdapter.PlayerCardHolder owner;

    @Override
    public final Object invoke() {
        View root;
        switch($id) {
            case 0:
                root = owner.rootView;
                return ((ImageView)root.findViewById(2131297788));
            default:
                root = owner.rootView;
                return (TextView)root.findViewById(2131296882);
        }
    }

    public ImageTextLookup(PlayerCardAdapter.PlayerCardHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
