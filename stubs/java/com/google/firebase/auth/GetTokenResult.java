// Stands in for Firebase (Authentication's ID token result).
package com.google.firebase.auth;

import java.util.Map;

public class GetTokenResult {
    private final String token;
    private final Map<String, Object> claims;

    GetTokenResult(String token, Map<String, Object> claims) {
        this.token = token;
        this.claims = claims;
    }

    public String getToken() {
        return token;
    }

    /** The token's claims, custom claims set by the server side among them. */
    public Map<String, Object> getClaims() {
        return claims;
    }
}
