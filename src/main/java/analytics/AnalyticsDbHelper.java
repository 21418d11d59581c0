package analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The analytics database: PAYMENT_EVENT (one row per payment), USER_EVENT and USER_EXCEPTION (rows
 * of a payment carry "<payment event id>/" at the start of their _id).
 */
public final class AnalyticsDbHelper extends SQLiteOpenHelper {

    public AnalyticsDbHelper(Context context) {
        // Database version 1; raising it runs onUpgrade.
        super(context, "analytics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PAYMENT_EVENT (_id TEXT PRIMARY KEY, environment TEXT, sdk_version TEXT, "
                + "release_version TEXT, source TEXT, request_id TEXT, contexts TEXT, timestamp INTEGER)");
        // Rows that belong to a payment have an _id starting with its event id and a slash, for
        // example p1/3.
        db.execSQL("CREATE TABLE USER_EVENT (_id TEXT PRIMARY KEY, name TEXT, network_type TEXT, free_ram TEXT, "
                + "extra_params TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE USER_EXCEPTION (_id TEXT PRIMARY KEY, message TEXT, timestamp INTEGER)");
    }

    /**
     * Every version change drops all three tables and recreates them, so any stored analytics are
     * lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS PAYMENT_EVENT");
        db.execSQL("DROP TABLE IF EXISTS USER_EVENT");
        db.execSQL("DROP TABLE IF EXISTS USER_EXCEPTION");
        onCreate(db);
    }
}
