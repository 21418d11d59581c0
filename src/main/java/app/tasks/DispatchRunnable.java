/*
 * Runs one of many unrelated small jobs, chosen by an integer id fixed at construction, and
 * `payload` holds the object that job acts on. `run()` switches on the id and casts `payload` to
 * the type that branch expects. It then does the work inline or hands it to an executor or
 * handler. Ids 0 to 18 have their own cases, and every other id, including 19, goes to the default
 * branch. The jobs include saving a preference queue, timing out an intent's completion,
 * recreating an activity, clearing analytics tables, trimming an image cache, sending process
 * lifecycle pause and stop events, and loading emoji font metadata. A payload of the wrong type
 * for its id makes the cast throw `ClassCastException`.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Trace;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback;
import androidx.emoji2.text.MetadataRepo;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import callbacks.IndexedRunnable;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.cashfree.pg.core.hidden.payment.handler.GooglePlayIntegrityHandler;
import com.cashfree.pg.ui.hidden.checkout.PendingDialog;
import database.ImageCacheStore;
import database.LocalDatabaseHelper;
import emoji.FontMetadataLoader;
import events.EventBatch;
import io.flutter.plugin.platform.PlatformViewController;
import logging.Logger;
import markers.EntryMarker;
import render.FontPrefetchTask;
import storage.AnalyticsStore;
import ui.DrawReporter;
import ui.PendingRunnableHolder;
import util.CommonUtil;
import work.ScheduledWork;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;

public final class DispatchRunnable implements Runnable {

    /**
     * Object the selected branch acts on; its runtime type must match the cast `run()` uses for
     * `taskId`, such as an `Intent` for id 0 or an `Activity` for id 3.
     */
    public final Object payload;

    /**
     * Selects the branch in `run()`; both fields are final, so an instance always runs the same
     * branch on the same object.
     */
    public final int taskId;

    /**
     * Id 19 has no case of its own, so `run()` handles this entry in its default branch, which
     * expects an `AutoInitListener` as the key.
     */
    public DispatchRunnable(Map.Entry entry, EntryMarker marker) {
        this.taskId = 19;
        this.payload = entry;
    }

    public DispatchRunnable(IntentHandler handler, Intent intent) {
        this.taskId = 0;
        this.payload = intent;
    }

    public DispatchRunnable(Object payload, int taskId) {
        this.taskId = taskId;
        this.payload = payload;
    }

    /**
     * Loads emoji metadata for the loader in `payload` and reports to its callback; it returns at
     * once if no callback is registered, which it checks under the loader's lock.
     */
    private final void loadEmojiFont() {
        FontMetadataLoader loader = (FontMetadataLoader) this.payload;
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontInfo fontInfo = loader.fetchFont();
            int resultCode = fontInfo.getResultCode();
            if (resultCode == FontsContractCompat.Columns.RESULT_CODE_FONT_UNAVAILABLE) {
                synchronized (loader.lock) {
                }
            }
            // Any result other than OK, including the unavailable code checked above, throws here
            // and is reported through `onFailed` below.
            if (resultCode != FontsContractCompat.Columns.RESULT_CODE_OK) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            MetadataRepo metadata;
            try {
                // Each `Trace.beginSection` is matched by an `endSection` in a finally block, so
                // the sections stay balanced even when building the typeface or the metadata
                // throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.context;
                FontInfo[] fonts = new FontInfo[]{fontInfo};
                Trace.beginSection("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = TypefaceCompat.createFromFontInfo(context, null, fonts, Typeface.NORMAL);
                } finally {
                    Trace.endSection();
                }
                // Memory-maps the font file at the fetched URI; `MetadataRepo.create` needs both
                // this buffer and the typeface, so either one being null fails the load.
                ByteBuffer buffer = TypefaceCompatUtil.mmap(loader.context, null, fontInfo.getUri());
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadata = MetadataRepo.create(typeface, buffer);
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is read again under the lock rather than reused from the first check; a
            // null callback gets no notification.
            synchronized (loader.lock) {
                MetadataRepoLoaderCallback callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            // `cleanUp` runs on both the success and the failure path, each time after the
            // callback has been notified.
            loader.cleanUp();
        } catch (Throwable th) {
            synchronized (loader.lock) {
                MetadataRepoLoaderCallback callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(th);
                }
            }
            loader.cleanUp();
        }
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                IntentHandler.handleIntent((Intent) this.payload);
                return;
            case 1:
                // Holds the queue's monitor while iterating, so code that also locks the queue
                // cannot change it mid-write. Every item is followed by the separator, the last
                // one included: queue [a, b] with separator "," stores "a,b,". An empty queue
                // stores an empty string. `commit()` writes synchronously.
                synchronized (((PreferenceQueue) this.payload).queue) {
                    SharedPreferences.Editor editor = ((PreferenceQueue) this.payload).preferences.edit();
                    String key = ((PreferenceQueue) this.payload).key;
                    StringBuilder sb = new StringBuilder();
                    Iterator it = ((PreferenceQueue) this.payload).queue.iterator();

                    while (it.hasNext()) {
                        sb.append((String) it.next());
                        sb.append(((PreferenceQueue) this.payload).separator);
                    }
                    editor.putString(key, sb.toString()).commit();
                    return;
                }
            case 2:
                IntentWork work = (IntentWork) this.payload;
                StringBuilder sb = new StringBuilder("Service took too long to process intent: ");
                sb.append(work.intent.getAction());
                sb.append(" finishing.");
                Log.w("FirebaseMessaging", sb.toString());
                // `trySetResult` completes the task with null unless it has already completed, in
                // which case it returns false and changes nothing.
                work.completion.trySetResult(null);
                return;
            case 3:
                Activity activity = (Activity) this.payload;
                if (!activity.isFinishing()) {
                    ActivityCompat.recreate(activity);
                }
                return;
            case 4:
                ScheduledWork scheduledWork = (ScheduledWork) this.payload;
                // Runs the work on its own executor, wrapped as `IndexedRunnable` id 9, rather
                // than on this thread.
                scheduledWork.executor.execute(new IndexedRunnable(scheduledWork, 9));
                return;
            case 5:
                ((Handler) this.payload).sendEmptyMessage(1);
                return;
            case 6:
                ((Handler) this.payload).sendEmptyMessage(1);
                return;
            case 7:
                // Deletes every row of the three event tables and then closes the database; any
                // exception from opening or deleting is logged and swallowed, so no failure
                // reaches the caller.
                AnalyticsStore analyticsStore = (AnalyticsStore) this.payload;
                try {
                    SQLiteDatabase writableDatabase = analyticsStore.database.getWritableDatabase();
                    writableDatabase.delete("PAYMENT_EVENT", null, null);
                    writableDatabase.delete("USER_EVENT", null, null);
                    writableDatabase.delete("USER_EXCEPTION", null, null);
                    writableDatabase.close();
                    return;
                } catch (Exception e) {
                    CommonUtil.logException(e, new StringBuilder("Handled Gracefully, message: "), Logger.getInstance(), "CFAnalyticsDatabase");
                    return;
                }
            case 8:
                EventBatch batch = (EventBatch) this.payload;
                AnalyticsStore store = batch.store;
                // Queues a `TaskRunner` with id 7 on the store's executor, carrying the store and
                // the batch wrapped as `IndexedRunnable` id 17.
                store.executor.execute(new TaskRunner(7, store, new IndexedRunnable(batch, 17)));
                return;
            case 9:
                ((FontPrefetchTask) this.payload).loader.nativeBridge.prefetchDefaultFontManager();
                return;
            case 10:
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.payload;
                LifecycleRegistry registry = owner.registry;
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true;
                    // ON_PAUSE is dispatched only when resumedCounter is 0.
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP needs startedCounter 0 and the flag the pause branch sets, so stop is
                // never dispatched here without that flag.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                }
                return;
            case 11:
                loadEmojiFont();
                return;
            case 12:
                GooglePlayIntegrityHandler.resume((GooglePlayIntegrityHandler) this.payload);
                return;
            case 13:
                ((PendingDialog) this.payload).shown.dialog.dismiss();
                return;
            case 14:
                // The null check makes a later run a no-op once the pending runnable has run and
                // the field has been cleared.
                PendingRunnableHolder holder = (PendingRunnableHolder) this.payload;
                Runnable runnable = holder.pendingRunnable;
                if (runnable != null) {
                    runnable.run();
                    holder.pendingRunnable = null;
                }
                return;
            case 15:
                DrawReporter.report((DrawReporter) this.payload);
                return;
            case 16:
                CFNetworkImageView.loadImage((CFNetworkImageView) this.payload);
                return;
            case 17:
                ((PlatformViewController) this.payload).setFlag(false);
                return;
            case 18:
                // Prunes the IMAGES table in two steps and then closes the writable database; any
                // exception the inner handler does not catch is logged and ends the job.
                LocalDatabaseHelper helper = ((ImageCacheStore) this.payload).helper;
                try {
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    if (writableDatabase.isOpen()) {
                        // The cutoff is the current time in seconds minus 2592000: with now at
                        // 3,000,000 s, rows created at or before 408,000 s are deleted.
                        StringBuilder purgeSql = new StringBuilder("DELETE FROM IMAGES WHERE created_timestamp <= ");
                        purgeSql.append((System.currentTimeMillis() / 1000) - 2592000);

                        try {
                            writableDatabase.compileStatement(purgeSql.toString()).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                    // The row count comes from the readable database. Above 50 rows, only the 50
                    // with the latest `accessed_timestamp` are kept, so 60 rows lose the 10 least
                    // recently accessed.
                    if (DatabaseUtils.queryNumEntries(readableDatabase, "IMAGES") > 50 && writableDatabase.isOpen()) {
                        writableDatabase.compileStatement("DELETE FROM IMAGES WHERE _id NOT IN ( SELECT _id FROM IMAGES ORDER BY accessed_timestamp DESC LIMIT 50)").execute();
                    }

                    writableDatabase.close();
                    return;
                } catch (Exception e) {
                    Logger.getInstance().log("ImageCachingDatabase", e.getMessage());
                    return;
                }

            // Handles id 19 and any id without its own case: `payload` must be a `Map.Entry` keyed
            // by an `AutoInitListener`, and a token is ensured only while its auto-init setting is
            // enabled.
            default:
                Map.Entry entry = (Map.Entry) this.payload;
                AutoInitListener listener = (AutoInitListener) entry.getKey();
                AutoInitSetting setting = listener.setting;
                if (setting.isEnabled()) {
                    setting.owner.ensureToken();
                }
                return;
        }
    }
}
