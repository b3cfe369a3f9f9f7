/*
 * Adapts a MessageInboxView to a Kotlin Function0 with two roles set by kind. Kind 0 dismisses the
 * inbox and returns Unit, and any other kind returns a TextView found by a raw numeric id, where a
 * non-TextView would fail the cast.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseTextSupplier implements Function0 {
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
                return (TextView) this.owner.findViewById(2131298591);
        }
    }

    public CloseTextSupplier(MessageInboxView messageInboxView, int i) {
        this.kind = i;
        this.owner = messageInboxView;
    }
}
