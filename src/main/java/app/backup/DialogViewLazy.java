/*
 * Resolves parts of a BackupConfirmFragment's view on each invoke, picked by type: the container,
 * confirm button, progress view or message label, while type 2 opens the fragment's backup dialog
 * instead. Lookups use requireView, which throws IllegalStateException when the fragment has no
 * view, so views can only be found while it has one.
 */
package app.backup;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RoundedView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogViewLazy implements Function0 {
    public final int type;
    public final BackupConfirmFragment fragment;

    public DialogViewLazy(BackupConfirmFragment backupConfirmFragment, int i) {
        this.type = i;
        this.fragment = backupConfirmFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BackupConfirmFragment backupConfirmFragment = this.fragment;
        switch (this.type) {
            case 0:
                return (RoundedView) backupConfirmFragment.requireView().findViewById(R.id.container);
            case 1:
                return (TextView) backupConfirmFragment.requireView().findViewById(R.id.confirmButton);
            case 2:
                backupConfirmFragment.showBackupDialog();
                return Unit.INSTANCE;
            case 3:
                // This result is returned without a cast, so callers get a plain View.
                return backupConfirmFragment.requireView().findViewById(R.id.progressView);
            default:
                return (TextView) backupConfirmFragment.requireView().findViewById(R.id.messageLabel);
        }
    }
}
