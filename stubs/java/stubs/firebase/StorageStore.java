// Stands in for Firebase: Cloud Storage's objects, kept as files beside the backend's JSON file.
package stubs.firebase;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Section "storage": {path: {file, size}}; the bytes are in the folder "<json file>.storage". */
public final class StorageStore {
    private StorageStore() {
    }

    public static File folder() {
        File f = Backend.file();
        return new File(f.getParentFile(), f.getName() + ".storage");
    }

    public static void put(String path, byte[] bytes) throws IOException {
        synchronized (Backend.class) {
            File dir = folder();
            dir.mkdirs();
            String name = path.replaceAll("[^A-Za-z0-9._-]", "_");
            Files.write(new File(dir, name).toPath(), bytes);
            JsonObject o = new JsonObject();
            o.addProperty("file", name);
            o.addProperty("size", bytes.length);
            Backend.section("storage").add(path, o);
            Backend.changed();
        }
    }

    /** The stored file of an object, or null. */
    public static File file(String path) {
        synchronized (Backend.class) {
            JsonObject s = Backend.section("storage");
            if (!s.has(path)) return null;
            File f = new File(folder(), s.getAsJsonObject(path).get("file").getAsString());
            return f.exists() ? f : null;
        }
    }

    public static void delete(String path) {
        synchronized (Backend.class) {
            File f = file(path);
            if (f != null) f.delete();
            Backend.section("storage").remove(path);
            Backend.changed();
        }
    }
}
