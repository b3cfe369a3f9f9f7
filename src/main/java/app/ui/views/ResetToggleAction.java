/*
 * Dismisses a notification bar by kind: 0 dismisses it alone, and any other kind first sets
 * shouldClearQueue and then dismisses.
 */
package app.ui.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetToggleAction implements Function0 {
    public final int kind;
    public final NotificationBar host;

    public ResetToggleAction(NotificationBar notificationBar, int kind) {
        this.kind = kind;
        this.host = notificationBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        NotificationBar notificationBar = this.host;
        switch (kind) {
            case 0:
                notificationBar.dismiss();
                return Unit.INSTANCE;
            default:
                // Set before dismiss() is called, so the flag is already true while dismiss()
                // runs.
                notificationBar.shouldClearQueue = true;
                notificationBar.dismiss();
                return Unit.INSTANCE;
        }
    }
}
