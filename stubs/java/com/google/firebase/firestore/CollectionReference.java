// Stands in for Firebase (Firestore's CollectionReference).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import stubs.firebase.Backend;
import stubs.firebase.FirestoreStore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return collection.substring(collection.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return collection;
    }

    public DocumentReference document() {
        return document(Backend.randomId(20));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collection + "/" + documentPath);
    }

    public Task<DocumentReference> add(Object data) {
        DocumentReference ref = document();
        ref.set(data);
        return FirestoreStore.done(ref);
    }
}
