// Stands in for Firebase: Firestore's documents in the backend, and its snapshot listeners.
package stubs.firebase;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

/** Documents are kept under their full path ("users/u1", "posts/p1/Likes/u2") in the section "firestore". */
public final class FirestoreStore {
    private FirestoreStore() {
    }

    /** Called with a document's path after each client write (the server's triggers). */
    public static volatile java.util.function.Consumer<String> trigger = path -> { };
    /** Write rule (path, writer's uid or null): false refuses set() with PERMISSION_DENIED. For tests. */
    public static volatile java.util.function.BiPredicate<String, String> writeRule = (path, uid) -> true;
    /** Read rule (path, reader's uid or null): false fails a document's get() as when offline. For tests. */
    public static volatile java.util.function.BiPredicate<String, String> readRule = (path, uid) -> true;

    static {
        Server.install();
    }

    /** Paths the server's rules let a client create but not overwrite (set by Server.install). */
    public static volatile java.util.function.Predicate<String> createOnly;

    public static <T> Task<T> done(T value) {
        return Backend.done(value);
    }

    /** A document's get(): its snapshot, or UNAVAILABLE when readRule refuses the read. */
    public static <T> Task<T> get(String path, T snapshot) {
        // A read the readRule refuses fails here with UNAVAILABLE, as Firestore fails a get() when
        // the client is offline and holds no cached copy; Firestore itself refuses a read its
        // security rules deny with PERMISSION_DENIED.
        if (!readRule.test(path, Backend.currentUid()))
            return Backend.failed(new FirebaseFirestoreException("Failed to get document because the client is offline.", FirebaseFirestoreException.Code.UNAVAILABLE));
        return Backend.done(snapshot);
    }

    /** The document's decoded fields, or null. */
    public static Map<String, Object> read(String path) {
        return Backend.document(path);
    }

    /** The documents directly in a collection, by id. */
    public static List<Map.Entry<String, Map<String, Object>>> list(String collection) {
        synchronized (Backend.class) {
            TreeMap<String, Map<String, Object>> m = new TreeMap<>();
            JsonObject s = Backend.section("firestore");
            for (String p : s.keySet()) {
                int i = p.lastIndexOf('/');
                if (i > 0 && p.substring(0, i).equals(collection))
                    m.put(p.substring(i + 1), Values.decodeMap(s.getAsJsonObject(p)));
            }
            return new ArrayList<>(m.entrySet());
        }
    }

    /** set(), set(merge) or, with data null, delete(). */
    public static Task<Void> set(String path, Object data, boolean merge) {
        synchronized (Backend.class) {
            JsonObject s = Backend.section("firestore");
            // A refused write is never stored, so no listener ever sees it; Firestore applies a
            // write to its local cache first, so its listeners show the write until the server
            // rejects it and then revert.
            if (!writeRule.test(path, Backend.currentUid()) || data != null && s.has(path) && createOnly.test(path))
                return Backend.failed(new FirebaseFirestoreException("PERMISSION_DENIED: Missing or insufficient permissions.", FirebaseFirestoreException.Code.PERMISSION_DENIED));
            if (data == null) {
                s.remove(path);
            } else {
                JsonObject o = merge && s.has(path) ? s.getAsJsonObject(path) : new JsonObject();
                Map<String, Object> m = data instanceof Map ? castMap(data) : Values.toMap(data);
                mergeInto(o, m);
                s.add(path, o);
            }
            Backend.changed();
        }
        // The trigger runs synchronously on the writing thread before set() returns; Firestore's
        // triggers run on the server after the write commits, and the client's task does not wait
        // for them.
        trigger.accept(path);
        return Backend.done(null);
    }

    /** update(): fails when the document is missing; dotted field names reach into maps. */
    public static Task<Void> update(String path, Map<String, Object> data) {
        synchronized (Backend.class) {
            JsonObject s = Backend.section("firestore");
            if (!s.has(path))
                return Backend.failed(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
            JsonObject doc = s.getAsJsonObject(path);
            for (Map.Entry<String, Object> e : data.entrySet()) {
                String[] ks = e.getKey().split("\\.");
                JsonObject o = doc;
                for (int i = 0; i < ks.length - 1; i++) {
                    if (!o.has(ks[i]) || !o.get(ks[i]).isJsonObject()) o.add(ks[i], new JsonObject());
                    o = o.getAsJsonObject(ks[i]);
                }
                put(o, ks[ks.length - 1], e.getValue());
            }
            Backend.changed();
        }
        trigger.accept(path);
        return Backend.done(null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    private static void mergeInto(JsonObject o, Map<String, Object> m) {
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (e.getValue() instanceof Map && o.has(e.getKey()) && o.get(e.getKey()).isJsonObject()
                    && !o.getAsJsonObject(e.getKey()).has("__ts")) {
                mergeInto(o.getAsJsonObject(e.getKey()), castMap(e.getValue()));
            } else {
                put(o, e.getKey(), e.getValue());
            }
        }
    }

    private static void put(JsonObject o, String key, Object v) {
        if (v == com.google.firebase.firestore.FieldValue.delete()) o.remove(key);
        else o.add(key, Values.encode(v, true));
    }

    /**
     * Calls fire(previous, current) on the main thread at once (previous null) and after each
     * change of state.get(), until the registration is removed. A change is seen one turn of the
     * main thread after the write, so the writer's completion listeners run first, as when the
     * server's copy arrives after the write is acknowledged.
     */
    public static ListenerRegistration listen(Supplier<Object> state, BiConsumer<Object, Object> fire) {
        final Object[] last = new Object[1];
        final boolean[] active = {true};
        final Runnable[] later = new Runnable[1];
        final Runnable check = () -> {
            if (!active[0]) return;
            Object now;
            synchronized (Backend.class) {
                now = state.get();
            }
            if (!Objects.equals(now, last[0])) {
                Object prev = last[0];
                last[0] = now;
                fire.accept(prev, now);
            }
        };
        Backend.post(() -> {
            if (!active[0]) return;
            synchronized (Backend.class) {
                last[0] = state.get();
            }
            Backend.watch(later[0] = () -> Backend.post(check));
            fire.accept(null, last[0]);
        });
        return () -> {
            active[0] = false;
            Backend.unwatch(later[0]);
        };
    }

}
