// Stand-in for Cloud Firestore's FirebaseFirestore: an in-memory database per app and database id; the default one is seeded from the asset firestore-seed.json.
package com.google.firebase.firestore;

import android.content.Context;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseFirestore {
    /** The asset whose documents fill the default database when it is first opened. */
    static final String SEED_ASSET = "firestore-seed.json";
    static final String DEFAULT_DATABASE = "(default)";
    private static final Map<String, FirebaseFirestore> instances = new HashMap<>();

    private final FirebaseApp app;
    final DocumentStore store = new DocumentStore();

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance(), DEFAULT_DATABASE);
    }

    public static FirebaseFirestore getInstance(String database) {
        return getInstance(FirebaseApp.getInstance(), database);
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return getInstance(app, DEFAULT_DATABASE);
    }

    public static FirebaseFirestore getInstance(FirebaseApp app, String database) {
        synchronized (instances) {
            String key = app.getName() + "/" + database;
            FirebaseFirestore fs = instances.get(key);
            if (fs == null) {
                fs = new FirebaseFirestore(app);
                instances.put(key, fs);
                // Only the default database of the default app is filled, from the bundled asset.
                // Every other instance starts empty, and no instance reads any data from the
                // Firestore backend.
                if (DEFAULT_DATABASE.equals(database) && FirebaseApp.DEFAULT_APP_NAME.equals(app.getName())) {
                    fs.loadSeed(app.getApplicationContext());
                }
            }
            return fs;
        }
    }

    private void loadSeed(Context context) {
        String json;
        try (InputStream in = context.getAssets().open(SEED_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            json = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (FileNotFoundException e) {
            // A missing asset leaves the default database empty with no log line. Any other read
            // error is only logged, and a malformed file throws.
            return;
        } catch (java.io.IOException e) {
            Log.w("Firestore", "Could not read " + SEED_ASSET, e);
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> seed = (Map<String, Object>) fromJson(new JSONObject(json));
            store.loadSeed(seed);
        } catch (JSONException e) {
            throw new IllegalStateException(SEED_ASSET + " is not a JSON object of document path -> data", e);
        }
    }

    private static Object fromJson(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            HashMap<String, Object> out = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                out.put(k, fromJson(o.get(k)));
            }
            return out;
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) out.add(fromJson(a.get(i)));
            return out;
        }
        return v == JSONObject.NULL ? null : v;
    }

    static String checkCollectionPath(String path) {
        String p = trim(path);
        if (p.split("/").length % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + p + " has " + p.split("/").length);
        }
        return p;
    }

    static String checkDocumentPath(String path) {
        String p = trim(path);
        if (p.split("/").length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + p + " has " + p.split("/").length);
        }
        return p;
    }

    private static String trim(String path) {
        if (path == null) throw new NullPointerException("Provided path must not be null.");
        String p = path.replaceAll("^/+|/+$", "");
        if (p.isEmpty() || p.contains("//")) throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        return p;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(checkCollectionPath(collectionPath), this);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(checkDocumentPath(documentPath), this);
    }

    public Query collectionGroup(String collectionId) {
        if (collectionId.contains("/")) throw new IllegalArgumentException("Invalid collectionId '" + collectionId + "'. Collection IDs must not contain '/'.");
        return new Query(collectionId, true, this);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    public Task<Void> runBatch(WriteBatch.Function batchFunction) {
        WriteBatch batch = batch();
        batchFunction.apply(batch);
        return batch.commit();
    }

    /** Runs the function once against the present data and commits its writes together. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        Transaction transaction = new Transaction(this);
        try {
            // The function runs once, on the calling thread, against the present data, and the
            // returned Task is already complete. Firestore instead may run the function more than
            // once on contention, off the main thread, and completes the Task later.
            TResult result = updateFunction.apply(transaction);
            store.commit(transaction.writes);
            return Tasks.forResult(result);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
