// Stands in for Firebase (Firestore's entry point).
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** A collection by its path, e.g. "posts" or "posts/p1/Likes". */
    public CollectionReference collection(String collectionPath) {
        // Only leading and trailing slashes are stripped and the path is not checked, unlike the
        // real method, which throws for a path with an even number of segments, such as
        // "posts/p1".
        return new CollectionReference(this, collectionPath.replaceAll("^/+|/+$", ""));
    }

}
