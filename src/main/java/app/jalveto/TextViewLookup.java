/*
 * Function0 that fetches one of two TextViews from a CardHost's view when invoked, picking the
 * fixed id by kind: 0 or anything else.
 */
package app.jalveto;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class TextViewLookup implements Function0 {
    public final int kind;
    public final CardHost owner;

    public TextViewLookup(CardHost owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        CardHost owner = this.owner;
        switch (kind) {
            case 0:
                return (TextView)owner.getView().findViewById(2131299127);
            default:
                return (TextView)owner.getView().findViewById(2131297944);
        }
    }
}
