package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The image cache database: one IMAGES row per cached image, keyed by its URL (or "upi:/" + app id),
 * with the times (seconds) it was stored and last used.
 */
public final class LocalDatabaseHelper extends SQLiteOpenHelper {

    public LocalDatabaseHelper(Context context) {
        // Raising the version runs onUpgrade, which empties the cache.
        super(context, "image_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // image_key is UNIQUE, which lets IconCacheTask's CONFLICT_REPLACE overwrite the row under
        // a key.
        db.execSQL("CREATE TABLE IMAGES (_id INTEGER PRIMARY KEY AUTOINCREMENT, image_key TEXT NOT NULL UNIQUE, "
                + "image BLOB NOT NULL, created_timestamp INTEGER, accessed_timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cached images are dropped, not migrated.
        db.execSQL("DROP TABLE IF EXISTS IMAGES");
        onCreate(db);
    }
}
