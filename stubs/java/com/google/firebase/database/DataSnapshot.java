// Stands in for Firebase (Realtime Database's DataSnapshot).
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.firebase.Values;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final JsonElement value;

    DataSnapshot(DatabaseReference ref, JsonElement value) {
        this.ref = ref;
        this.value = value == null || value.isJsonNull() ? null : value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String path) {
        JsonElement v = value;
        for (String k : path.split("/")) v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(k) : null;
        return new DataSnapshot(ref.child(path), v);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }



    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> l = new ArrayList<>();
        // Children come in the order their keys sit in the stored JSON object, while the library
        // sorts them by key.
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet())
                l.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
        }
        return l;
    }

    /** String, Boolean, Long, Double, Map&lt;String, Object&gt; or null. */
    public Object getValue() {
        return Values.decode(value);
    }

    public <T> T getValue(Class<T> valueType) {
        return Values.convert(getValue(), valueType);
    }

}
