/*
 * Supplies a BackupFragment's backup image or progress bar by looking them up in its root view.
 * Type 1 instead starts a sync with false as the first argument and a CloudBackupActionLazy type 1
 * callback, so the fragment's backup state is refreshed when that callback runs.
 */
package app.backup;

import android.widget.ImageView;
import android.widget.ProgressBar;

import app.draft.AppServices;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloudBackupViewLazy implements Function0 {
    public final int type;
    public final BackupFragment screen;

    public CloudBackupViewLazy(BackupFragment backupFragment, int i) {
        this.type = i;
        this.screen = backupFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return (ImageView) this.screen.getRootView().findViewById(R.id.backupImg);
            case 1:
                AppServices.getAdsHelper().sync(false, new CloudBackupActionLazy(this.screen, 1));
                return Unit.INSTANCE;
            default:
                return (ProgressBar) this.screen.getRootView().findViewById(R.id.progressBar);
        }
    }
}
