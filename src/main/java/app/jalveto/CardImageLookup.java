/*
 * Function0 that fetches a view from a CardHost's view when invoked: kind 0 gives a TextView and
 * any other kind an ImageView, each by a fixed id.
 */
package app.jalveto;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class CardImageLookup implements Function0 {
    public final int kind;
    public final CardHost owner;

    public CardImageLookup(CardHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        CardHost owner = this.owner;
        switch (kind) {
            case 0:
                return (TextView)owner.getView().findViewById(2131298919);
            default:
                return (ImageView)owner.getView().findViewById(2131297865);
        }
    }
}
