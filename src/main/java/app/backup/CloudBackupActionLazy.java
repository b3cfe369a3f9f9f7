/*
 * Acts as a deferred action or view lookup on a BackupFragment, chosen by type when invoke runs: 0
 * finds the overlay image, 1 refreshes the backup state and returns Unit, and any other value
 * finds the info message text. CloudBackupViewLazy passes a type 1 instance as its sync callback.
 */
package app.backup;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloudBackupActionLazy implements Function0 {
    public final int type;
    public final BackupFragment screen;

    public CloudBackupActionLazy(BackupFragment backupFragment, int i) {
        this.type = i;
        this.screen = backupFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BackupFragment backupFragment = this.screen;
        switch (this.type) {
            case 0:
                return (ImageView) backupFragment.getRootView().findViewById(R.id.backupImgOverlay);
            case 1:
                backupFragment.refreshBackupState();
                return Unit.INSTANCE;
            default:
                return (TextView) backupFragment.getRootView().findViewById(R.id.infoMessage);
        }
    }
}
