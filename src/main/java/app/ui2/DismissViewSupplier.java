/*
 * Adapts a ResultDialogView to a Kotlin Function0 with three kinds. Kind 0 returns the botBack
 * view, kind 1 closes the dialog, and any other kind returns a TextView looked up by a raw numeric
 * id.
 */
package app.ui2;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.state.AppState;

public final class DismissViewSupplier implements Function0 {
    public final int kind;
    public final ResultDialogView owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.botBack);
            case 1:
                // Raises the static AppState.needsRefresh flag, which lives outside this dialog
                // and so can still be read by other code after hideDialog has closed it.
                AppState.needsRefresh = true;
                this.owner.hideDialog();
                return Unit.INSTANCE;
            default:
                return (TextView) this.owner.findViewById(2131296641);
        }
    }

    public DismissViewSupplier(ResultDialogView resultDialogView, int i) {
        this.kind = i;
        this.owner = resultDialogView;
    }
}
