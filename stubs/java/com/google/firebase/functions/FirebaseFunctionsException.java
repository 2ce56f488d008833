// Stands in for Firebase (Cloud Functions' error).
package com.google.firebase.functions;

import com.google.firebase.FirebaseException;

/**
 * No error code or details are kept, unlike the real exception.
 */
public class FirebaseFunctionsException extends FirebaseException {
    public FirebaseFunctionsException(String message, Throwable cause) {
        super(message, cause);
    }
}
