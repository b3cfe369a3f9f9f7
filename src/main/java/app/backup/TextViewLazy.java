/*
 * Looks up one of a BackupConfirmFragment's text views each time invoke runs, picked by type: the
 * title, last restore, success, success details or cancel button. Nothing is cached here, and
 * requireView throws IllegalStateException if the fragment has no view at that moment.
 */
package app.backup;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class TextViewLazy implements Function0 {
    public final int type;
    public final BackupConfirmFragment fragment;

    public TextViewLazy(BackupConfirmFragment backupConfirmFragment, int i) {
        this.type = i;
        this.fragment = backupConfirmFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BackupConfirmFragment backupConfirmFragment = this.fragment;
        switch (this.type) {
            case 0:
                return (TextView) backupConfirmFragment.requireView().findViewById(R.id.titleLabel);
            case 1:
                return (TextView) backupConfirmFragment.requireView().findViewById(R.id.lastRestoreLabel);
            case 2:
                return (TextView) backupConfirmFragment.requireView().findViewById(R.id.successLabel);
            case 3:
                return (TextView) backupConfirmFragment.requireView().findViewById(R.id.successDetailsLabel);
            default:
                // Every type outside 0 to 3, including negative values, yields the cancel button.
                return (TextView) backupConfirmFragment.requireView().findViewById(R.id.cancelButton);
        }
    }
}
