/*
 * For a ResultDialogView, kind 0 sets the shared AppState.actionFlag before calling hideDialog, so
 * the flag is already set while the dialog hides. Any other kind returns a TextView found by a
 * fixed id.
 */
package app.ui2;

import android.widget.TextView;

import app.state.AppState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAndRefreshAction implements Function0 {
    public final int kind;
    public final ResultDialogView owner;

    public ResetAndRefreshAction(ResultDialogView resultDialogView, int i) {
        this.kind = i;
        this.owner = resultDialogView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AppState.actionFlag = true;
                this.owner.hideDialog();
                return Unit.INSTANCE;
            default:
                return (TextView) this.owner.findViewById(2131297760);
        }
    }
}
