/*
 * Static arithmetic and string helpers, plus a database callback that selects the distinct
 * transport contexts with at least one event and passes the cursor to e2.k_2.M together with a
 * CrashReportHandler.
 */
package app.draft;

import app.ui2.CrashReportHandler;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class TransportContextQuery implements e2.k_2.a_2 {
    /**
     * Shifts by origin, then scales and offsets: value 5, origin 1, factor 2 and offset 3 give (5
     * - 1) * 2 + 3 = 11.
     */
    public static float rescale(float value, float origin, float factor, float offset) {
        return (value - origin) * factor + offset;
    }

    /**
     * concat(7, "a", "b") gives "a7b".
     */
    public static String concat(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix).toString();
    }

    public static void addPair(String key, Double value, ArrayList list) {
        list.add(new kotlin.Pair<>(key, value));
    }

    @Override
    public Object apply(Object database) {
        // The join keeps only contexts referenced by an event, and distinct stops a context with
        // many events from appearing more than once.
        return (List) e2.k_2.M(((SQLiteDatabase) database)
                .rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                new String[0]), new CrashReportHandler());
    }
}
