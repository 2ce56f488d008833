// Stands in for Firebase (Realtime Database's onDisconnect writes).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import stubs.firebase.DatabaseStore;
import stubs.firebase.FirestoreStore;

public class OnDisconnect {
    private final String path;

    OnDisconnect(String path) {
        this.path = path;
    }

    /** Written when this client signs out, calls FirebaseDatabase.goOffline() or its process ends. */
    public Task<Void> setValue(Object value) {
        DatabaseStore.onDisconnect(path, value);
        return FirestoreStore.done(null);
    }


}
