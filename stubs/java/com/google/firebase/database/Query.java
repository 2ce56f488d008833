// Stands in for Firebase (Realtime Database's Query: ordering, equalTo, limits and listeners).
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.firebase.DatabaseStore;

public class Query {
    final String path;
    private final String orderBy;      // null, "$key", "$value" or a child path
    private final JsonElement equal;
    private final int first, last;

    Query(String path) {
        this(path, null, null, -1, -1);
    }

    private Query(String path, String orderBy, JsonElement equal, int first, int last) {
        this.path = path.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
        this.orderBy = orderBy;
        this.equal = equal;
        this.first = first;
        this.last = last;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    /**
     * A second orderBy call silently replaces the first here, while the real Query throws
     * IllegalArgumentException on combined orderBy calls.
     */
    public Query orderByChild(String childPath) {
        return new Query(path, childPath, equal, first, last);
    }



    /**
     * Setting equalTo twice replaces the earlier value in this stub; the real Query throws when
     * the value is already set.
     */
    public Query equalTo(String value) {
        return new Query(path, orderBy, value == null ? null : new JsonPrimitive(value), first, last);
    }



    /**
     * The limits replace each other here, and 0 gives no children while a negative limit means
     * none. The real Query throws IllegalArgumentException for a second limit or a limit that is
     * not positive.
     */
    public Query limitToFirst(int limit) {
        return new Query(path, orderBy, equal, limit, -1);
    }

    public Query limitToLast(int limit) {
        return new Query(path, orderBy, equal, -1, limit);
    }

    private boolean plain() {
        return orderBy == null && equal == null && first < 0 && last < 0;
    }

    private JsonElement sortValue(Map.Entry<String, JsonElement> e) {
        if (orderBy == null || "$key".equals(orderBy)) return new JsonPrimitive(e.getKey());
        if ("$value".equals(orderBy)) return e.getValue();
        JsonElement v = e.getValue();
        for (String k : orderBy.split("/")) v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(k) : null;
        return v;
    }

    private static int kind(JsonElement v) {
        if (v == null || v.isJsonNull()) return 0;
        if (v.isJsonPrimitive()) {
            JsonPrimitive p = v.getAsJsonPrimitive();
            return p.isBoolean() ? (p.getAsBoolean() ? 2 : 1) : p.isNumber() ? 3 : 4;
        }
        return 5;
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        int ka = kind(a), kb = kind(b);
        if (ka != kb) return Integer.compare(ka, kb);
        if (ka == 3) return Double.compare(a.getAsDouble(), b.getAsDouble());
        if (ka == 4) return a.getAsString().compareTo(b.getAsString());
        return 0;
    }

    private static int compareKeys(String a, String b) {
        Integer ia = intKey(a), ib = intKey(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    }

    private static Integer intKey(String k) {
        try {
            return Integer.parseInt(k);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The children that the query selects, in its order. */
    List<Map.Entry<String, JsonElement>> children() {
        JsonElement node = DatabaseStore.get(path);
        List<Map.Entry<String, JsonElement>> l = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet())
                l.add(new AbstractMap.SimpleImmutableEntry<>(e.getKey(), e.getValue()));
        }
        l.sort((a, b) -> {
            int c = orderBy == null || "$key".equals(orderBy) ? 0 : compareValues(sortValue(a), sortValue(b));
            return c != 0 ? c : compareKeys(a.getKey(), b.getKey());
        });
        if (equal != null) l.removeIf(e -> compareValues(sortValue(e), equal) != 0 || kind(sortValue(e)) != kind(equal));
        if (first >= 0 && l.size() > first) l = new ArrayList<>(l.subList(0, first));
        if (last >= 0 && l.size() > last) l = new ArrayList<>(l.subList(l.size() - last, l.size()));
        return l;
    }

    private Object valueState() {
        if (plain()) return DatabaseStore.get(path);
        return children();
    }

    @SuppressWarnings("unchecked")
    private DataSnapshot valueSnapshot(Object state) {
        if (state == null || state instanceof JsonElement) return new DataSnapshot(getRef(), (JsonElement) state);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : (List<Map.Entry<String, JsonElement>>) state) o.add(e.getKey(), e.getValue());
        return new DataSnapshot(getRef(), o.size() == 0 ? null : o);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DatabaseStore.listen(listener, path, false, this::valueState,
                (prev, now) -> listener.onDataChange(valueSnapshot(now)),
                () -> listener.onCancelled(DatabaseError.fromCode(DatabaseError.PERMISSION_DENIED)));
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DatabaseStore.listen(listener, path, true, this::valueState,
                (prev, now) -> listener.onDataChange(valueSnapshot(now)),
                () -> listener.onCancelled(DatabaseError.fromCode(DatabaseError.PERMISSION_DENIED)));
    }

    @SuppressWarnings("unchecked")
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        // onChildMoved is never called in this stub, while the real client reports children whose
        // position in the query order changed. Cancellation is always given as PERMISSION_DENIED.
        DatabaseStore.listen(listener, path, false, this::children, (p, n) -> {
            List<Map.Entry<String, JsonElement>> prev = p == null ? new ArrayList<>() : (List<Map.Entry<String, JsonElement>>) p;
            List<Map.Entry<String, JsonElement>> now = (List<Map.Entry<String, JsonElement>>) n;
            Map<String, JsonElement> old = new HashMap<>(), cur = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : prev) old.put(e.getKey(), e.getValue());
            for (Map.Entry<String, JsonElement> e : now) cur.put(e.getKey(), e.getValue());
            for (Map.Entry<String, JsonElement> e : prev) {
                if (!cur.containsKey(e.getKey())) listener.onChildRemoved(new DataSnapshot(getRef().child(e.getKey()), e.getValue()));
            }
            String before = null;
            for (Map.Entry<String, JsonElement> e : now) {
                DataSnapshot s = new DataSnapshot(getRef().child(e.getKey()), e.getValue());
                if (!old.containsKey(e.getKey())) listener.onChildAdded(s, before);
                else if (!old.get(e.getKey()).equals(e.getValue())) listener.onChildChanged(s, before);
                before = e.getKey();
            }
        }, () -> listener.onCancelled(DatabaseError.fromCode(DatabaseError.PERMISSION_DENIED)));
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        DatabaseStore.remove(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        DatabaseStore.remove(listener);
    }
}
