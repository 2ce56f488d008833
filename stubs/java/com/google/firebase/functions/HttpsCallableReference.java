// Stands in for Firebase (Cloud Functions' callable reference).
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import stubs.firebase.Backend;
import stubs.firebase.FirestoreStore;
import stubs.firebase.Functions;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /** Runs the server-side handler registered under the name (stubs.firebase.Functions). */
    public Task<HttpsCallableResult> call(Object data) {
        try {
            // The named handler runs in this process during call(), and any exception it throws
            // becomes a failed task.
            return FirestoreStore.done(new HttpsCallableResult(Functions.invoke(name, data, Backend.currentUid())));
        } catch (Exception e) {
            return Tasks.forException(new FirebaseFunctionsException(String.valueOf(e.getMessage()), e));
        }
    }

    public Task<HttpsCallableResult> call() {
        return call(null);
    }
}
