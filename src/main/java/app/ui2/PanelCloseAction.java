/*
 * Handles a LoadingDialogView through Function0. Index 0 returns a plain child view. Any other
 * index raises the global AppState.refreshNeeded flag, dismisses the dialog and then cancels
 * matchmaking, in that order.
 */
package app.ui2;

import app.draft.AppServices;
import app.state.AppState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PanelCloseAction implements Function0 {
    public final int index;
    public final LoadingDialogView view;

    public PanelCloseAction(LoadingDialogView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131296999);
            default:
                // The flag lives in shared static state, so it stays set after this dialog is
                // gone, until other code clears it.
                AppState.refreshNeeded = true;
                view.dismiss();
                AppServices.getMatchmaking().cancel();
                return Unit.INSTANCE;
        }
    }
}
