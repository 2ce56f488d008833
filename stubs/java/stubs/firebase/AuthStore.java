// Stands in for Firebase: Authentication's accounts, ID tokens and custom claims in the backend.
package stubs.firebase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Section "auth": users {uid: {identity, email, displayName, photoUrl, claims}}, disabled
 * {identity: until-millis}, tokens {idToken: uid}. A Google credential's id token is the account's
 * identity (an e-mail address when it holds an '@'): one identity, one stable uid.
 */
public final class AuthStore {
    private AuthStore() {
    }

    private static JsonObject part(String name) {
        JsonObject a = Backend.section("auth");
        if (!a.has(name)) a.add(name, new JsonObject());
        return a.getAsJsonObject(name);
    }

    /** Signs this process in with the account of the identity (made when new); returns the uid. */
    public static String signIn(String identity) throws Exception {
        synchronized (Backend.class) {
            JsonElement until = part("disabled").get(identity);
            // the block list (BlockedApi/<base64 of the account>) refuses sign-in until it expires
            Object block = Backend.value(Functions.nativeName("BlockedApi") + "/" + java.util.Base64.getEncoder().encodeToString(identity.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            Object expires = block instanceof Map ? ((Map<?, ?>) block).get("expires") : null;
            if (expires instanceof Long && (Long) expires > System.currentTimeMillis()) until = new com.google.gson.JsonPrimitive((Long) expires);
            // Throws a plain FirebaseException, whereas the Firebase client fails sign-in of a
            // disabled account with FirebaseAuthInvalidUserException (ERROR_USER_DISABLED).
            if (until != null && until.getAsLong() > System.currentTimeMillis())
                throw new com.google.firebase.FirebaseException("The user account has been disabled by an administrator.");
            String uid = uidOf(identity);
            if (uid == null) {
                uid = Backend.randomId(28);
                JsonObject u = new JsonObject();
                u.addProperty("identity", identity);
                if (identity.contains("@")) u.addProperty("email", identity);
                u.add("claims", new JsonObject());
                part("users").add(uid, u);
            }
            Backend.currentUid = uid;
            Backend.changed();
            return uid;
        }
    }

    /** The uid of an identity, or null. */
    public static String uidOf(String identity) {
        synchronized (Backend.class) {
            for (Map.Entry<String, JsonElement> e : part("users").entrySet()) {
                if (identity.equals(e.getValue().getAsJsonObject().get("identity").getAsString())) return e.getKey();
            }
            return null;
        }
    }

    /** The stored account {identity, email, displayName, photoUrl, claims}, or null. */
    public static Map<String, Object> user(String uid) {
        synchronized (Backend.class) {
            JsonElement u = part("users").get(uid);
            return u == null ? null : Values.decodeMap(u.getAsJsonObject());
        }
    }

    public static void signOut() {
        DatabaseStore.goOffline();
        synchronized (Backend.class) {
            Backend.currentUid = null;
        }
    }

    /** Sets a profile field (displayName, photoUrl); null removes it. */
    public static void setProfile(String uid, String field, String value) {
        synchronized (Backend.class) {
            JsonElement u = part("users").get(uid);
            if (u == null) return;
            if (value == null) u.getAsJsonObject().remove(field);
            else u.getAsJsonObject().addProperty(field, value);
            Backend.changed();
        }
    }

    /** Removes the account (and signs this process out if it was signed in with it). */
    public static void delete(String uid) {
        synchronized (Backend.class) {
            part("users").remove(uid);
            if (uid.equals(Backend.currentUid)) Backend.currentUid = null;
            Backend.changed();
        }
    }

    /** Refuses sign-in for the identity until the given time (milliseconds). */
    public static void disable(String identity, long untilMillis) {
        synchronized (Backend.class) {
            // Firebase's disabled flag has no end time and stays until it is cleared; here sign-in
            // is refused only until untilMillis.
            part("disabled").addProperty(identity, untilMillis);
            Backend.changed();
        }
    }

    /** The custom claims (whole numbers as Integer where they fit). */
    public static Map<String, Object> claims(String uid) {
        Map<String, Object> u = user(uid);
        Map<String, Object> c = new HashMap<>();
        if (u != null && u.get("claims") instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) u.get("claims")).entrySet()) {
                Object v = e.getValue();
                if (v instanceof Long && (Long) v == ((Long) v).intValue()) v = ((Long) v).intValue();
                c.put((String) e.getKey(), v);
            }
        }
        return c;
    }

    /** Replaces the custom claims, as the server's setCustomUserClaims does. */
    public static void setClaims(String uid, Map<String, Object> claims) {
        synchronized (Backend.class) {
            JsonElement u = part("users").get(uid);
            if (u == null) return;
            u.getAsJsonObject().add("claims", Values.encode(claims, false));
            Backend.changed();
        }
    }

    /** The user's ID token (made once), which verifyToken maps back to the uid. */
    public static String issueToken(String uid) {
        synchronized (Backend.class) {
            // One token per uid, reused for good: Firebase ID tokens are signed JWTs that expire
            // after an hour and are refreshed, while this one never changes or expires.
            for (Map.Entry<String, JsonElement> e : part("tokens").entrySet())
                if (e.getValue().getAsString().equals(uid)) return e.getKey();
            String t = "idtoken." + Backend.randomId(32);
            part("tokens").addProperty(t, uid);
            Backend.changed();
            return t;
        }
    }

    /** The uid of an ID token issued by issueToken, or null. */
    public static String verifyToken(String token) {
        synchronized (Backend.class) {
            // An unknown token gives null here, where the Admin SDK's verifyIdToken throws
            // FirebaseAuthException.
            JsonElement u = token == null ? null : part("tokens").get(token);
            return u == null || part("users").get(u.getAsString()) == null ? null : u.getAsString();
        }
    }
}
