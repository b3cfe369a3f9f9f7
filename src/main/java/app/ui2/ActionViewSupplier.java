/*
 * Lets a TradeDialog serve as a Kotlin Function0 whose result depends on the kind fixed at
 * construction. Kind 0 fetches the botBack view, and any other kind fetches a TextView by a raw
 * numeric id.
 */
package app.ui2;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ActionViewSupplier implements Function0 {
    public final int kind;
    public final TradeDialog owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.botBack);
            default:
                return (TextView) this.owner.findViewById(2131296284);
        }
    }

    public ActionViewSupplier(TradeDialog tradeDialog, int i) {
        this.kind = i;
        this.owner = tradeDialog;
    }
}
