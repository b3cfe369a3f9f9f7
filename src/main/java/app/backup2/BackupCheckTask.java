/*
 * A no-argument callback whose work depends on kind. Kind 0 treats target as a BackupManager and
 * starts an automatic backup when that is enabled and overdue. Any other kind treats target as a
 * PlayerCardDialog and returns its controller view.
 */
package app.backup2;

import app.draft.MenuCallbacks;

import app.state.AppState;
import app.state.StorageKey;

import app.ui4.PlayerCardDialog;

import app.ui5.PreferenceStore;

import kotlin.Lazy;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackupCheckTask implements Function0 {
    public final int kind;
    public final Object target;

    public BackupCheckTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 0: {
                BackupManager backupManager = (BackupManager) target;
                Lazy prefsLazy = PreferenceStore.prefsLazy;
                // Automatic backup runs when more than 43200 seconds passed since the last one
                if (PreferenceStore.getBoolean(6, StorageKey.backupIsAutomatic)
                        && AppState.getElapsedSeconds() - PreferenceStore.getInt(StorageKey.backupLastTime, null, 6) > 43200) {
                    // Example: elapsed 100000 with backupLastTime 50000 gives a gap of 50000,
                    // which is above 43200, so the backup starts. A gap of exactly 43200 does not
                    // start one.
                    backupManager.backup(true, AppState.level, (Function0) new MenuCallbacks(11));
                }
                return Unit.INSTANCE;
            }

            default: {
                PlayerCardDialog playerCardDialog = (PlayerCardDialog) target;
                // This branch returns the View rather than Unit, and findViewById gives null when
                // no such view is present.
                return playerCardDialog.findViewById(R.id.controller);
            }
        }
    }
}
