// Stands in for Firebase (Firestore's error).
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    /**
     * Only five codes exist in this stub; the real enum has more, such as CANCELLED, ABORTED and
     * UNAUTHENTICATED.
     */
    public enum Code { OK, NOT_FOUND, PERMISSION_DENIED, INVALID_ARGUMENT, UNAVAILABLE }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
