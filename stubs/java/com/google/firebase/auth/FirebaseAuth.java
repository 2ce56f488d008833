// Stands in for Firebase (Authentication's entry point).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

import stubs.firebase.AuthStore;
import stubs.firebase.Backend;
import stubs.firebase.FirestoreStore;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final List<Object> listeners = Backend.authListeners;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user of this device, or null. */
    public FirebaseUser getCurrentUser() {
        String uid = Backend.currentUid();
        if (uid != null && AuthStore.user(uid) == null) return null;
        // Builds a new FirebaseUser on each call, whereas the library hands back its one stored
        // user object, so identity comparisons between calls fail here.
        return uid == null ? null : new FirebaseUser(uid);
    }

    public String getUid() {
        FirebaseUser u = getCurrentUser();
        return u == null ? null : u.getUid();
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String uid = AuthStore.signIn(credential.idToken);
            FirebaseUser user = new FirebaseUser(uid);
            notifyListeners();
            return FirestoreStore.done(() -> user);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Signs out; this client's Realtime Database onDisconnect writes are made. */
    public void signOut() {
        AuthStore.signOut();
        notifyListeners();
    }

    /** The listener is called at once and on each sign-in, sign-out and deletion. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        Backend.post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    void notifyListeners() {
        Backend.post(() -> {
            for (Object l : listeners) ((AuthStateListener) l).onAuthStateChanged(this);
        });
    }
}
