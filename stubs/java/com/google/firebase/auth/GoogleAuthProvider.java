// Stands in for Firebase (Authentication's Google provider).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    /** The id token names the Google account (see stubs.firebase.AuthStore). */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // accessToken is dropped here, unlike the real provider, which keeps it in the credential.
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}
