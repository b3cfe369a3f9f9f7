/*
 * Returns one of two TextViews from a player card holder's root view on each invoke: the first for
 * $id 0, the second for any other $id. Nothing is cached, so each call performs a fresh
 * findViewById.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class TextPairLookup implements Function0 {

    public final int $id;
    public final PlayerCardAdapter.PlayerCardHolder owner;

    @Override
    public final Object invoke() {
        View view;
        switch($id) {
            case 0:
                view = owner.rootView;
                return ((TextView)view.findViewById(2131298563));
            default:
                view = owner.rootView;
                return (TextView)view.findViewById(2131298709);
        }
    }

    public TextPairLookup(PlayerCardAdapter.PlayerCardHolder holder, int id) {
        this.$id = id;
        this.owner = holder;
    }
}
