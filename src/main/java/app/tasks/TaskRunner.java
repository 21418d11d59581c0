/*
 * Runs one deferred action picked by an integer kind, casting a stored target and argument to the
 * types that kind expects and calling into it. Instances are built, possibly on one thread, and
 * later run on whichever executor, handler or thread receives them, so all inputs are fixed at
 * construction. Kinds cover completing task futures from callables, writing and reading analytics
 * rows in SQLite, buffering log lines for a weakly held receiver, continuing payment handlers,
 * handing providers to waiting handlers, sending map tile requests over a message channel and
 * filling a grid with UPI app cards. Any kind outside the explicit cases falls to the UPI grid
 * branch.
 */
package app.tasks;

import analytics.AnalyticsPaymentEvent;
import analytics.AnalyticsUserEvent;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.content.res.ResourcesCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.LifecycleOwner;

import batching.BatchHandler;
import cache.CacheManager;
import callbacks.BoundCallback;
import channels.ChannelCodec;
import channels.MessageTransport;

import com.cashfree.pg.base.PaymentEventsCallback;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.TxnState;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.api.utils.CFUPIUtil;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.cashfree.pg.core.hidden.payment.handler.CFCardPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFPayLaterPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFSubsUpiIntentPaymentHandler;
import com.cashfree.pg.core.hidden.payment.handler.CFUpiIntentPaymentHandler;
import com.cashfree.pg.core.hidden.payment.model.response.PaymentResponse;
import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.FirebaseApp;
import com.razorpay.razorpay_flutter.RazorpayDelegate;

import database.ImageCacheStore;
import executors.SerialExecutorQueue;
import handlers.DeferredHandler;
import holders.ObjectHolder;
import hosts.HostComponent;
import icons.IconCacheTask;
import inject.ValueProvider;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import listeners.UpiAppClickListener;
import logging.Logger;
import logs.LogEntry;
import logs.LogSession;
import maps.MapsCallbackChannel;
import maps.TilePoint;
import observers.HostLifecycleObserver;
import providers.DeferredProvider;
import providers.LazyValueSet;
import results.EventListCallback;
import storage.AnalyticsStore;
import strings.StringUtils;
import threads.PriorityThreadFactory;
import util.CommonUtil;

import app.checkout.PaymentVerificationDialog;
import app.checkout.RevealAnimationListener;
import app.paymentui.UpiPaymentView;

/**
 * The kind alone decides how target and argument are cast, so a mismatched pair fails with
 * ClassCastException only when run() executes, not at construction.
 */
public final class TaskRunner implements Runnable {
    public final Object target;
    public final Object argument;
    /**
     * Selects the switch branch in run(); values not matched by an explicit case run the default
     * UPI grid branch.
     */
    public final int kind;

    public TaskRunner(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Fixes the kind to 8, the log buffering branch, storing the session as target and the message
     * as argument; the map parameter is not stored.
     */
    public TaskRunner(LogSession session, String message, Map map) {
        kind = 8;
        this.target = session;
        argument = message;
    }

    @Override
    public final void run() {
        // Only kind 4 reads this flag; it starts true and turns false when the payment table is
        // empty.
        boolean found = true;
        switch (this.kind) {
            case 0: {
                Callable listener = (Callable) this.target;
                TaskCompletionSource completion = (TaskCompletionSource) this.argument;
                try {
                    // Whatever the callable returns, null included, becomes the task result; any
                    // checked or unchecked Exception fails the task instead of escaping run().
                    completion.setResult(listener.call());
                } catch (Exception e) {
                    completion.setException(e);
                }

                break;
            }
            case 1:
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) argument);
                break;
            case 2:
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.argument, false);
                break;
            case 3: {
                BatchHandler batchHandler = (BatchHandler) target;
                ArrayList batch = (ArrayList) argument;
                try {
                    batchHandler.handleBatch(batch);
                } catch (Exception e) {
                    // failures while handling the batch are ignored
                }

                break;
            }
            case 4: {
                AnalyticsStore store = (AnalyticsStore) target;
                PaymentEventsCallback listener = (PaymentEventsCallback) argument;
                try {
                    // Counts every row in PAYMENT_EVENT; for example a count of 3 reports true and
                    // a count of 0 reports false to the listener.
                    long count = DatabaseUtils.queryNumEntries(store.database.getReadableDatabase(), "PAYMENT_EVENT");
                    if (count <= 0) {
                        found = false;
                    }
                    listener.onResult(found);
                } catch (Exception e) {
                    // On a database error the listener is never called, so callers cannot tell
                    // failure from a pending answer.
                    CommonUtil.logException(e, new StringBuilder("Handled Gracefully, message:: "), Logger.getInstance(), "CFAnalyticsDatabase");
                }

                break;
            }
            case 5: {
                AnalyticsStore store = (AnalyticsStore) target;
                AnalyticsPaymentEvent event = (AnalyticsPaymentEvent) argument;
                String eventId = event.id;
                // Events with a null or empty id are dropped without touching the database.
                if (!StringUtils.isEmpty(eventId)) {
                    try {
                        SQLiteDatabase writableDatabase = store.database.getWritableDatabase();
                        // Looks up the id first so that an event already stored is skipped rather
                        // than inserted twice.
                        Cursor query = writableDatabase.query("PAYMENT_EVENT", new String[]{"_id"}, "_id = ?", new String[]{eventId}, null, null, null);
                        boolean exists = query.getCount() > 0;
                        // The cursor is closed before the insert so it is not held open while
                        // writing.
                        query.close();
                        if (!exists) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("_id", eventId);
                            contentValues.put("environment", event.environment);
                            contentValues.put("sdk_version", event.sdkVersion);
                            contentValues.put("release_version", event.releaseVersion);
                            contentValues.put("source", event.source);
                            contentValues.put("request_id", event.requestId);
                            contentValues.put("contexts", event.contexts);
                            contentValues.put("timestamp", event.timestamp);
                            writableDatabase.insert("PAYMENT_EVENT", null, contentValues);
                        }
                    } catch (Exception e) {
                        CommonUtil.logException(e, new StringBuilder("Handled Gracefully, message:: "), Logger.getInstance(), "CFAnalyticsDatabase");
                    }
                }

                break;
            }
            case 6: {
                AnalyticsStore store = (AnalyticsStore) target;
                AnalyticsUserEvent userEvent = (AnalyticsUserEvent) argument;
                String eventId = userEvent.id;
                // Unlike kind 5, no lookup precedes this insert, so a repeated id relies on the
                // table's own handling.
                if (!StringUtils.isEmpty(eventId)) {
                    try {
                        SQLiteDatabase writableDatabase = store.database.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_id", eventId);
                        contentValues.put("name", userEvent.name);
                        contentValues.put("network_type", userEvent.networkType);
                        contentValues.put("free_ram", userEvent.freeRam);
                        contentValues.put("extra_params", userEvent.extraParams);
                        contentValues.put("timestamp", userEvent.timestamp);
                        writableDatabase.insert("USER_EVENT", null, contentValues);
                    } catch (Exception e) {
                        CommonUtil.logException(e, new StringBuilder("Handled Gracefully, message:: "), Logger.getInstance(), "CFAnalyticsDatabase");
                    }
                }

                break;
            }
            case 7: {
                AnalyticsStore store = (AnalyticsStore) target;
                EventListCallback callback = (EventListCallback) argument;
                try {
                    // Reads at most 20 payment events, oldest timestamp first, so a backlog is
                    // drained in batches in the order it was recorded.
                    Cursor query = store.database.getReadableDatabase().query("PAYMENT_EVENT", null, null, null, null, null, "timestamp ASC", " 20");
                    ArrayList events = new ArrayList();
                    try {
                        while (query.moveToNext()) {
                            String id = query.getString(query.getColumnIndexOrThrow("_id"));
                            String environment = query.getString(query.getColumnIndexOrThrow("environment"));
                            String sdkVersion = query.getString(query.getColumnIndexOrThrow("sdk_version"));
                            String source = query.getString(query.getColumnIndexOrThrow("source"));
                            String requestId = query.getString(query.getColumnIndexOrThrow("request_id"));
                            String releaseVersion = query.getString(query.getColumnIndexOrThrow("release_version"));
                            String contexts = query.getString(query.getColumnIndexOrThrow("contexts"));
                            long timestamp = query.getLong(query.getColumnIndexOrThrow("timestamp"));
                            AnalyticsPaymentEvent event = new AnalyticsPaymentEvent(id, environment, sdkVersion, source, requestId, releaseVersion, contexts, timestamp, null);
                            // Each event is completed with its details and extras, which the store
                            // loads by the same id in further queries.
                            event.details = store.loadEventDetails(id);
                            event.extras = store.loadEventExtras(id);
                            events.add(event);
                        }
                    } catch (IllegalArgumentException e) {
                        StringBuilder sb = new StringBuilder("Handled Gracefully, message: ");
                        sb.append(e.getMessage());
                        Logger.getInstance().log("CFAnalyticsDatabase", sb.toString());
                    } catch (Throwable th) {
                        // Any other failure closes the cursor before rethrowing, and the outer
                        // catch logs Exceptions; the callback then gets nothing.
                        query.close();
                        throw th;
                    }

                    query.close();
                    callback.onEventsLoaded(events);
                } catch (Exception e) {
                    CommonUtil.logException(e, new StringBuilder("Handled Gracefully, message:: "), Logger.getInstance(), "CFAnalyticsDatabase");
                }

                break;
            }
            case 8: {
                LogSession session = (LogSession) target;
                String message = (String) argument;
                // The holder pairs the pending log list, first, with a weak reference to the
                // receiver, second.
                ObjectHolder buffer = session.buffer;
                ArrayList<LogEntry> logs = (ArrayList) buffer.first;
                // Trims the oldest entry once more than 24 are held; for example at 25 entries one
                // is removed and the new one added, so the list never passes 25.
                if (logs.size() > 24) {
                    logs.remove(0);
                }
                LogEntry newEntry = new LogEntry();
                newEntry.message = message;
                logs.add(newEntry);
                Reference reference = (WeakReference) buffer.second;
                // With no live receiver the entry just stays buffered, up to the cap above, until
                // a later message finds one.
                if (reference.get() != null) {
                    if (logs.size() <= 0) {
                        break;
                    } else {
                        // Each entry goes to the receiver; entries met after it vanished mid-loop
                        // are skipped. The list is cleared when the loop ends.
                        for (LogEntry entry : logs) {
                            LogSession.Receiver receiver = (LogSession.Receiver) reference.get();
                            if (receiver == null) {
                                continue;
                            }
                            receiver.onLog(entry.message);
                        }

                        logs.clear();
                        break;
                    }
                } else {
                    break;
                }
            }
            case 9:
                CFCardPaymentHandler.continuePayment((CFCardPaymentHandler) target, (PaymentResponse) argument);
                break;
            case 10:
                CFPayLaterPaymentHandler.continuePayment((CFPayLaterPaymentHandler) target, (PaymentResponse) argument);
                break;
            case 11:
                CFSubsUpiIntentPaymentHandler.openUpiPaymentActivity((CFSubsUpiIntentPaymentHandler) target, (PaymentResponse) argument);
                break;
            case 12:
                CFUpiIntentPaymentHandler.openUpiApp((CFUpiIntentPaymentHandler) target, (PaymentResponse) argument);
                break;
            case 13:
                RazorpayDelegate.sendReply((RazorpayDelegate) target, (String) argument);
                break;
            case 14: {
                LifecycleOwner activity = (LifecycleOwner) target;
                HostComponent component = (HostComponent) argument;
                // Ties the component to the activity's lifecycle by registering an observer built
                // with kind 1.
                activity.getLifecycle().addObserver(new HostLifecycleObserver(1, component, activity));
                break;
            }
            case 15:
                CFUPIUtil.getInstalledUPIApps((Context) target, (CFUPIUtil.UPIAppsCallback) argument);
                break;
            case 16:
                CFNetworkImageView.showImage((CFNetworkImageView) target, (byte[]) argument);
                break;
            case 17: {
                SerialExecutorQueue queue = (SerialExecutorQueue) target;
                Runnable runnable = (Runnable) argument;
                // getClass() throws NullPointerException for a null queue before the task runs.
                queue.getClass();
                try {
                    runnable.run();
                } finally {
                    // Running scheduleNext in finally keeps the serial queue moving even when the
                    // task throws.
                    queue.scheduleNext();
                }

                break;
            }
            case 18: {
                CacheManager manager = (CacheManager) target;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) argument;
                manager.getClass();
                try {
                    // Storage is cleared before the shared instance map, and the task succeeds
                    // with null only if both steps finish.
                    manager.clearStorage();
                    CacheManager.instances.clear();
                    taskCompletionSource.setResult(null);
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                }

                break;
            }
            case 19: {
                DeferredProvider deferred = (DeferredProvider) target;
                ValueProvider provider = (ValueProvider) argument;
                // A provider can be installed once; any delegate other than the EMPTY marker means
                // a provider was already set.
                if (deferred.delegate != DeferredProvider.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                } else {
                    DeferredHandler handler;
                    // Swapping handler and delegate under the lock stops a handler registered at
                    // the same moment from being lost or served twice.
                    synchronized (deferred) {
                        handler = deferred.pendingHandler;
                        deferred.pendingHandler = null;
                        deferred.delegate = provider;
                    }
                    // The handler that waited for the provider gets it; throws NullPointerException
                    // when no handler was pending.
                    handler.handle(provider);
                    break;
                }
            }
            case 20: {
                LazyValueSet valueSet = (LazyValueSet) target;
                ValueProvider provider = (ValueProvider) argument;
                synchronized (valueSet) {
                    // While values is still null, providers are queued to be resolved later; once
                    // it exists, each provider is resolved at once and its value added.
                    if (valueSet.values == null) {
                        valueSet.pendingProviders.add(provider);
                    } else {
                        valueSet.values.add(provider.get());
                    }
                }
                break;
            }
            case 21: {
                String appName = (String) target;
                TaskCompletionSource completion = (TaskCompletionSource) argument;
                try {
                    // getInstance throws IllegalStateException when no app has this name, and that
                    // reaches the outer catch and fails the task.
                    FirebaseApp app = FirebaseApp.getInstance(appName);
                    try {
                        // A failure inside delete is ignored, so the task still succeeds with a
                        // null result.
                        app.delete();
                    } catch (IllegalStateException ignored) {
                    }

                    completion.setResult(null);
                } catch (Exception e) {
                    completion.setException(e);
                }

                break;
            }
            case 22: {
                PriorityThreadFactory factory = (PriorityThreadFactory) target;
                Runnable runnable = (Runnable) argument;
                // Priority and StrictMode policy are applied to the current thread before the
                // wrapped runnable runs, so the task runs under the factory's settings.
                android.os.Process.setThreadPriority(factory.priority);
                StrictMode.ThreadPolicy threadPolicy = factory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }

                runnable.run();
                break;
            }
            case 23: {
                Callable callable = (Callable) target;
                CallbackToFutureAdapter.Completer task = (CallbackToFutureAdapter.Completer) argument;
                try {
                    // set() stores a null result as a value of its own and completes the future
                    // only if it was not already cancelled or set.
                    task.set(callable.call());
                } catch (Exception e) {
                    task.setException(e);
                }
                break;
            }
            case 24:
                // Hands the message intent and latch to the service's shared background executor,
                // which decides when to count the latch down.
                FlutterFirebaseMessagingBackgroundService.backgroundExecutor.handleMessage((Intent) this.target, (CountDownLatch) this.argument);
                break;
            case 25: {
                TileRequest request = (TileRequest) target;
                TilePoint point = (TilePoint) argument;
                // The request owner holds the tile overlay id, first, and the callback channel,
                // second.
                ObjectHolder holder = (ObjectHolder) request.owner;
                MapsCallbackChannel channel = (MapsCallbackChannel) holder.second;
                String tileOverlayId = (String) holder.first;
                long zoom = request.zoom;
                // The reply callback wraps a callback bound to the request, so the answer for this
                // tile is routed back to the request that asked for it.
                BoundCallback requestCallback = new BoundCallback(request, 3);
                BoundCallback replyCallback = new BoundCallback(requestCallback, 2);
                channel.getClass();
                Objects.requireNonNull(tileOverlayId, "tileOverlayIdArg");
                String suffix = channel.channelSuffix;
                String baseChannelName = "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile";
                // An empty suffix leaves the base name as is; a suffix of "abc" gives the base
                // name followed by ".abc".
                String channelName = CommonUtil.concat(baseChannelName, suffix.length() > 0 ? ".".concat(suffix) : "");
                MessageTransport transport = channel.messenger;
                ChannelCodec codec = (ChannelCodec) MapsCallbackChannel.codec.getValue();
                // The message body is a list of overlay id, tile point and zoom in that order,
                // which the receiving side must decode in the same order.
                new MessageChannel(transport, channelName, codec, null).send(Arrays.asList(tileOverlayId, point, zoom), new ReplyHandler(11, replyCallback, channelName));
                break;
            }
            case 26: {
                RevealAnimationListener verificationCallback = (RevealAnimationListener) target;
                CFPayment payment = (CFDropCheckoutPayment) argument;
                verificationCallback.getClass();
                // The transaction is marked successful in persistence before the listener hears of
                // it, so code run by the listener already sees the success state.
                CFPersistence.getInstance().setStatus(TxnState.SUCCESS);
                PaymentVerificationDialog dialog = verificationCallback.dialog;
                // The listener gets the order id of the payment's session, and the dialog is
                // dismissed only after the listener returns.
                dialog.verificationListener.onPVVerified(payment.getCfSession().getOrderId());
                dialog.dismiss();
                break;
            }
            default: {
                UpiPaymentView appsView = (UpiPaymentView) target;
                ArrayList apps = (ArrayList) argument;
                ArrayList viewList = appsView.cardViews;
                // Card views from an earlier call are forgotten first, so the list holds only the
                // cards built in this pass.
                viewList.clear();
                // Shows at most six apps; for example nine apps give subList(0, 6), and four apps
                // give all four.
                for (CFUPIApp app : (List<CFUPIApp>) apps.subList(0, Math.min(apps.size(), 6))) {
                    View view = appsView.layoutInflater.inflate(R.layout.cf_item_upi_app, (ViewGroup) appsView.rootView, false);
                    MaterialCardView cardView = (MaterialCardView) view.findViewById(R.id.option_card);
                    cardView.setTag(app.getAppId());
                    // Each click listener gets the full app list, not just the six shown.
                    cardView.setOnClickListener(new UpiAppClickListener(appsView, app, apps, 1));
                    ImageView imageView = (ImageView) view.findViewById(R.id.upi_app_icon);
                    // The icon arrives as Base64 without line breaks and is decoded to raw image
                    // bytes.
                    byte[] iconBytes = Base64.decode(app.getBase64Icon(), Base64.NO_WRAP);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
                    // If the bytes are not a decodable image, the card keeps its default icon and
                    // nothing is cached, but the card is still added.
                    if (bitmap != null) {
                        ObjectHolder holder = ObjectHolder.INSTANCE;
                        // The cache key joins a fixed prefix with the app id, and the time is
                        // stored in whole seconds; caching runs on the store's executor, off this
                        // thread.
                        String cacheKey = "upi:/" + app.getAppId();
                        long createdSeconds = System.currentTimeMillis() / 1000;
                        ImageCacheStore iconStore = (ImageCacheStore) holder.first;
                        iconStore.executor.execute(new IconCacheTask(iconStore, cacheKey, iconBytes, createdSeconds, 0));
                        imageView.setImageBitmap(bitmap);
                    }

                    TextView textView = (TextView) view.findViewById(R.id.option_name_tv);
                    textView.setText(app.getDisplayName());
                    viewList.add(cardView);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.topMargin = 8;
                    // Each card takes one column of undefined position with weight 1, so cards
                    // fill the grid's width in equal shares.
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1.0f);
                    view.setLayoutParams(params);
                    appsView.appsGrid.addView(view);
                }

                break;
            }
        }
    }
}
