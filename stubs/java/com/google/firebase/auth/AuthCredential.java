// Stands in for Firebase (Authentication's credential).
package com.google.firebase.auth;

public class AuthCredential {
    final String provider, idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }

    public String getSignInMethod() {
        return provider;
    }
}
