/*
 * A Runnable that does one of two unrelated jobs, chosen by selector, with payload cast to match.
 * Selector 0 finishes a formation choice on a FormationViewHolder. Every other selector creates
 * three index tables and a read time index in the SQLiteDatabase taken from the payload. The
 * payload type must fit the selector, or the cast throws ClassCastException.
 */
package app.ui2;

import android.database.sqlite.SQLiteDatabase;

import app.auth.ViewTaskHelper;
import app.market.FragmentNavigator;
import app.state.AppState;

public final class DatabaseSetupTask implements Runnable {
    public final int selector;
    public final Object payload;

    public DatabaseSetupTask(Object payload, int selector) {
        this.selector = selector;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                FormationAdapter.FormationViewHolder vh =
                        (FormationAdapter.FormationViewHolder) this.payload;

                vh.suppressed = true;
                if (!AppState.hapticsDisabled) {
                    ViewTaskHelper.performHaptic(8);
                }

                // The chosen flag is set before navigating, so it is already true when
                // navigateAnimated and applyFormation run.
                AppState.formationChosen = true;

                FragmentNavigator.navigateAnimated(6, null);
                vh.applyFormation(true);
                break;

            default:
                // Any selector other than 0 lands here; the payload's field a supplies the
                // database the statements run on.
                SQLiteDatabase db = ((com.google.firebase.firestore.local.j0_2) this.payload).a;

                // Each execSQL runs one statement. CREATE TABLE without IF NOT EXISTS throws if
                // the table already exists, so this branch can succeed only once per database.
                db.execSQL("CREATE TABLE index_configuration (index_id INTEGER, "
                        + "collection_group TEXT, index_proto BLOB, "
                        + "PRIMARY KEY (index_id))");

                // index_state is keyed by index_id and uid together, so each uid holds at most one
                // row per index.
                db.execSQL("CREATE TABLE index_state (index_id INTEGER, uid TEXT, sequence_number INTEGER, "
                        + "read_time_seconds INTEGER, read_time_nanos INTEGER, "
                        + "document_key TEXT, largest_batch_id INTEGER, "
                        + "PRIMARY KEY (index_id, uid))");

                // With five key columns, one document can appear several times in an index as long
                // as its array or directional value differs.
                db.execSQL("CREATE TABLE index_entries (index_id INTEGER, uid TEXT, "
                        + "array_value BLOB, directional_value BLOB, document_key TEXT, "
                        + "PRIMARY KEY (index_id, uid, array_value, directional_value, document_key))");

                // This indexes the existing remote_documents table on its two read time columns;
                // if that table or those columns are missing, the statement fails.
                db.execSQL("CREATE INDEX read_time ON remote_documents(read_time_seconds, read_time_nanos)");
                break;
        }
    }
}
