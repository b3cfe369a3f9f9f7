/*
 * Adapts an EmojiHolder to a Kotlin Function0. Kind 0 returns the rewardClaim view, and any other
 * kind hides the holder and returns Unit, so callers must not cast that result to a view.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackViewSupplier2 implements Function0 {
    public final int kind;
    public final EmojiHolder owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.rewardClaim);
            default:
                this.owner.hide();
                return Unit.INSTANCE;
        }
    }

    public BackViewSupplier2(EmojiHolder backHost, int i) {
        this.kind = i;
        this.owner = backHost;
    }
}
