/*
 * Fetches one child of a message dialog by kind: 0 returns the owner stripe as a plain View, and
 * any other kind returns the OK button as a TextView.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ToggleSecondaryViewFinder implements Function0 {
    public final MessageDialog host;
    public final int kind;

    public ToggleSecondaryViewFinder(MessageDialog messageDialog, int kind) {
        this.kind = kind;
        this.host = messageDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        MessageDialog messageDialog = this.host;
        switch (kind) {
            case 0:
                // No cast is applied, so any view type under this id is accepted; a missing id
                // gives null.
                return messageDialog.findViewById(R.id.ownerStripe);
            default:
                return (TextView) messageDialog.findViewById(R.id.okButton);
        }
    }
}
