// Stands in for Firebase (Realtime Database's entry point).
package com.google.firebase.database;

import stubs.firebase.DatabaseStore;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** Drops the connection: this client's onDisconnect writes are made. */
    public void goOffline() {
        DatabaseStore.goOffline();
    }

    /**
     * This does nothing in this stub; the real client reconnects after goOffline.
     */
    public void goOnline() {
    }
}
