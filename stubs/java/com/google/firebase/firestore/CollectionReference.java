// Stands in for Firebase (Firestore's CollectionReference).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import stubs.firebase.Backend;
import stubs.firebase.FirestoreStore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }




    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collection + "/" + documentPath);
    }

}
