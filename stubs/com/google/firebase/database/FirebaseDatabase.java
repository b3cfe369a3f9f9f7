// Stand-in for the Realtime Database's FirebaseDatabase: an in-memory tree per app and database URL.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    private final FirebaseApp app;
    final String url;
    final Tree tree = new Tree();

    private FirebaseDatabase(FirebaseApp app, String url) {
        this.app = app;
        this.url = url;
    }

    public static FirebaseDatabase getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseDatabase getInstance(String url) {
        return getInstance(FirebaseApp.getInstance(), url);
    }

    /** The app's default database: its configured URL, or the one made from its project id. */
    public static FirebaseDatabase getInstance(FirebaseApp app) {
        FirebaseOptions options = app.getOptions();
        String url = options == null ? null : options.getDatabaseUrl();
        if (url == null && options != null && options.getProjectId() != null) {
            url = "https://" + options.getProjectId() + "-default-rtdb.firebaseio.com";
        }
        return getInstance(app, url == null ? "" : url);
    }

    public static FirebaseDatabase getInstance(FirebaseApp app, String url) {
        String key = app.getName() + " " + url.replaceAll("/+$", "");
        synchronized (instances) {
            FirebaseDatabase db = instances.get(key);
            if (db == null) {
                db = new FirebaseDatabase(app, url.replaceAll("/+$", ""));
                instances.put(key, db);
            }
            return db;
        }
    }

    public FirebaseApp getApp() {
        return app;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    public DatabaseReference getReferenceFromUrl(String url) {
        if (!url.startsWith(this.url)) {
            throw new DatabaseException("Invalid URL (" + url + ") passed to getReference(). URL was expected to match configured Database URL: " + this.url);
        }
        return getReference(url.substring(this.url.length()));
    }

    public void goOnline() {
        tree.setOnline(true);
    }

    /** The in-memory server sees the disconnect: queued onDisconnect writes run and .info/connected turns false. */
    public void goOffline() {
        tree.setOnline(false);
    }

    /** Disk persistence of the local cache; the in-memory database keeps everything for the process's life. */
    public void setPersistenceEnabled(boolean isEnabled) {}
}
