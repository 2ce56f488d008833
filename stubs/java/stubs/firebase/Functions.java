// Stands in for Firebase: the Cloud Functions registry (the server side of the callables).
package stubs.firebase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callables by name. A handler gets the call's data (decoded as JSON would be: Long, Double,
 * String, Boolean, Map, List) and the caller's uid (null when signed out), and returns the reply
 * or throws to fail the call.
 */
public final class Functions {
    private Functions() {
    }

    public interface Handler {
        Object handle(Map<String, Object> data, String uid) throws Exception;
    }

    private static final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    static {
        Server.install();
    }

    public static void register(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /** The name a native-lib function gives (its environment variable, else its own name). */
    public static String nativeName(String function) {
        String v = System.getenv(function);
        return v != null ? v : function;
    }

    /** Runs the callable; its reply as the client decodes it. */
    public static Object invoke(String name, Object data, String uid) throws Exception {
        Handler h = handlers.get(name);
        if (h == null) throw new IllegalArgumentException("NOT_FOUND: no function " + name);
        Object decoded = Values.decode(Values.encode(data == null ? new HashMap<>() : data, false));
        @SuppressWarnings("unchecked")
        Map<String, Object> args = decoded instanceof Map ? (Map<String, Object>) decoded : new HashMap<>();
        // A non-map argument reaches the handler wrapped as {"data": value}; a real callable's
        // handler gets the argument itself, whatever JSON type it has.
        if (!(decoded instanceof Map)) args.put("data", decoded);
        Object reply = h.handle(args, uid);
        return reply instanceof String ? reply : Values.decode(Values.encode(reply, false));
    }

    static void reset() {
    }
}
