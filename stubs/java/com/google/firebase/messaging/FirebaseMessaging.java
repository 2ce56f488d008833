// Stands in for Firebase (Cloud Messaging's entry point).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import stubs.firebase.FirestoreStore;
import stubs.firebase.Messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        stubs.firebase.Messaging.start();
        return INSTANCE;
    }

    /**
     * The topic name is not checked here, while the real method rejects names that break its topic
     * pattern.
     */
    public Task<Void> subscribeToTopic(String topic) {
        Messaging.subscribe(topic, true);
        return FirestoreStore.done(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        Messaging.subscribe(topic, false);
        return FirestoreStore.done(null);
    }

    public Task<String> getToken() {
        return FirestoreStore.done(Messaging.token());
    }
}
