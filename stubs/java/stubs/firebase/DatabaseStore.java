// Stands in for Firebase: the Realtime Database's tree in the backend, its listeners, rules and onDisconnect writes.
package stubs.firebase;

import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

/** The tree is the section "database" of the backend's JSON. */
public final class DatabaseStore {
    private DatabaseStore() {
    }

    /** Read rule (path, reader's uid or null): false refuses the read with "Permission denied". */
    public static volatile BiPredicate<String, String> readRule = (path, uid) -> true;

    /** Called with a path after each set (the server's database triggers). */
    public static volatile java.util.function.Consumer<String> trigger = path -> { };

    private static final Map<Object, List<Runnable>> registrations = new IdentityHashMap<>();

    static {
        Server.install();
        // the end of the process drops the connection: the service then makes the onDisconnect writes
        Runtime.getRuntime().addShutdownHook(new Thread(DatabaseStore::goOffline));
    }

    /** A copy of the node at path, or null. */
    public static JsonElement get(String path) {
        synchronized (Backend.class) {
            JsonElement e = Tree.get(Backend.section("database"), path);
            return e == null ? null : e.deepCopy();
        }
    }

    public static Task<Void> set(String path, Object value) {
        synchronized (Backend.class) {
            // No rule is checked for writes, whereas the server refuses a write that its security
            // rules deny.
            Tree.set(Backend.section("database"), path, value == null ? null : Values.encode(value, false));
            Backend.changed();
        }
        trigger.accept(path);
        return Backend.done(null);
    }

    /** updateChildren: each key is a path below the node. */
    public static Task<Void> update(String path, Map<String, Object> values) {
        synchronized (Backend.class) {
            JsonObject root = Backend.section("database");
            for (Map.Entry<String, Object> e : values.entrySet())
                Tree.set(root, path + "/" + e.getKey(), e.getValue() == null ? null : Values.encode(e.getValue(), false));
            Backend.changed();
        }
        // No trigger runs for these writes, whereas the server's database triggers also fire for
        // paths written by updateChildren.
        return Backend.done(null);
    }

    /** Registers a write made when this client goes offline (sign-out, goOffline() or the process ending). */
    public static void onDisconnect(String path, Object value) {
        synchronized (Backend.class) {
            // The writes stay in this process: the service holds them and makes them when the
            // connection drops even if the app is killed, but here a process that ends without
            // running its shutdown hooks makes none.
            Backend.onDisconnect.add(new Object[]{path, value});
        }
    }

    public static void cancelOnDisconnect(String path) {
        synchronized (Backend.class) {
            Backend.onDisconnect.removeIf(o -> o[0].equals(path) || ((String) o[0]).startsWith(path + "/"));
        }
    }

    /** Makes the onDisconnect writes of this client now. */
    public static void goOffline() {
        List<Object[]> writes;
        synchronized (Backend.class) {
            writes = new ArrayList<>(Backend.onDisconnect);
            Backend.onDisconnect.clear();
        }
        for (Object[] w : writes) set((String) w[0], w[1]);
    }

    /**
     * Calls fire(previous, current) on the main thread at once (previous null) and after each
     * change of state, until removed; a refused read calls cancel once instead and ends it.
     */
    public static void listen(Object listener, String path, boolean once, Supplier<Object> state,
                              BiConsumer<Object, Object> fire, Runnable cancel) {
        final Object[] last = new Object[1];
        final boolean[] active = {true};
        final Runnable[] self = new Runnable[2];
        final Runnable stop = () -> {
            active[0] = false;
            Backend.unwatch(self[0]);
            synchronized (registrations) {
                List<Runnable> l = registrations.get(listener);
                if (l != null) l.remove(self[1]);
            }
        };
        self[1] = stop;
        self[0] = () -> {
            if (!active[0]) return;
            if (!readRule.test(path, Backend.currentUid())) {
                stop.run();
                cancel.run();
                return;
            }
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
        synchronized (registrations) {
            registrations.computeIfAbsent(listener, k -> new ArrayList<>()).add(stop);
        }
        Backend.post(() -> {
            if (!active[0]) return;
            if (!readRule.test(path, Backend.currentUid())) {
                stop.run();
                cancel.run();
                return;
            }
            synchronized (Backend.class) {
                last[0] = state.get();
            }
            if (once) stop.run();
            else Backend.watch(self[0]);
            fire.accept(null, last[0]);
        });
    }

    /** Ends every registration of this listener. */
    public static void remove(Object listener) {
        List<Runnable> l;
        synchronized (registrations) {
            l = registrations.remove(listener);
        }
        if (l != null) for (Runnable r : new ArrayList<>(l)) r.run();
    }

    static void reset() {
        synchronized (registrations) {
            registrations.clear();
        }
    }
}
