/*
 * Runnable whose kind picks one of four unrelated actions on target: slide a rank progress view up
 * from below the screen, refresh a draft leagues fragment with its own current value, dispatch
 * process lifecycle pause and stop events, or create two tables in a schema's database.
 */
package app.ui3;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.draft2.DraftLeaguesFragment;
import app.state.ScreenMetrics;
import app.ui5.AnimationsKt;

import com.google.firebase.firestore.local.SQLiteSchema;

public final class DatabaseSchemaTask implements Runnable {
    // Selects which of the bundled bodies run() executes.
    public final int kind;
    public final Object target;

    public DatabaseSchemaTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                View view = (RankProgressView) this.target;
                // Starts at screenHeight, fully below the visible area, and ends with the view's
                // bottom just above the bottom inset; e.g. screen 2400, view 200, inset 48 ends at
                // 2152.
                AnimationsKt.animateY(view, ScreenMetrics.screenHeight(), ScreenMetrics.screenHeight() - view.getHeight() - ScreenMetrics.bottomInset(), 200, null, null, 120);
                return;
            }
            case 1: {
                DraftLeaguesFragment fragment = (DraftLeaguesFragment) this.target;
                fragment.update(fragment.current);
                return;
            }
            case 2: {
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                LifecycleRegistry registry = owner.f;
                // ON_PAUSE goes out only when b is zero; because c can be set just here, ON_STOP
                // may follow in the same run when a is also zero.
                if (owner.b == 0) {
                    owner.c = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.a == 0 && owner.c) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.d = true;
                }
                return;
            }
            default: {
                SQLiteDatabase db = ((SQLiteSchema) this.target).a;
                // A plain CREATE TABLE throws SQLException if the table already exists, so this
                // branch needs a database that has neither table yet.
                db.execSQL("CREATE TABLE bundles (bundle_id TEXT PRIMARY KEY, create_time_seconds INTEGER, create_time_nanos INTEGER, schema_version INTEGER, total_documents INTEGER, total_bytes INTEGER)");
                db.execSQL("CREATE TABLE named_queries (name TEXT PRIMARY KEY, read_time_seconds INTEGER, read_time_nanos INTEGER, bundled_query_proto BLOB)");
                return;
            }
        }
    }
}
