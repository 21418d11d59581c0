package holders;

import android.content.Context;

import database.ImageCacheStore;

/**
 * Two objects held together. INSTANCE holds the SDK's image cache store (ImageCacheStore) as first.
 */
public final class ObjectHolder {
    public static volatile ObjectHolder INSTANCE;

    public final Object first;
    public final Object second;

    public ObjectHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /** The image cache store of this application, made on first use. */
    public static synchronized ImageCacheStore imageStore(Context context) {
        Context app = context.getApplicationContext();
        // A different application context gets a new store, with its own executor and startup
        // cleanup.
        if (INSTANCE == null || ((ImageCacheStore) INSTANCE.first).context != app) {
            // The store goes in first; this method leaves second null.
            INSTANCE = new ObjectHolder(new ImageCacheStore(app), null);
        }
        return (ImageCacheStore) INSTANCE.first;
    }
}
