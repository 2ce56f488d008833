// Stands in for Firebase (Cloud Storage's StorageReference).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.InputStream;

import stubs.firebase.FirestoreStore;
import stubs.firebase.StorageStore;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
    }

    public String getPath() {
        return "/" + path;
    }


    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }


    public UploadTask putBytes(byte[] bytes) {
        TaskCompletionSource<UploadTask.TaskSnapshot> s = new TaskCompletionSource<>();
        UploadTask task = new UploadTask(s.getTask());
        // The bytes are stored before putBytes returns, so the task is already complete. Real
        // uploads run in the background.
        try {
            StorageStore.put(path, bytes);
            s.setResult(task.new TaskSnapshot(this, bytes.length));
        } catch (Exception e) {
            s.setException(new StorageException(StorageException.ERROR_UNKNOWN, String.valueOf(e.getMessage())));
        }
        return task;
    }


    /** A file:// URL of the stored object (Glide and Picasso load it). */
    public Task<Uri> getDownloadUrl() {
        File f = StorageStore.file(path);
        if (f == null)
            return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location."));
        return FirestoreStore.done(Uri.fromFile(f));
    }


}
