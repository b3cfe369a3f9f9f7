// Stand-in for Cloud Firestore's Source: where get() reads from (the in-memory store serves all three alike).
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
