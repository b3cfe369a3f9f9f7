// Stand-in for Firebase's FirebaseApp: the default app is made for the running Application, as Firebase's init provider does.
package com.google.firebase;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final Map<String, FirebaseApp> apps = new HashMap<>();

    private final Context applicationContext;
    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(Context context, String name, FirebaseOptions options) {
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.options = options;
    }

    public static FirebaseApp getInstance() {
        synchronized (apps) {
            FirebaseApp app = apps.get(DEFAULT_APP_NAME);
            if (app != null) return app;
            // Unlike Firebase, which throws when no default app exists, this builds one from the
            // running Application and throws only when that reflective lookup fails.
            Context context = currentApplication();
            if (context == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return initializeApp(context);
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (apps) {
            if (DEFAULT_APP_NAME.equals(name)) return getInstance();
            FirebaseApp app = apps.get(name);
            if (app == null) throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            return app;
        }
    }

    public static FirebaseApp initializeApp(Context context) {
        synchronized (apps) {
            FirebaseApp app = apps.get(DEFAULT_APP_NAME);
            return app != null ? app : initializeApp(context, FirebaseOptions.fromResource(context), DEFAULT_APP_NAME);
        }
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        return initializeApp(context, options, DEFAULT_APP_NAME);
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (apps) {
            if (apps.containsKey(name)) throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            FirebaseApp app = new FirebaseApp(context, name, options);
            apps.put(name, app);
            return app;
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return name;
    }

    public FirebaseOptions getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "FirebaseApp{name=" + name + "}";
    }
}
