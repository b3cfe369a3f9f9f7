/*
 * Groups unrelated helpers that share no state, since the class has no fields. The reader method
 * parses one JSON object into a filename and decoded bytes and builds an R2.F_2 from them, failing
 * when either is absent. apply wraps a snapshot in one of two types according to its flag. The
 * static methods build strings and look up map entries by prefix plus number.
 */
package app.ui2;

import android.util.Base64;
import android.util.JsonReader;

import java.util.HashMap;

public final class FileEntryAdapter implements S2.c_2.a_2, D3.m_2 {

    // Reads a {"filename", "contents"} object; contents are Base64 without line wrapping
    @Override
    public Object a(JsonReader jsonReader) {
        try {
            jsonReader.beginObject();

            String filename = null;
            byte[] contents = null;

            // Keys may come in any order; if a key repeats, its later value replaces the earlier
            // one.
            while (jsonReader.hasNext()) {
                switch (jsonReader.nextName()) {
                    case "filename":
                        filename = jsonReader.nextString();
                        if (filename == null) {
                            throw new NullPointerException("Null filename");
                        }
                        break;
                    case "contents":
                        String encoded = jsonReader.nextString();
                        contents = Base64.decode(encoded, 2);
                        if (contents == null) {
                            throw new NullPointerException("Null contents");
                        }
                        break;
                    default:
                        // An unknown key is skipped together with its whole value, so nested
                        // objects under it do not disturb the read.
                        jsonReader.skipValue();
                        break;
                }
            }

            jsonReader.endObject();

            if (filename != null && contents != null) {
                return new R2.F_2(filename, contents);
            }

            // Each missing property adds its name with a leading space; with both missing, the
            // builder holds " filename contents".
            StringBuilder sb = new StringBuilder();

            if (filename == null) {
                sb.append(" filename");
            }

            if (contents == null) {
                sb.append(" contents");
            }

            throw new IllegalStateException(E0.a_2.f("Missing required properties:", sb));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object apply(Object sourceObj) {
        com.google.firebase.firestore.n_2 snapshot =
                (com.google.firebase.firestore.n_2) sourceObj;

        // getClass throws NullPointerException on a null source before any field is read.
        snapshot.getClass();

        if (snapshot.c) {
            return new x3.E_2(snapshot);
        }

        return new x3.x_2(snapshot);
    }

    public static Object getByIndexedKey(String prefix, int index, HashMap map) {
        // For example, prefix "slot" and index 3 give the key "slot3"; an absent key yields null
        // from HashMap.get.
        String key = prefix + index;
        return map.get(key);
    }

    public static String concat(String part1, String part2, String part3,
                                String part4, String part5) {

        // A null first part makes the StringBuilder constructor throw NullPointerException, while
        // a null in parts two to five is appended as "null".
        StringBuilder sb = new StringBuilder(part1);
        sb.append(part2);
        sb.append(part3);
        sb.append(part4);
        sb.append(part5);

        return sb.toString();
    }

    public static StringBuilder concatBuilder(String prefix, String key, String suffix) {
        // Returns the builder rather than a String, so callers can keep appending.
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(key);
        sb.append(suffix);
        return sb;
    }

    // Rethrows checked exceptions from the reader without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
