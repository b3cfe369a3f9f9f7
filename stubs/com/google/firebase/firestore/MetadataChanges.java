// Stand-in for Cloud Firestore's MetadataChanges: whether metadata-only changes reach a listener (the in-memory store has none).
package com.google.firebase.firestore;

public enum MetadataChanges {
    EXCLUDE,
    INCLUDE
}
