// Stands in for Firebase: the app's server side (callable functions, a Firestore trigger, database read rules).
package stubs.firebase;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.Timestamp;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FieldValue;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Collection and path names are the native-lib names (Functions.nativeName): inbox api, users
 * api2, posts api5, block list BlockedApi; the purchase verifications are the callables api3
 * (coins) and api4 (subscription); RandomQuestion is QuizServer, the gift endpoint api7
 * GiftServer. Inbox messages go to the Realtime Database (remote config "database" = "rdb"),
 * where FirebaseServices listens.
 */
public final class Server {
    private Server() {
    }

    private static boolean installed;

    static String inbox() {
        return Functions.nativeName("api");
    }

    static String users() {
        return Functions.nativeName("api2");
    }

    public static synchronized void install() {
        if (installed) return;
        installed = true;
        // An inbox message can be read by its sender and its recipient while it exists.
        DatabaseStore.readRule = (path, uid) -> {
            String[] k = Tree.keys(path);
            if (k.length != 2 || !k[0].equals(inbox())) return true;
            Object m = Backend.value(path);
            return m instanceof Map && uid != null && (uid.equals(((Map<?, ?>) m).get("senderid")) || uid.equals(((Map<?, ?>) m).get("friendid")));
        };
        // A post's comments: one per user, which its author can't overwrite.
        FirestoreStore.createOnly = path -> {
            String[] k = path.split("/");
            return k.length == 4 && k[0].equals(Functions.nativeName("api5")) && k[2].equals("Comments");
        };
        // A user's document carries its own id.
        FirestoreStore.trigger = path -> {
            int i = path.lastIndexOf('/');
            if (i < 0 || !path.substring(0, i).equals(users())) return;
            Map<String, Object> d = Backend.document(path);
            if (d != null && !d.containsKey("id")) {
                d.put("id", path.substring(i + 1));
                Backend.putDocument(path, d);
            }
            presence(path.substring(i + 1));
        };
        DatabaseStore.trigger = path -> {
            String[] k = Tree.keys(path);
            if (k.length == 3 && k[0].equals("Token") && k[2].equals("online")) presence(k[1]);
        };
        Functions.register("MessageAllNew", Server::messageAllNew);
        Functions.register("post", Server::post);
        Functions.register("CommunityMessage", Server::communityMessage);
        Functions.register("DeleteAccount", Server::deleteAccount);
        Functions.register(Functions.nativeName("api3"), (d, uid) -> verifyPurchase(d, uid, true));
        Functions.register(Functions.nativeName("api4"), (d, uid) -> verifyPurchase(d, uid, false));
        Functions.register("RandomQuestion", QuizServer::randomQuestion);
        GiftServer.start();
    }

    /**
     * Presence: Token/&lt;uid&gt;/online (0 while the app is in front, else the last-seen time) is
     * mirrored to the user's document as "online"; online now is the far date the app reads as Online.
     */
    static void presence(String uid) {
        Object v = Backend.value("Token/" + uid + "/online");
        Map<String, Object> d = Backend.document(users() + "/" + uid);
        if (!(v instanceof Long) || d == null) return;
        Timestamp t = new Timestamp(new Date((Long) v == 0 ? 4529753371092L : (Long) v));
        if (t.equals(d.get("online"))) return;
        d.put("online", t);
        Backend.putDocument(users() + "/" + uid, d);
    }

    private static String signedIn(String uid) {
        if (uid == null) throw new IllegalStateException("UNAUTHENTICATED");
        return uid;
    }

    private static Object profile(String uid, String field) {
        Map<String, Object> d = Backend.document(users() + "/" + uid);
        return d == null ? null : d.get(field);
    }

    /** Friends/&lt;a&gt;/&lt;b&gt; exists when a blocked b. */
    static boolean blocked(String recipient, String sender) {
        return Backend.value("Friends/" + recipient + "/" + sender) != null;
    }

    /** Puts a message in the recipient's inbox and pushes a notification; returns its key. */
    public static String deliver(String to, String from, String message, long type) {
        String key = FirebaseDatabase.getInstance().getReference(inbox()).push().getKey();
        Map<String, Object> m = new HashMap<>();
        m.put("friendid", to);
        m.put("senderid", from);
        m.put("message", message);
        m.put("time", System.currentTimeMillis());
        m.put("type", type);
        Backend.putValue(inbox() + "/" + key, m);
        Map<String, String> data = new HashMap<>();
        Object name = profile(from, "name");
        data.put("title", name != null ? name.toString() : "New message");
        data.put("body", type == 2 ? message : type == 1 ? "Sent a Gif" : "Sent a Picture");
        data.put("uid", from);
        Messaging.send("user_" + to, data);
        return key;
    }

    /** Stores a base64 picture in Storage; returns its download URL. */
    static String storePicture(String path, String base64) throws Exception {
        StorageStore.put(path, Base64.getMimeDecoder().decode(base64));
        return android.net.Uri.fromFile(StorageStore.file(path)).toString();
    }

    static Object messageAllNew(Map<String, Object> d, String uid) throws Exception {
        String to = (String) d.get("friendid"), message = (String) d.get("message");
        if (blocked(to, signedIn(uid))) return "Blocked";
        String key = deliver(to, uid, message, ((Number) d.get("type")).longValue());
        return new JSONObject().put("status", "Finished").put("key", key).put("m", message).toString();
    }

    static Object post(Map<String, Object> d, String uid) throws Exception {
        signedIn(uid);
        long type = ((Number) d.get("type")).longValue();
        if (type == 3) {
            String to = (String) d.get("to");
            if (blocked(to, uid)) return "Blocked";
            String url = storePicture("chat/" + uid + "/" + Backend.randomId(12) + ".jpg", (String) d.get("desc"));
            deliver(to, uid, url, 3);
            return "Finished";
        }
        String id = Backend.randomId(20);
        Map<String, Object> p = new HashMap<>();
        p.put("desc", d.get("desc"));
        if (d.get("post") != null) p.put("url", storePicture("posts/" + id + ".jpg", (String) d.get("post")));
        if (d.get("communityid") != null) p.put("communityid", d.get("communityid"));
        p.put("userimage", profile(uid, "image"));
        p.put("userid", uid);
        p.put("time", FieldValue.serverTimestamp());
        Backend.putDocument(Functions.nativeName("api5") + "/" + id, p);
        return "Finished";
    }

    static Object communityMessage(Map<String, Object> d, String uid) {
        signedIn(uid);
        Map<String, Object> m = new HashMap<>();
        m.put("communityid", d.get("communityid"));
        m.put("message", d.get("message"));
        m.put("type", d.get("type"));
        m.put("senderid", uid);
        m.put("name", profile(uid, "name"));
        m.put("userimage", profile(uid, "image"));
        m.put("time", FieldValue.serverTimestamp());
        Backend.putDocument("CommunityMessage/" + Backend.randomId(20), m);
        Map<String, String> data = new HashMap<>();
        data.put("title", "Live Chat");
        data.put("body", String.valueOf(d.get("message")));
        data.put("uid", uid);
        Messaging.send("new", data);
        return "Finished";
    }

    /** Deletes the profile and the account, and blocks sign-up with the same account for a day. */
    static Object deleteAccount(Map<String, Object> d, String uid) {
        Map<String, Object> u = AuthStore.user(signedIn(uid));
        String identity = (String) u.get("identity");
        String email = u.get("email") != null ? (String) u.get("email") : identity;
        long expires = System.currentTimeMillis() + 24 * 3600 * 1000L;
        Map<String, Object> block = new HashMap<>();
        block.put("status", 1);
        block.put("expires", expires);
        block.put("reason", d.get("reason"));
        Backend.putValue(Functions.nativeName("BlockedApi") + "/"
                + Base64.getEncoder().encodeToString(email.getBytes(StandardCharsets.UTF_8)), block);
        Backend.putDocument(users() + "/" + uid, null);
        AuthStore.disable(identity, expires);
        AuthStore.delete(uid);
        return "Success";
    }

    /**
     * Accepts a purchase only when the billing stand-in made it (BillingClient.testPurchaseProduct)
     * for this sku, of this endpoint's kind (coins or subscription), and only once.
     */
    static Object verifyPurchase(Map<String, Object> d, String uid, boolean coins) {
        signedIn(uid);
        String path = "_billing/" + d.get("token");
        String sku = BillingClient.testPurchaseProduct(String.valueOf(d.get("token")));
        if (sku == null || !sku.equals(d.get("sku")) || coins != sku.endsWith("_coins")
                || Backend.value(path) != null) return "Invalid";
        Backend.putValue(path, uid);
        Map<String, Object> claims = AuthStore.claims(uid);
        claims.putIfAbsent("subs", false);
        claims.putIfAbsent("coin", 0);
        if (coins) {
            int add = "100_coins".equals(d.get("sku")) ? 100 : "50_coins".equals(d.get("sku")) ? 50 : 0;
            claims.put("coin", ((Number) claims.get("coin")).intValue() + add);
        } else {
            claims.put("subs", true);
        }
        AuthStore.setClaims(uid, claims);
        return "Success";
    }
}
