// Stands in for Firebase (Realtime Database's DatabaseReference).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Map;

import stubs.firebase.DatabaseStore;

public class DatabaseReference extends Query {
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPush;
    private static int pushSeq;

    DatabaseReference(String path) {
        super(path);
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }



    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child with a new key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        StringBuilder key = new StringBuilder();
        synchronized (DatabaseReference.class) {
            // The real client keeps 12 random characters and increments them within a millisecond.
            // This stub uses one counter character capped at 63, so keys pushed past 64 in one
            // millisecond lose their order.
            pushSeq = now == lastPush ? pushSeq + 1 : 0;
            lastPush = now;
            long t = now;
            char[] time = new char[8];
            for (int i = 7; i >= 0; i--) {
                time[i] = PUSH_CHARS.charAt((int) (t % 64));
                t /= 64;
            }
            key.append(time);
            key.append(PUSH_CHARS.charAt(Math.min(pushSeq, 63)));
            for (int i = 0; i < 11; i++) key.append(PUSH_CHARS.charAt(RANDOM.nextInt(64)));
        }
        return child(key.toString());
    }

    public Task<Void> setValue(Object value) {
        return DatabaseStore.set(path, value);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        return DatabaseStore.update(path, update);
    }

    public Task<Void> removeValue() {
        return DatabaseStore.set(path, null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(path);
    }

}
