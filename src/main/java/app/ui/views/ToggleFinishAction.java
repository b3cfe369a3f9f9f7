/*
 * Closes a message dialog by kind. Kind 0 records a cancel by clearing clickedOk and hides the
 * dialog. Kind 1 records an OK, hides the dialog and may run its closure. Any other kind returns
 * the cancel button text view.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleFinishAction implements Function0 {
    public final MessageDialog host;
    public final int kind;

    public ToggleFinishAction(MessageDialog messageDialog, int kind) {
        this.kind = kind;
        this.host = messageDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        MessageDialog messageDialog = this.host;
        switch (kind) {
            case 0:
                // Setting false here replaces any true value left from an earlier OK click on the
                // same dialog.
                messageDialog.clickedOk = false;
                messageDialog.hide();
                return Unit.INSTANCE;
            case 1:
                messageDialog.clickedOk = true;
                messageDialog.hide();
                // The closure is invoked here only when closeAfterHide is false.
                if (!messageDialog.closeAfterHide) {
                    messageDialog.closure.invoke();
                }
                return Unit.INSTANCE;
            default:
                return (TextView) messageDialog.findViewById(R.id.cancelButton);
        }
    }
}
