// Stands in for Firebase: Cloud Messaging's tokens, topics and pushes, delivered to the app's messaging service.
package stubs.firebase;

import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Section "messaging": tokens {token: uid}, topics {topic: [token]}, sent [{seq, to, data,
 * title, body}]. A push reaches this device when its token is subscribed to the topic or is
 * registered for the uid it is sent to; this device's token is the system property
 * {@code firebase.stub.device}, else a random one for the process.
 */
public final class Messaging {
    private Messaging() {
    }

    private static final String token = System.getProperty("firebase.stub.device", Backend.deviceToken);
    private static long delivered = -1;
    private static FirebaseMessagingService service;
    private static boolean watching;

    private static JsonObject part(String name) {
        JsonObject m = Backend.section("messaging");
        if (!m.has(name)) m.add(name, new JsonObject());
        return m.getAsJsonObject(name);
    }

    /** This device's token, registered for the signed-in user (if any). */
    public static String token() {
        synchronized (Backend.class) {
            startLocked();
            if (Backend.currentUid != null) {
                // FCM knows nothing of users: a token maps to no uid, and a server sends only to
                // tokens or topics. Here the token is recorded for the signed-in uid so that a
                // push addressed to that uid reaches this device.
                part("tokens").addProperty(token, Backend.currentUid);
                Backend.changed();
            }
            return token;
        }
    }

    public static void subscribe(String topic, boolean on) {
        synchronized (Backend.class) {
            startLocked();
            JsonObject topics = part("topics");
            JsonArray a = topics.has(topic) ? topics.getAsJsonArray(topic) : new JsonArray();
            a.remove(new com.google.gson.JsonPrimitive(token));
            if (on) a.add(token);
            topics.add(topic, a);
            if (Backend.currentUid != null) part("tokens").addProperty(token, Backend.currentUid);
            Backend.changed();
        }
    }

    /** The topics this device is subscribed to. */
    public static List<String> topics() {
        synchronized (Backend.class) {
            List<String> l = new java.util.ArrayList<>();
            for (Map.Entry<String, JsonElement> e : part("topics").entrySet()) {
                if (e.getValue().getAsJsonArray().contains(new com.google.gson.JsonPrimitive(token))) l.add(e.getKey());
            }
            return l;
        }
    }

    /** Sends a data message to a topic or to a user's uid (server side). */
    public static void send(String topicOrUid, Map<String, String> data) {
        send(topicOrUid, null, null, data);
    }

    /** Sends a message with a notification part (title, body) and data. */
    public static void send(String topicOrUid, String title, String body, Map<String, String> data) {
        synchronized (Backend.class) {
            JsonObject sent = part("sent");
            long seq = sent.size();
            JsonObject m = new JsonObject();
            m.addProperty("to", topicOrUid);
            if (title != null) m.addProperty("title", title);
            if (body != null) m.addProperty("body", body);
            m.add("data", Values.encode(data == null ? new HashMap<>() : data, false));
            m.addProperty("time", System.currentTimeMillis());
            sent.add(String.valueOf(seq), m);
            Backend.changed();
        }
    }

    /** Starts handing pushes for this device to the app (from now on). */
    public static void start() {
        synchronized (Backend.class) {
            startLocked();
        }
    }

    private static void startLocked() {
        if (watching) return;
        watching = true;
        delivered = part("sent").size() - 1;
        Backend.watch(Messaging::deliver);
    }

    private static boolean forThisDevice(String to) {
        JsonObject topics = part("topics");
        if (topics.has(to) && topics.getAsJsonArray(to).contains(new com.google.gson.JsonPrimitive(token))) return true;
        JsonElement uid = part("tokens").get(token);
        return uid != null && uid.getAsString().equals(to);
    }

    /** Runs on the main thread after each change: hands new pushes for this device to the app. */
    private static void deliver() {
        List<RemoteMessage> out = new java.util.ArrayList<>();
        synchronized (Backend.class) {
            JsonObject sent = part("sent");
            while (delivered + 1 < sent.size()) {
                delivered++;
                JsonObject m = sent.getAsJsonObject(String.valueOf(delivered));
                if (m == null || !forThisDevice(m.get("to").getAsString())) continue;
                RemoteMessage.Builder b = new RemoteMessage.Builder(m.get("to").getAsString());
                for (Map.Entry<String, Object> e : Values.decodeMap(m.getAsJsonObject("data")).entrySet())
                    b.addData(e.getKey(), String.valueOf(e.getValue()));
                if (m.has("title") || m.has("body"))
                    b.setNotification(m.has("title") ? m.get("title").getAsString() : null, m.has("body") ? m.get("body").getAsString() : null);
                out.add(b.build());
            }
        }
        // Every push goes to onMessageReceived, even one with a notification part. FCM calls it on
        // a background thread, and with the app in the background it shows a notification message
        // in the system tray without calling onMessageReceived.
        for (RemoteMessage r : out) {
            FirebaseMessagingService s = service();
            if (s != null) s.onMessageReceived(r);
        }
    }

    /** The app's service for action com.google.firebase.MESSAGING_EVENT, created once. */
    private static FirebaseMessagingService service() {
        if (service != null) return service;
        Context app = Backend.context();
        if (app == null) return null;
        try {
            Intent i = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            List<ResolveInfo> r = app.getPackageManager().queryIntentServices(i, 0);
            if (r == null || r.isEmpty()) return null;
            // The service is built by reflection and only onCreate and onMessageReceived are ever
            // called; Android would manage its lifecycle, and FCM would also call onNewToken when
            // it issues a token.
            Service s = (Service) Class.forName(r.get(0).serviceInfo.name, true, app.getClassLoader()).getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(s, app);
            s.onCreate();
            service = (FirebaseMessagingService) s;
            return service;
        } catch (ReflectiveOperationException | RuntimeException e) {
            android.util.Log.w("FirebaseStub", "no messaging service", e);
            return null;
        }
    }

    static void reset() {
        synchronized (Backend.class) {
            delivered = -1;
            service = null;
            watching = false;
        }
    }
}
