// Stands in for Firebase: the gift endpoint (AppConstant.api7()), served over HTTP on this machine.
package stubs.firebase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * POST {friendid, giftid} with "Authorization: Bearer &lt;ID token&gt;" on 127.0.0.1, port from the
 * system property firebase.stub.giftPort (default 18087), any path. It takes the gift's price
 * from the sender's "coin" claim, adds a document {userid, from, id, time} to the collection
 * api6 (time is the document's id, so the app's startAfter(id) pages by time) and counts it in
 * the recipient's Gifts/&lt;uid&gt; (a JSON string {"giftid": "count"}). Replies 200 "Success", 401,
 * 400, 404, 403 "Blocked" or 402 "Not enough coins". When the port is taken (another run of the
 * app serves it), this run serves nothing.
 */
public final class GiftServer {
    private GiftServer() {
    }

    /** Prices by gift id, as the app's gift dialog lists them. */
    private static final int[] PRICE = {0, 10, 20, 30, 30, 50};
    private static HttpServer server;

    /** The port served, or -1. */
    public static synchronized int start() {
        if (server != null) return server.getAddress().getPort();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                    Integer.getInteger("firebase.stub.giftPort", 18087)), 0);
            s.createContext("/", GiftServer::handle);
            // The dispatcher thread takes the starting thread's daemon flag: it must not keep the JVM alive.
            Thread t = new Thread(s::start);
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
            return s.getAddress().getPort();
        } catch (IOException | InterruptedException e) {
            System.err.println("GiftServer: not serving (" + e + ")");
            return -1;
        }
    }

    private static void handle(HttpExchange x) throws IOException {
        Object[] r;
        try {
            String auth = x.getRequestHeaders().getFirst("Authorization");
            if (!"POST".equals(x.getRequestMethod())) {
                r = new Object[]{405, "Method Not Allowed"};
            } else {
                JsonObject body = JsonParser.parseString(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                r = send(auth != null && auth.startsWith("Bearer ") ? AuthStore.verifyToken(auth.substring(7)) : null,
                        body.get("friendid").getAsString(), body.get("giftid").getAsInt());
            }
        } catch (RuntimeException e) {
            r = new Object[]{400, "Bad Request"};
        }
        byte[] b = ((String) r[1]).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        x.sendResponseHeaders((Integer) r[0], b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    private static Object[] send(String uid, String to, int gift) {
        if (uid == null) return new Object[]{401, "Unauthorized"};
        if (gift < 1 || gift >= PRICE.length) return new Object[]{400, "Unknown gift"};
        synchronized (Backend.class) {
            if (Backend.document(Server.users() + "/" + to) == null) return new Object[]{404, "No such user"};
            if (Server.blocked(to, uid)) return new Object[]{403, "Blocked"};
            Map<String, Object> claims = AuthStore.claims(uid);
            int coins = claims.get("coin") instanceof Number ? ((Number) claims.get("coin")).intValue() : 0;
            if (coins < PRICE[gift]) return new Object[]{402, "Not enough coins"};
            claims.put("coin", coins - PRICE[gift]);
            claims.putIfAbsent("subs", false);
            AuthStore.setClaims(uid, claims);

            String id = String.format("%013d", System.currentTimeMillis()) + Backend.randomId(8);
            Map<String, Object> doc = new HashMap<>();
            doc.put("userid", to);
            doc.put("from", uid);
            doc.put("id", (long) gift);
            doc.put("time", id);
            Backend.putDocument(Functions.nativeName("api6") + "/" + id, doc);

            Object c = Backend.value("Gifts/" + to);
            JsonObject counts = c instanceof String ? JsonParser.parseString((String) c).getAsJsonObject() : new JsonObject();
            String k = String.valueOf(gift);
            counts.addProperty(k, String.valueOf(counts.has(k) ? Long.parseLong(counts.get(k).getAsString()) + 1 : 1));
            Backend.putValue("Gifts/" + to, counts.toString());
        }
        return new Object[]{200, "Success"};
    }
}
