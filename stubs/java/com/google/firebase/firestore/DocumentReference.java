// Stands in for Firebase (Firestore's DocumentReference).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

import stubs.firebase.FirestoreStore;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }




    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return FirestoreStore.get(path, snapshot());
    }

    DocumentSnapshot snapshot() {
        return new DocumentSnapshot(firestore, path, FirestoreStore.read(path));
    }

    public Task<Void> set(Object data) {
        return FirestoreStore.set(path, data, false);
    }

    /**
     * Any non-null SetOptions counts as a full merge here, unlike SetOptions.mergeFields in the
     * real client, which merges only the listed fields.
     */
    public Task<Void> set(Object data, SetOptions options) {
        return FirestoreStore.set(path, data, options != null);
    }


    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> m = new HashMap<>();
        m.put(field, value);
        // A trailing name with no value is dropped here; the real client throws
        // IllegalArgumentException.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) m.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return FirestoreStore.update(path, m);
    }

    public Task<Void> delete() {
        return FirestoreStore.set(path, null, false);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return FirestoreStore.listen(() -> FirestoreStore.read(path),
                (prev, now) -> listener.onEvent(new DocumentSnapshot(firestore, path, cast(now)), null));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }


}
