// Stands in for Firebase (Authentication's FirebaseUser).
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;

import stubs.firebase.AuthStore;
import stubs.firebase.FirestoreStore;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    private String field(String name) {
        Map<String, Object> u = AuthStore.user(uid);
        return u == null ? null : (String) u.get(name);
    }

    public String getEmail() {
        return field("email");
    }


    public Uri getPhotoUrl() {
        String p = field("photoUrl");
        return p == null ? null : Uri.parse(p);
    }



    /** A token with the claims the server side set (e.g. subs, coin), plus sub, user_id and email. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored in this stub; the real FirebaseUser uses it to fetch a fresh
        // token even when the cached one is valid.
        if (AuthStore.user(uid) == null)
            return com.google.android.gms.tasks.Tasks.forException(new FirebaseException("There is no user record corresponding to this identifier."));
        Map<String, Object> claims = new HashMap<>(AuthStore.claims(uid));
        claims.put("sub", uid);
        claims.put("user_id", uid);
        if (getEmail() != null) claims.put("email", getEmail());
        return FirestoreStore.done(new GetTokenResult(AuthStore.issueToken(uid), claims));
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.nameSet) AuthStore.setProfile(uid, "displayName", request.displayName);
        if (request.photoSet) AuthStore.setProfile(uid, "photoUrl", request.photoUri == null ? null : request.photoUri.toString());
        return FirestoreStore.done(null);
    }

    public Task<Void> delete() {
        AuthStore.delete(uid);
        FirebaseAuth.getInstance().notifyListeners();
        return FirestoreStore.done(null);
    }


}
