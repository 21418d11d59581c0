package storage;

import analytics.AnalyticsDbHelper;
import analytics.AnalyticsPaymentEvent;
import analytics.AnalyticsUserEvent;

import app.tasks.DispatchRunnable;
import app.tasks.TaskRunner;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cashfree.pg.base.PaymentEventsCallback;

import events.EventBatch;
import results.EventListCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The analytics store: the analytics database, worked on by the single thread of executor. User
 * events belong to the payment event added last.
 */
public final class AnalyticsStore {
    /**
     * Read and replaced only inside the synchronized getInstance methods.
     */
    private static AnalyticsStore instance;

    public final Context context;
    public final AnalyticsDbHelper database;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile because it is set by callers of addPaymentEvent and read by addUserEvent on other
     * threads. Before any payment event it is "", so user event ids start with "/".
     */
    private volatile String paymentEventId = "";

    private AnalyticsStore(Context context) {
        this.context = context;
        this.database = new AnalyticsDbHelper(context);
    }

    /** The store of this application, made on first use. */
    public static synchronized AnalyticsStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new application context gets a new store with its own database helper and executor.
        if (instance == null || instance.context != app) {
            instance = new AnalyticsStore(app);
        }
        return instance;
    }

    /** The store made last, or null before any. */
    public static synchronized AnalyticsStore getInstance() {
        return instance;
    }

    /** Stores a payment event (once per id); the user events that follow belong to it. */
    public void addPaymentEvent(AnalyticsPaymentEvent event) {
        // Set before the task is queued, so user events added right after belong to this event
        // even before it is stored.
        paymentEventId = event.id;
        executor.execute(new TaskRunner(5, this, event));
    }

    /** Stores a user event with the device's network type and free memory, and params as JSON. */
    public void addUserEvent(String name, Map<String, String> params) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Null params store a null extra.
        String extra = params == null ? null : new JSONObject(params).toString();
        // The id is "<payment event id>/<random UUID>", the prefix loadEventDetails matches.
        executor.execute(new TaskRunner(6, this, new AnalyticsUserEvent(paymentEventId + "/" + UUID.randomUUID(), name,
                network == null ? "NONE" : network.getTypeName(), String.valueOf(memory.availMem), extra, System.currentTimeMillis())));
    }

    /** Tells listener whether any payment event is stored. */
    public void hasPaymentEvents(PaymentEventsCallback listener) {
        executor.execute(new TaskRunner(4, this, listener));
    }

    /** Hands the 20 oldest payment events, with their details and extras, to receiver. */
    public void loadPaymentEvents(EventListCallback receiver) {
        // Runs on the calling thread, not on executor.
        new DispatchRunnable(new EventBatch(this, receiver), 8).run();
    }

    /** Deletes every stored event. */
    public void clear() {
        executor.execute(new DispatchRunnable(this, 7));
    }

    /** The user events of a payment event, oldest first. */
    public ArrayList<AnalyticsUserEvent> loadEventDetails(String paymentEventId) {
        ArrayList<AnalyticsUserEvent> events = new ArrayList<>();
        // Matches ids that start with the id plus "/": for "p1" the first 3 characters must be
        // "p1/", so "p10/..." is not matched.
        try (Cursor cursor = database.getReadableDatabase().query("USER_EVENT", null, "substr(_id, 1, ?) = ?",
                new String[]{String.valueOf(paymentEventId.length() + 1), paymentEventId + "/"}, null, null, "timestamp ASC")) {
            // Columns are read by position, so USER_EVENT's column order must match the
            // constructor's.
            while (cursor.moveToNext()) {
                events.add(new AnalyticsUserEvent(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getLong(5)));
            }
        }
        // Empty when the payment event has no user events.
        return events;
    }

    /** The exception messages of a payment event, oldest first. */
    public ArrayList<String> loadEventExtras(String paymentEventId) {
        ArrayList<String> messages = new ArrayList<>();
        // Same prefix match as loadEventDetails.
        try (Cursor cursor = database.getReadableDatabase().query("USER_EXCEPTION", new String[]{"message"}, "substr(_id, 1, ?) = ?",
                new String[]{String.valueOf(paymentEventId.length() + 1), paymentEventId + "/"}, null, null, "timestamp ASC")) {
            while (cursor.moveToNext()) {
                messages.add(cursor.getString(0));
            }
        }
        return messages;
    }
}
