/*
 * Adapts a MessageInboxView to a Kotlin Function0 chosen by kind. Kind 0 dismisses the inbox and
 * returns Unit, and any other kind returns the cardBack view, so only the default branch yields a
 * view for callers to use.
 */
package app.ui2;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseViewSupplier2 implements Function0 {
    public final int kind;
    public final MessageInboxView owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MessageInboxView messageInboxView;
        switch (this.kind) {
            case 0:
                messageInboxView = this.owner;
                messageInboxView.dismiss();
                return Unit.INSTANCE;
            default:
                return this.owner.findViewById(R.id.cardBack);
        }
    }

    public CloseViewSupplier2(MessageInboxView messageInboxView, int i) {
        this.kind = i;
        this.owner = messageInboxView;
    }
}
