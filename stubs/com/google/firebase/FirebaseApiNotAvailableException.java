// Stand-in for Firebase's FirebaseApiNotAvailableException: an API that the device can't provide.
package com.google.firebase;

public class FirebaseApiNotAvailableException extends FirebaseException {
    public FirebaseApiNotAvailableException(String message) {
        super(message);
    }
}
