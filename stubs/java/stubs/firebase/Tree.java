// Stands in for Firebase: paths in the Realtime Database's JSON tree.
package stubs.firebase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Paths are slash-separated keys; an empty object or null removes the node and empty parents. */
final class Tree {
    private Tree() {
    }

    static String[] keys(String path) {
        // Firebase rejects keys containing '.', '#', '$', '[' or ']'; this stub splits any path
        // without checking.
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    static JsonElement get(JsonObject root, String path) {
        JsonElement e = root;
        for (String k : keys(path)) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(k);
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    static void set(JsonObject root, String path, JsonElement value) {
        String[] ks = keys(path);
        if (ks.length == 0) {
            for (String k : root.keySet().toArray(new String[0])) root.remove(k);
            // A non-object value set at the root leaves the root empty here, where the Realtime
            // Database stores the primitive.
            if (value != null && value.isJsonObject())
                for (String k : value.getAsJsonObject().keySet()) root.add(k, value.getAsJsonObject().get(k));
            return;
        }
        boolean remove = value == null || value.isJsonNull() || (value.isJsonObject() && value.getAsJsonObject().size() == 0);
        JsonObject o = root;
        JsonObject[] chain = new JsonObject[ks.length];
        for (int i = 0; i < ks.length - 1; i++) {
            chain[i] = o;
            JsonElement c = o.get(ks[i]);
            if (c == null || !c.isJsonObject()) {
                if (remove) return;
                c = new JsonObject();
                o.add(ks[i], c);
            }
            o = c.getAsJsonObject();
        }
        chain[ks.length - 1] = o;
        if (remove) {
            o.remove(ks[ks.length - 1]);
            for (int i = ks.length - 2; i >= 0; i--) {
                if (chain[i + 1].size() == 0) chain[i].remove(ks[i]);
            }
        } else {
            o.add(ks[ks.length - 1], value);
        }
    }
}
