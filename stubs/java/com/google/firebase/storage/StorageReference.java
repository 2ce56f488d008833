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

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public StorageReference getParent() {
        return path.isEmpty() ? null : new StorageReference(path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "");
    }

    public UploadTask putBytes(byte[] bytes) {
        TaskCompletionSource<UploadTask.TaskSnapshot> s = new TaskCompletionSource<>();
        UploadTask task = new UploadTask(s.getTask());
        try {
            StorageStore.put(path, bytes);
            s.setResult(task.new TaskSnapshot(this, bytes.length));
        } catch (Exception e) {
            s.setException(new StorageException(StorageException.ERROR_UNKNOWN, String.valueOf(e.getMessage())));
        }
        return task;
    }

    public UploadTask putFile(Uri uri) {
        byte[] bytes;
        try (InputStream in = uri.getScheme() == null || "file".equals(uri.getScheme())
                ? new java.io.FileInputStream(uri.getPath())
                : stubs.firebase.Backend.context().getContentResolver().openInputStream(uri)) {
            bytes = in.readAllBytes();
        } catch (Exception e) {
            TaskCompletionSource<UploadTask.TaskSnapshot> s = new TaskCompletionSource<>();
            s.setException(new StorageException(StorageException.ERROR_UNKNOWN, String.valueOf(e.getMessage())));
            return new UploadTask(s.getTask());
        }
        return putBytes(bytes);
    }

    /** A file:// URL of the stored object (Glide and Picasso load it). */
    public Task<Uri> getDownloadUrl() {
        File f = StorageStore.file(path);
        if (f == null)
            return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location."));
        return FirestoreStore.done(Uri.fromFile(f));
    }

    public Task<Void> delete() {
        StorageStore.delete(path);
        return FirestoreStore.done(null);
    }

    @Override
    public String toString() {
        return "gs://stub/" + path;
    }
}
