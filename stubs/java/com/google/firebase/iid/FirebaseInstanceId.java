// Stands in for Firebase (Instance ID).
package com.google.firebase.iid;

import stubs.firebase.Messaging;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        stubs.firebase.Messaging.start();
        return INSTANCE;
    }

    /**
     * Unlike the real class, the ID and the token are the same value here.
     */
    public String getId() {
        return Messaging.token();
    }

    public String getToken() {
        return Messaging.token();
    }
}
