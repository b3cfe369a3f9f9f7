/*
 * Function0 that fetches a view from a CardHost's view when invoked: kind 0 returns it uncast, and
 * any other kind casts it to ImageView, each by a fixed id.
 */
package app.jalveto;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class CardViewLookup implements Function0 {
    public final int kind;
    public final CardHost owner;

    public CardViewLookup(CardHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        CardHost owner = this.owner;
        switch (kind) {
            case 0:
                return owner.getView().findViewById(2131298915);
            default:
                return (ImageView)owner.getView().findViewById(2131298462);
        }
    }
}
