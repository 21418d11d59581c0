package androidx.fragment.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.tasks.DispatchRunnable;

import database.LocalDatabaseHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's image cache store (the files name it F_2): the IMAGES table behind helper b, worked on
 * by the single thread of executor c, so the table is never used by two threads at once.
 */
public final class F_2 {
    public final Context context;
    public final LocalDatabaseHelper b;
    public final ExecutorService c = Executors.newSingleThreadExecutor();

    public F_2(Context context) {
        this.context = context;
        this.b = new LocalDatabaseHelper(context);
        // Images older than 30 days go first; then all but the 50 used last.
        c.execute(new DispatchRunnable(this, 18));
    }

    /** The bytes cached under key, or null; a hit marks the row as used now. Runs on c. */
    public byte[] get(String key) {
        try {
            SQLiteDatabase db = b.getWritableDatabase();
            byte[] image = null;
            try (Cursor cursor = db.query("IMAGES", new String[]{"image"}, "image_key = ?", new String[]{key}, null, null, null)) {
                if (cursor.moveToFirst()) {
                    image = cursor.getBlob(0);
                }
            }
            if (image != null) {
                ContentValues values = new ContentValues();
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
