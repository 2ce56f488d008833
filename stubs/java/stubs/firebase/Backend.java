// Stands in for Firebase: the one in-process backend behind every client stand-in (data in one JSON file).
package stubs.firebase;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data lives in one JSON file (system property {@code firebase.stub.file}, else a fresh temp
 * file) with the sections auth, firestore (document path to fields), database (the realtime tree),
 * storage (path to stored file), messaging (tokens and topics). The file is re-read when another
 * run changed it and written after each change. What a device keeps to itself (the signed-in user,
 * the messaging token, onDisconnect writes) stays in this process.
 */
public final class Backend {
    private static File file;
    private static long seenModified = -1, seenLength = -1;
    private static JsonObject root;
    private static final List<Runnable> watchers = new CopyOnWriteArrayList<>();
    private static boolean checkPosted;
    private static final SecureRandom random = new SecureRandom();

    /** The signed-in user of this process (device), or null. */
    static String currentUid;
    /** This device's messaging token. */
    static final String deviceToken = "device-" + randomId(16);
    /** FirebaseAuth's state listeners in this process. */
    public static final List<Object> authListeners = new CopyOnWriteArrayList<>();
    /** Realtime Database writes to make when this client goes offline: path and value. */
    static final List<Object[]> onDisconnect = new ArrayList<>();

    private Backend() {
    }

    /** The JSON file of the data. */
    public static synchronized File file() {
        if (file == null) {
            String name = System.getProperty("firebase.stub.file");
            try {
                if (name != null && !name.isEmpty()) {
                    file = new File(name).getAbsoluteFile();
                } else {
                    file = File.createTempFile("firebase-stub", ".json");
                    file.deleteOnExit();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return file;
    }

    /** Uses another data file from now on (read at the next access). */
    public static synchronized void useFile(File f) {
        file = f.getAbsoluteFile();
        root = null;
        seenModified = seenLength = -1;
    }

    /** The whole data tree, re-read first when the file changed on disk. */
    public static synchronized JsonObject root() {
        File f = file();
        if (root == null || f.lastModified() != seenModified || f.length() != seenLength) {
            JsonObject read = null;
            try {
                if (f.length() > 0) {
                    read = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                }
            } catch (Exception ignored) {
            }
            boolean external = root != null;
            root = read != null ? read : new JsonObject();
            seenModified = f.lastModified();
            seenLength = f.length();
            if (external) scheduleCheck();
        }
        return root;
    }

    /** One section of the tree (auth, firestore, database, storage, messaging), made when missing. */
    public static synchronized JsonObject section(String name) {
        JsonObject r = root();
        if (!r.has(name) || !r.get(name).isJsonObject()) r.add(name, new JsonObject());
        return r.getAsJsonObject(name);
    }

    /** Writes the file and lets every listener look for changes. Call after each change. */
    public static synchronized void changed() {
        File f = file();
        try {
            Files.write(f.toPath(), new GsonBuilder().setPrettyPrinting().serializeNulls().create()
                    .toJson(root()).getBytes(StandardCharsets.UTF_8));
            seenModified = f.lastModified();
            seenLength = f.length();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        scheduleCheck();
    }

    /** Re-reads the file if another run changed it; listeners then see the changes. */
    public static void sync() {
        root();
    }

    /** Empties all data, signs out, forgets listeners and onDisconnect writes. For tests. */
    public static synchronized void reset() {
        root = new JsonObject();
        currentUid = null;
        watchers.clear();
        authListeners.clear();
        onDisconnect.clear();
        Messaging.reset();
        DatabaseStore.reset();
        Functions.reset();
        changed();
    }

    /** The document's fields (decoded: Long, Double, String, Boolean, Timestamp, Map, List), or null. */
    public static synchronized Map<String, Object> document(String path) {
        JsonElement e = section("firestore").get(path);
        return e == null ? null : Values.decodeMap(e.getAsJsonObject());
    }

    /** Writes (or with null removes) a document as a server would, without client rules. */
    public static synchronized void putDocument(String path, Map<String, ?> fields) {
        if (fields == null) section("firestore").remove(path);
        else section("firestore").add(path, Values.encode(fields, true));
        changed();
    }

    /** The ids of the documents directly in a collection. */
    public static synchronized List<String> documentIds(String collection) {
        List<String> ids = new ArrayList<>();
        for (String p : section("firestore").keySet()) {
            int i = p.lastIndexOf('/');
            if (i > 0 && p.substring(0, i).equals(collection)) ids.add(p.substring(i + 1));
        }
        return ids;
    }

    /** The realtime database value at a path (decoded), or null. */
    public static synchronized Object value(String path) {
        JsonElement e = Tree.get(section("database"), path);
        return e == null ? null : Values.decode(e);
    }

    /** Sets (null removes) a realtime database value at a path, as a server would. */
    public static synchronized void putValue(String path, Object value) {
        Tree.set(section("database"), path, value == null ? null : Values.encode(value, false));
        changed();
    }

    /** The signed-in user's uid in this process, or null. */
    public static synchronized String currentUid() {
        return currentUid;
    }

    // ---- listeners and tasks ----

    static void watch(Runnable check) {
        watchers.add(check);
    }

    static void unwatch(Runnable check) {
        watchers.remove(check);
    }

    private static synchronized void scheduleCheck() {
        if (checkPosted) return;
        checkPosted = true;
        post(() -> {
            synchronized (Backend.class) {
                checkPosted = false;
            }
            for (Runnable w : watchers) w.run();
        });
    }

    /** Runs on the main thread, after what is already queued there. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static <T> Task<T> done(T value) {
        // The task is already complete when returned, whereas a Firebase client's write task stays
        // pending until the server confirms the write, for example while offline.
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        s.setResult(value);
        return s.getTask();
    }

    static <T> Task<T> failed(Exception e) {
        TaskCompletionSource<T> s = new TaskCompletionSource<>();
        s.setException(e);
        return s.getTask();
    }

    /** The application (the app's context), or null before it exists. */
    public static android.content.Context context() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (android.content.Context) app;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** A random id of letters and digits. */
    public static String randomId(int n) {
        String ab = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder(n);
        for (int i = 0; i < n; i++) b.append(ab.charAt(random.nextInt(ab.length())));
        return b.toString();
    }
}
