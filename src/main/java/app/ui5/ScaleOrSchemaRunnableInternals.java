/*
 * Creates the document_overlays table and its two indexes on the SQLite database held by a
 * Firestore local schema helper. Every kind reaches the default branch, so holder must always be
 * that helper type, or the cast throws ClassCastException.
 */
package app.ui5;

import android.database.sqlite.SQLiteDatabase;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public final class ScaleOrSchemaRunnableInternals implements Runnable {

    public final int kind;
    public final Object holder;

    public ScaleOrSchemaRunnableInternals(Object holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object holder = this.holder;
        switch (kind) {
            default: {
                com.google.firebase.firestore.local.j0_2 schemaHelper = (com.google.firebase.firestore.local.j0_2) holder;
                SQLiteDatabase database = schemaHelper.a;
                // The primary key (uid, collection_path, document_id) allows one overlay row per
                // user and document; without IF NOT EXISTS, running this twice fails.
                database.execSQL("CREATE TABLE document_overlays (uid TEXT, collection_path TEXT, document_id TEXT, collection_group TEXT, largest_batch_id INTEGER, overlay_mutation BLOB, PRIMARY KEY (uid, collection_path, document_id))");
                // These indexes serve per-user lookups by largest_batch_id or collection_group.
                database.execSQL("CREATE INDEX batch_id_overlay ON document_overlays (uid, largest_batch_id)");
                database.execSQL("CREATE INDEX collection_group_overlay ON document_overlays (uid, collection_group)");
                return;
            }
        }
    }
}
