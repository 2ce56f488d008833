// Stands in for Firebase (Firestore's FieldValue sentinels).
package com.google.firebase.firestore;

public final class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue(), DELETE = new FieldValue();

    private FieldValue() {
    }

    /** Replaced by the time of the write. */
    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }

    /** Removes the field in update() or set(..., merge()). */
    public static FieldValue delete() {
        return DELETE;
    }
}
