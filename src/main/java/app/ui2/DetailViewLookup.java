/*
 * Returns one of two views of a ResultDialogView: kind 0 gives the findViewById result for one
 * fixed id uncast, and any other kind gives a TextView found by a second id.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class DetailViewLookup implements Function0 {
    public final int kind;
    public final ResultDialogView owner;

    public DetailViewLookup(ResultDialogView resultDialogView, int i) {
        this.kind = i;
        this.owner = resultDialogView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(2131297065);
            default:
                return (TextView) this.owner.findViewById(2131298664);
        }
    }
}
