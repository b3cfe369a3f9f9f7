/*
 * Dispatches Firestore document snapshots to one of three handlers chosen by kind, casting the
 * shared second field to the matching owner: 0 for BackupManager, 1 for CodeRedeemController, and
 * any other value for ZenneTecRanks. Each handler reads the snapshot's data map and writes the
 * parsed values into its owner. It then starts follow-up work such as refreshing a visible screen,
 * pulsing a button or saving ranks to preferences. In every branch, a null snapshot or a null data
 * map skips the parsing.
 */
package app.squad;

import android.util.Log;

import app.draft.AppServices;
import app.backup.BackupConfirmFragment;
import app.backup.BackupFragment;
import app.chat.zennetec.ZenneTecRanks;
import app.state.AppState;
import app.model.StorageKey;
import app.online.CodeRedeemController;
import app.zallalin.Rank;
import app.ui3.PrefsStore;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class FirestoreDocumentCallback implements EventListener {
    public FirestoreDocumentCallback(Object second, int kind) {
        this.kind = kind;
        this.second = second;
    }

    /**
     * This must be an instance of the type that kind selects, because each branch casts it without
     * checking.
     */
    public final Object second;
    public final int kind;

    @Override
    public final void onEvent(Object object, FirebaseFirestoreException firebaseFirestoreException) {
        switch (kind) {
            case 0: {
                BackupManager backupManager = (BackupManager) second;
                DocumentSnapshot snapshot = (DocumentSnapshot) object;
                // On a listen error the in-progress flag is cleared and the handler returns before
                // setHasLoadedListener, so a failed event never marks the listener as loaded.
                if (firebaseFirestoreException != null) {
                    Log.w("blah", "Backup firestore listen failed", firebaseFirestoreException);
                    backupManager.setBackupInProgress(false);
                    return;
                }
                backupManager.setHasLoadedListener(true);
                Log.i("blah", "Received backup firestore document");
                if (snapshot != null) {
                    Map<String, Object> data = snapshot.getData();
                    if (data != null) {
                        backupManager.setBackupData(data);
                        StringBuilder sb = new StringBuilder();
                        sb.append("Loaded backup data from firestore. Timestamp: ");
                        Date date = backupManager.getBackupTime();
                        // When getBackupTime returns null, the log prints the current time in its
                        // place; the stored backup data is not changed.
                        Log.i("blah", sb.append(date == null ? new Date() : date).toString());
                    }
                }
                // Only the screen named by AppState.lastValue is refreshed, and only if
                // AppServices still holds that fragment; in every case the in-progress flag is
                // cleared afterwards.
                if (AppState.lastValue.equals("Backup")) {
                    BackupFragment backupFragment = AppServices.backupFragment;
                    if (backupFragment != null) {
                        backupFragment.refreshBackupState();
                    }
                } else if (AppState.lastValue.equals("BackupConfirm")) {
                    BackupConfirmFragment confirmFragment = AppServices.confirmFragment;
                    if (confirmFragment != null) {
                        confirmFragment.updateUi();
                    }
                }
                backupManager.setBackupInProgress(false);
                return;
            }
            case 1: {
                CodeRedeemController codeRedeemController = (CodeRedeemController) second;
                DocumentSnapshot snapshot = (DocumentSnapshot) object;
                if (snapshot != null) {
                    Map<String, Object> data = snapshot.getData();
                    if (data != null) {
                        // The dayId field goes into pendingDayId and nextDaySeconds goes into
                        // lastDayId, each converted with ValueConverter.toInt with 0 as its first
                        // argument.
                        codeRedeemController.pendingDayId = app.util.ValueConverter.toInt(0, data.get("dayId"));
                        codeRedeemController.lastDayId = app.util.ValueConverter.toInt(0, data.get("nextDaySeconds"));
                        StringBuilder sb = new StringBuilder();
                        sb.append("[CODES] currentDayId: ");
                        sb.append(codeRedeemController.pendingDayId);
                        sb.append(", nextDaySeconds: ");
                        sb.append(codeRedeemController.lastDayId);
                        Log.i("blah", sb.toString());
                        // Nothing more happens until the controller is loaded. Then a matching
                        // state.dayId, for example 5 against a pendingDayId of 5, pulses the code
                        // button, and any mismatch requests new codes.
                        if (codeRedeemController.loaded) {
                            if (codeRedeemController.state.dayId == codeRedeemController.pendingDayId) {
                                codeRedeemController.pulseCodeButton();
                            } else {
                                CodeRedeemController.requestCodeGeneration();
                            }
                        }
                    }
                }
                return;
            }
            default: {
                ZenneTecRanks zenneTecRanks = (ZenneTecRanks) second;
                DocumentSnapshot snapshot = (DocumentSnapshot) object;
                // Ranks are ignored whenever next ranks already exist or updates are disabled,
                // even if the snapshot holds data.
                if (ZenneTecRanks.hasNextRanks() || zenneTecRanks.updatesDisabled) {
                    return;
                }
                if (snapshot != null) {
                    Map<String, Object> data = snapshot.getData();
                    if (data != null) {
                        Object ranks = data.get("ranks");
                        // A missing or non-list field falls back to an empty list.
                        if (!(ranks instanceof List)) {
                            ranks = null;
                        }
                        List ranks2 = (List) ranks;
                        if (ranks2 == null) {
                            ranks2 = java.util.Collections.emptyList();
                        }
                        Log.i("blah", "Pack Duos Ranks points: " + ranks2 + ", updateNumber: " + ZenneTecRanks.getUpdateNumber());
                        // Points are applied only when exactly 10 values arrive and the current
                        // update number equals that of the first stored rank; otherwise the ranks
                        // and their stored copies stay unchanged.
                        if (ranks2.size() == 10) {
                            if (ZenneTecRanks.getUpdateNumber() == zenneTecRanks.ranks.get(0).updateNumber) {
                                for (int i = 0; i < 10; i++) {
                                    // Each value is read as a Number and cut to an int with
                                    // intValue, so 42 and 42.0 both become 42; this step also
                                    // relies on ranks holding at least 10 entries.
                                    zenneTecRanks.ranks.get(i).setPoints(((Number) ranks2.get(i)).intValue());
                                }
                                kotlin.Lazy prefs = PrefsStore.prefs;
                                Iterable<Rank> rankList = zenneTecRanks.ranks;
                                // Storable copies of every rank are saved under
                                // zenneTecRanksWeeklyRanks after the points are set.
                                ArrayList storedRanks = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(rankList, 10));
                                for (Rank rank : rankList) {
                                    storedRanks.add(rank.toStorable());
                                }
                                PrefsStore.put(storedRanks, StorageKey.zenneTecRanksWeeklyRanks);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
