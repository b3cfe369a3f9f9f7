/*
 * Adapts a TradeDialog to a Kotlin Function0 with three kinds. Kind 0 calls showWaitingFooter and
 * returns Unit, kind 1 returns the rewardClaim view, and any other kind returns a TextView found
 * by a raw numeric id.
 */
package app.ui2;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FooterViewSupplier implements Function0 {
    public final int kind;
    public final TradeDialog owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.showWaitingFooter();
                return Unit.INSTANCE;
            case 1:
                return this.owner.findViewById(R.id.rewardClaim);
            default:
                return (TextView) this.owner.findViewById(2131296641);
        }
    }

    public FooterViewSupplier(TradeDialog tradeDialog, int i) {
        this.kind = i;
        this.owner = tradeDialog;
    }
}
