/*
 * Handles a message dialog by kind: 0 just hides it, 1 records an OK click, hides it and may run
 * its closure, and any other kind returns the message text view.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OwnerToggleAction implements Function0 {
    public final MessageDialog host;
    public final int kind;

    public OwnerToggleAction(MessageDialog messageDialog, int kind) {
        this.kind = kind;
        this.host = messageDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        MessageDialog messageDialog = this.host;
        switch (kind) {
            case 0:
                messageDialog.hide();
                return Unit.INSTANCE;
            case 1:
                // The flag is written before hide() is called, so it is already true while hiding
                // runs.
                messageDialog.clickedOk = true;
                messageDialog.hide();
                // The closure runs here only when closeAfterHide is false; otherwise this action
                // does not invoke it.
                if (!messageDialog.closeAfterHide) {
                    messageDialog.closure.invoke();
                }
                return Unit.INSTANCE;
            default:
                return (TextView) messageDialog.findViewById(R.id.messageText);
        }
    }
}
