/*
 * Fetches one child of a message dialog by kind: 0 returns the background as a plain View, and any
 * other kind returns the title text view.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ToggleViewFinder implements Function0 {
    public final MessageDialog host;
    public final int kind;

    public ToggleViewFinder(MessageDialog messageDialog, int kind) {
        this.kind = kind;
        this.host = messageDialog;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        MessageDialog messageDialog = this.host;
        switch (kind) {
            case 0:
                return messageDialog.findViewById(R.id.background);
            default:
                // Kind 1 and all other non-zero values reach this branch.
                return (TextView) messageDialog.findViewById(R.id.titleText);
        }
    }
}
