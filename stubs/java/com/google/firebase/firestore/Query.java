// Stands in for Firebase (Firestore's Query: filters, order, limit, cursors, get and snapshot listeners).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.firebase.FirestoreStore;
import stubs.firebase.Values;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Object[]> filters;   // field, op, value
    private final List<Object[]> orders;    // field, Direction
    private final long limit;
    private final List<Object> startAfter;  // values of the order fields (and the id for a snapshot)

    Query(FirebaseFirestore firestore, String collection) {
        this(firestore, collection, new ArrayList<>(), new ArrayList<>(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String collection, List<Object[]> filters, List<Object[]> orders, long limit, List<Object> startAfter) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
    }


    private Query where(String field, String op, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, op, value});
        return new Query(firestore, collection, f, orders, limit, startAfter);
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    /**
     * An empty list is accepted here and simply matches nothing, while the real method throws for
     * an empty 'in' list.
     */
    public Query whereIn(String field, List<? extends Object> values) {
        return where(field, "in", values);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, "<", value);
    }





    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(firestore, collection, filters, o, limit, startAfter);
    }

    /**
     * Any value is accepted here: 0 gives no documents and a negative value means no limit. The
     * real method throws unless the limit is positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, collection, filters, orders, limit, startAfter);
    }

    /**
     * A snapshot that does not exist is accepted here, and its order values all read as null; the
     * real method throws for such a snapshot.
     */
    public Query startAfter(DocumentSnapshot snapshot) {
        List<Object> c = new ArrayList<>();
        for (Object[] o : effectiveOrders()) c.add(snapshot.get((String) o[0]));
        c.add(snapshot.getId());
        return new Query(firestore, collection, filters, orders, limit, c);
    }

    public Query startAfter(Object... fieldValues) {
        return new Query(firestore, collection, filters, orders, limit, Arrays.asList(fieldValues));
    }

    public Task<QuerySnapshot> get() {
        List<Map.Entry<String, Map<String, Object>>> docs = run();
        return FirestoreStore.done(snapshot(new ArrayList<>(), docs));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return FirestoreStore.listen(this::run, (prev, now) -> listener.onEvent(snapshot(cast(prev), cast(now)), null));
    }

    @SuppressWarnings("unchecked")
    private static List<Map.Entry<String, Map<String, Object>>> cast(Object o) {
        return o == null ? new ArrayList<>() : (List<Map.Entry<String, Map<String, Object>>>) o;
    }

    private QueryDocumentSnapshot doc(Map.Entry<String, Map<String, Object>> e) {
        return new QueryDocumentSnapshot(firestore, collection + "/" + e.getKey(), e.getValue());
    }

    private QuerySnapshot snapshot(List<Map.Entry<String, Map<String, Object>>> prev, List<Map.Entry<String, Map<String, Object>>> now) {
        Map<String, Integer> oldIndex = new HashMap<>(), newIndex = new HashMap<>();
        for (int i = 0; i < prev.size(); i++) oldIndex.put(prev.get(i).getKey(), i);
        for (int i = 0; i < now.size(); i++) newIndex.put(now.get(i).getKey(), i);
        List<DocumentChange> changes = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : prev) {
            if (!newIndex.containsKey(e.getKey()))
                changes.add(new DocumentChange(doc(e), DocumentChange.Type.REMOVED, oldIndex.get(e.getKey()), -1));
        }
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : now) {
            QueryDocumentSnapshot d = doc(e);
            docs.add(d);
            Integer o = oldIndex.get(e.getKey());
            if (o == null) changes.add(new DocumentChange(d, DocumentChange.Type.ADDED, -1, newIndex.get(e.getKey())));
            else if (!prev.get(o).getValue().equals(e.getValue()))
                changes.add(new DocumentChange(d, DocumentChange.Type.MODIFIED, o, newIndex.get(e.getKey())));
        }
        return new QuerySnapshot(this, docs, changes);
    }

    private List<Object[]> effectiveOrders() {
        List<Object[]> o = new ArrayList<>(orders);
        if (o.isEmpty()) {
            for (Object[] f : filters) {
                if (!"==".equals(f[1]) && !"in".equals(f[1])) {
                    o.add(new Object[]{f[0], Direction.ASCENDING});
                    break;
                }
            }
        }
        return o;
    }

    private static Object field(Map<String, Object> data, String field) {
        Object v = data;
        for (String k : field.split("\\.")) {
            if (!(v instanceof Map)) return null;
            v = ((Map<?, ?>) v).get(k);
        }
        return v;
    }

    private static boolean has(Map<String, Object> data, String field) {
        return field(data, field) != null || (field.indexOf('.') < 0 && data.containsKey(field));
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] f : filters) {
            String name = (String) f[0];
            if (!has(data, name)) return false;
            Object v = field(data, name);
            int c;
            switch ((String) f[1]) {
                case "==":
                    if (Values.compare(v, f[2]) != 0) return false;
                    break;
                case "in": {
                    boolean any = false;
                    for (Object x : (List<?>) f[2]) any |= Values.compare(v, x) == 0;
                    if (!any) return false;
                    break;
                }
                default:
                    c = Values.compare(v, f[2]);
                    if (Values.kind(v) != Values.kind(f[2])) return false;
                    String op = (String) f[1];
                    if (op.equals("<") && !(c < 0) || op.equals("<=") && !(c <= 0)
                            || op.equals(">") && !(c > 0) || op.equals(">=") && !(c >= 0)) return false;
            }
        }
        return true;
    }

    /** The query's documents in order, as (id, fields) pairs. */
    List<Map.Entry<String, Map<String, Object>>> run() {
        List<Object[]> ords = effectiveOrders();
        List<Map.Entry<String, Map<String, Object>>> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : FirestoreStore.list(collection)) {
            if (!matches(e.getValue())) continue;
            boolean ok = true;
            for (Object[] o : ords) ok &= has(e.getValue(), (String) o[0]);
            if (ok) docs.add(e);
        }
        boolean lastDesc = !ords.isEmpty() && ords.get(ords.size() - 1)[1] == Direction.DESCENDING;
        docs.sort((a, b) -> {
            for (Object[] o : ords) {
                int c = Values.compare(field(a.getValue(), (String) o[0]), field(b.getValue(), (String) o[0]));
                if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
            }
            int c = a.getKey().compareTo(b.getKey());
            return lastDesc ? -c : c;
        });
        if (startAfter != null) {
            List<Map.Entry<String, Map<String, Object>>> after = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : docs) {
                int c = 0;
                for (int i = 0; i < startAfter.size() && c == 0; i++) {
                    if (i < ords.size()) {
                        c = Values.compare(field(e.getValue(), (String) ords.get(i)[0]), startAfter.get(i));
                        if (ords.get(i)[1] == Direction.DESCENDING) c = -c;
                    } else {
                        c = e.getKey().compareTo(String.valueOf(startAfter.get(i)));
                        if (lastDesc) c = -c;
                    }
                }
                if (c > 0) after.add(e);
            }
            docs = after;
        }
        if (limit >= 0 && docs.size() > limit) docs = new ArrayList<>(docs.subList(0, (int) limit));
        return docs;
    }
}
