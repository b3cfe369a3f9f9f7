/*
 * Returns one of three views of a ResultDialogView, chosen by kind: 0 gives a TextView, 1 an
 * uncast view, and any other kind an uncast view under a third id.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class PanelViewLookup implements Function0 {
    public final int kind;
    public final ResultDialogView owner;

    public PanelViewLookup(ResultDialogView resultDialogView, int i) {
        this.kind = i;
        this.owner = resultDialogView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.owner.findViewById(2131297064);
            case 1:
                return this.owner.findViewById(2131296999);
            default:
                return this.owner.findViewById(2131297059);
        }
    }
}
