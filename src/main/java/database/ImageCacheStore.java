package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.tasks.DispatchRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's image cache store: the IMAGES table behind helper, worked on by the single thread of
 * executor, so the table is never used by two threads at once.
 */
public final class ImageCacheStore {
    public final Context context;
    public final LocalDatabaseHelper helper;
    /**
     * get and IconCacheTask both run on this one thread, so their reads and writes never overlap.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ImageCacheStore(Context context) {
        this.context = context;
        this.helper = new LocalDatabaseHelper(context);
        // Images older than 30 days go first; then all but the 50 used last.
        executor.execute(new DispatchRunnable(this, 18));
    }

    /** The bytes cached under key, or null; a hit marks the row as used now. Runs on executor. */
    public byte[] get(String key) {
        try {
            // This opens the writable database, not the readable one, because a hit also updates
            // the row.
            SQLiteDatabase db = helper.getWritableDatabase();
            byte[] image = null;
            try (Cursor cursor = db.query("IMAGES", new String[]{"image"}, "image_key = ?", new String[]{key}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    image = cursor.getBlob(0);
                }
            }
            if (image != null) {
                ContentValues values = new ContentValues();
                // The time is in seconds, like the stored times: 5,500 ms becomes 5.
                values.put("accessed_timestamp", System.currentTimeMillis() / 1000);
                db.update("IMAGES", values, "image_key = ?", new String[]{key});
            }
            return image;
        } catch (Exception e) {
            Log.w("ImageCachingDatabase", "Handled Gracefully, message: " + e.getMessage());
            return null;
        }
    }
}
