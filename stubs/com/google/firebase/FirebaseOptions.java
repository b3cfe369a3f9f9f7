// Stand-in for Firebase's FirebaseOptions: the project settings, read from the app's string resources as the real SDK does.
package com.google.firebase;

import android.content.Context;
import android.content.res.Resources;

public final class FirebaseOptions {
    private final String apiKey, applicationId, databaseUrl, gcmSenderId, storageBucket, projectId;

    private FirebaseOptions(String apiKey, String applicationId, String databaseUrl, String gcmSenderId, String storageBucket, String projectId) {
        this.apiKey = apiKey;
        this.applicationId = applicationId;
        this.databaseUrl = databaseUrl;
        this.gcmSenderId = gcmSenderId;
        this.storageBucket = storageBucket;
        this.projectId = projectId;
    }

    /** The values the google-services plugin writes as string resources; missing ones stay null. */
    public static FirebaseOptions fromResource(Context context) {
        // Unlike Firebase, which returns null when google_app_id is absent, this always builds
        // options and leaves any missing value null.
        return new FirebaseOptions(string(context, "google_api_key"), string(context, "google_app_id"), string(context, "firebase_database_url"),
                string(context, "gcm_defaultSenderId"), string(context, "google_storage_bucket"), string(context, "project_id"));
    }

    private static String string(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : res.getString(id);
    }

    public String getApiKey() { return apiKey; }
    public String getApplicationId() { return applicationId; }
    public String getDatabaseUrl() { return databaseUrl; }
    public String getGcmSenderId() { return gcmSenderId; }
    public String getStorageBucket() { return storageBucket; }
    public String getProjectId() { return projectId; }

    public static final class Builder {
        private String apiKey, applicationId, databaseUrl, gcmSenderId, storageBucket, projectId;

        public Builder() {}

        public Builder(FirebaseOptions options) {
            apiKey = options.apiKey;
            applicationId = options.applicationId;
            databaseUrl = options.databaseUrl;
            gcmSenderId = options.gcmSenderId;
            storageBucket = options.storageBucket;
            projectId = options.projectId;
        }

        public Builder setApiKey(String v) { apiKey = v; return this; }
        public Builder setApplicationId(String v) { applicationId = v; return this; }
        public Builder setDatabaseUrl(String v) { databaseUrl = v; return this; }
        public Builder setGcmSenderId(String v) { gcmSenderId = v; return this; }
        public Builder setStorageBucket(String v) { storageBucket = v; return this; }
        public Builder setProjectId(String v) { projectId = v; return this; }

        public FirebaseOptions build() {
            // There is no check here that the application ID is set, while Firebase's build throws
            // when it is empty.
            return new FirebaseOptions(apiKey, applicationId, databaseUrl, gcmSenderId, storageBucket, projectId);
        }
    }
}
