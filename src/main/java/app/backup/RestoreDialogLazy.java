/*
 * Backs a BackupConfirmFragment with view lookups and two actions, selected by type. Types 0 and 1
 * and any value above 3 find the text container, the dialog progress bar and the spacer view, and
 * type 3 asks the fragment to update its UI. Type 2 reads the mode from the backup manager,
 * applies the stored disabled flag for that mode, then walks an ordered chain of checks in which
 * the first match shows an alert and stops. Only when no check blocks does it open the backup
 * dialog, either directly or after a warning that the user must confirm.
 */
package app.backup;

import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.draft.AppServices;
import app.state.AppState;
import app.model.StorageKey;
import app.text.StringHelper;
import app.ui.views.MessageDialog;
import app.ui3.PrefsStore;
import kotlin.Lazy;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RestoreDialogLazy implements Function0 {
    public final int type;
    public final BackupConfirmFragment fragment;

    public RestoreDialogLazy(BackupConfirmFragment backupConfirmFragment, int i) {
        this.type = i;
        this.fragment = backupConfirmFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BackupConfirmFragment backupConfirmFragment = this.fragment;
        switch (this.type) {
            case 0:
                return (ConstraintLayout) backupConfirmFragment.requireView().findViewById(R.id.textContainer);
            case 1:
                return (ProgressBar) backupConfirmFragment.requireView().findViewById(R.id.dialogProgressBar);
            // Each early return below leaves the fragment untouched, and the user only sees the
            // alert.
            case 2:
                // isRestore: restoring from the cloud backup rather than writing one
                if (AppServices.getBackupManager().isRestore()) {
                    Lazy lazy = PrefsStore.prefs;
                    if (PrefsStore.getBoolean(StorageKey.isRestoreDisabled)) {
                        // the last argument is the mask of the arguments left at their defaults
                        MessageDialog.showAlert(AppServices.getSquadHelper(), "RESTORE DISABLED", "Restore is currently disabled. Please try again later.", "OK", 1, null, null, null, 0, null, 2032);
                        return Unit.INSTANCE;
                    }
                }
                // The backup-disabled flag is consulted only when the manager reports backup mode.
                if (!AppServices.getBackupManager().isRestore()) {
                    Lazy lazy2 = PrefsStore.prefs;
                    if (PrefsStore.getBoolean(StorageKey.isBackupDisabled)) {
                        MessageDialog.showAlert(AppServices.getSquadHelper(), "BACKUP DISABLED", "Backup is currently disabled. Please try again later.", "OK", 1, null, null, null, 0, null, 2032);
                        return Unit.INSTANCE;
                    }
                }
                // The order of this chain decides which alert wins when several conditions hold:
                // the AppState.flagW check comes first, then the two progress comparisons, then
                // the restore limit and then the account match.
                if (!AppState.flagW) {
                    MessageDialog.showAlert(AppServices.getSquadHelper(), "NO INTERNET", "Please check your internet connection.", "OK", 1, null, null, null, 0, null, 2032);
                } else if (backupConfirmFragment.isAllMet()) {
                    MessageDialog.showAlert(AppServices.getSquadHelper(), "WARNING!", "Restore cannot be completed because your progress is better than your backup. Remember that duplicates are reset to zero when you restore.", "OK", 1, null, null, null, 0, null, 2032);
                } else if (backupConfirmFragment.isCardsOver()) {
                    MessageDialog.showAlert(AppServices.getSquadHelper(), "WARNING!", "Backup cannot be completed because your backup is better than your current progress.", "OK", 1, null, null, null, 0, null, 2032);
                } else if (backupConfirmFragment.isRestoresMaxed()) {
                    MessageDialog.showAlert(AppServices.getSquadHelper(), "WARNING!", "Restore cannot be completed because you reached the limit of restores.", "OK", 1, null, null, null, 0, null, 2032);
                } else if (backupConfirmFragment.getHasDifferentAccount()) {
                    MessageDialog squadHelper = AppServices.getSquadHelper();
                    StringBuilder sb = new StringBuilder("It appears that you are trying to restore from an account that belongs to someone else. Please use ");
                    Lazy lazy3 = PrefsStore.prefs;
                    String jsonString = PrefsStore.getJsonString(StorageKey.backupActualEmail);
                    // A missing stored email becomes an empty string, so the sentence then ends in
                    // "Please use ."
                    MessageDialog.showAlert(squadHelper, "WARNING!", StringHelper.concat(sb, jsonString == null ? "" : jsonString, '.'), "OK", 1, null, null, null, 0, null, 2032);
                } else if (backupConfirmFragment.getActualLabels()) {
                    backupConfirmFragment.showBackupDialog();
                } else {
                    // Both the warning text and the confirm label follow the current mode; for
                    // example, restore mode gives LOSE PROGRESS and backup mode gives OVERWRITE.
                    String message = AppServices.getBackupManager().isRestore() ? "It looks like your current progress is BETTER than your Cloud Backup. Are you sure you want to lose your progress? It may be a BAD idea." : "It looks like your Cloud Backup is BETTER than your current progress. Are you sure you want to overwrite your latest backup? It may be a BAD idea.";
                    String buttonText = AppServices.getBackupManager().isRestore() ? "LOSE PROGRESS" : "OVERWRITE";
                    // This is a two-button alert. Its confirm button runs DialogViewLazy type 2,
                    // which opens the same restore dialog as the allTargetsMet branch, so both
                    // paths end in showBackupDialog.
                    MessageDialog.showAlert(AppServices.getSquadHelper(), "WARNING!", message, buttonText, 2, null, null, null, 0, new DialogViewLazy(backupConfirmFragment, 2), 976);
                }
                return Unit.INSTANCE;
            case 3:
                backupConfirmFragment.updateUi();
                return Unit.INSTANCE;
            default:
                // Any type other than 0 to 3 falls through to the spacer lookup.
                return backupConfirmFragment.requireView().findViewById(R.id.viewSpace);
        }
    }
}
