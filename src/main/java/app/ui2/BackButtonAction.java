/*
 * Puts two jobs for an ObjectivesDialogView behind Function0. Index 0 returns the child found by
 * one fixed id, and any other index dismisses the dialog.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackButtonAction implements Function0 {
    public final int index;
    public final ObjectivesDialogView view;

    public BackButtonAction(ObjectivesDialogView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131296836);
            default:
                // The action branch still returns Unit.INSTANCE because invoke must yield an
                // object.
                view.dismiss();
                return Unit.INSTANCE;
        }
    }
}
