// Stands in for Firebase (Cloud Storage's error).
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    public static final int ERROR_UNKNOWN = -13000;
    private final int code;

    StorageException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
