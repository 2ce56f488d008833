// Stands in for Firebase (Realtime Database's error).
package com.google.firebase.database;

public class DatabaseError {
    public static final int PERMISSION_DENIED = -3;
    public static final int UNKNOWN_ERROR = -999;

    private final int code;
    private final String message;

    private DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static DatabaseError fromCode(int code) {
        // Any code but PERMISSION_DENIED gets the unknown-error text here, where the library gives
        // each known code its own message.
        return new DatabaseError(code, code == PERMISSION_DENIED
                ? "Permission denied" : "An unknown error occurred");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }



    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
