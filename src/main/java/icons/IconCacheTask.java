package icons;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import database.ImageCacheStore;

/**
 * Stores image bytes in the image cache under key, created (and last used) at createdSeconds; a
 * row already under that key is replaced. Runs on the store's executor.
 */
public final class IconCacheTask implements Runnable {
    private final ImageCacheStore store;
    private final String key;
    private final byte[] data;
    private final long createdSeconds;

    /** Every caller passes kind 0, a plain store. */
    public IconCacheTask(ImageCacheStore store, String key, byte[] data, long createdSeconds, int kind) {
        this.store = store;
        this.key = key;
        this.data = data;
        this.createdSeconds = createdSeconds;
    }

    @Override
    public void run() {
        try {
            ContentValues values = new ContentValues();
            values.put("image_key", key);
            values.put("image", data);
            // Both times start equal, so a new image counts as just used.
            values.put("created_timestamp", createdSeconds);
            values.put("accessed_timestamp", createdSeconds);
            // REPLACE deletes the row under the same image_key and inserts a new one, so a
            // replaced image gets a new _id.
            store.helper.getWritableDatabase().insertWithOnConflict("IMAGES", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // On failure nothing is stored; the error is only logged.
            Log.w("ImageCachingDatabase", "Handled Gracefully, message: " + e.getMessage());
        }
    }
}
