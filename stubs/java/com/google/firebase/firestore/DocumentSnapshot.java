// Stands in for Firebase (Firestore's DocumentSnapshot).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import stubs.firebase.Values;

public class DocumentSnapshot {
    private final FirebaseFirestore firestore;
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(firestore, path);
    }



    /** The field's value; a dotted name reads into nested maps. */
    public Object get(String field) {
        Object v = data;
        for (String k : field.split("\\.")) {
            if (!(v instanceof Map)) return null;
            v = ((Map<?, ?>) v).get(k);
        }
        return v;
    }




    public Timestamp getTimestamp(String field) {
        return (Timestamp) get(field);
    }


    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Values.convert(data, valueType);
    }
}
