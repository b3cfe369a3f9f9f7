// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: accepts logs, keys and exceptions and sends nothing.
package com.google.firebase.crashlytics;

/**
 * getInstance needs no initialized FirebaseApp, unlike Crashlytics, which throws; collection
 * enabling is ignored, not saved.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {}

    public void recordException(Throwable throwable) {}

    public void setUserId(String identifier) {}

    public void setCustomKey(String key, String value) {}

    public void setCustomKey(String key, boolean value) {}

    public void setCustomKey(String key, int value) {}

    public void setCustomKey(String key, long value) {}

    public void setCustomKey(String key, float value) {}

    public void setCustomKey(String key, double value) {}

    public void setCrashlyticsCollectionEnabled(boolean enabled) {}
}
