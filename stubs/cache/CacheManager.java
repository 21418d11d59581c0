package cache;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashMap;

/** Stands for an app-engine plugin's store: its stored values, and its instances by name. */
public final class CacheManager {
    public static final HashMap<String, CacheManager> instances = new HashMap<>();
    private final SharedPreferences storage;

    public CacheManager(String name, SharedPreferences storage) {
        this.storage = storage;
        instances.put(name, this);
    }

    public void clearStorage() throws IOException {
        if (!storage.edit().clear().commit()) {
            throw new IOException("Storage not cleared");
        }
    }
}
