/*
 * Builds, for many dispatcher codes, the object each library step expects and checks the visible
 * result of that step. DispatchRunnable takes a target and an integer code, and TaskRunner takes a
 * code and up to two arguments. Each step is invoked by calling run() directly, and steps that
 * post work need the main looper idled before their result is checked. The tests group the steps
 * by library: messaging, androidx, engine and plugins, and then the rest, such as serial
 * executors, handlers, task completion, batches and log sessions.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import androidx.appcompat.app.AppCompatActivity;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.Lifecycle;
import batching.BatchHandler;
import cache.CacheManager;
import channels.MessageTransport;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.razorpay.razorpay_flutter.RazorpayDelegate;
import emoji.FontMetadataLoader;
import executors.SerialExecutorQueue;
import holders.ObjectHolder;
import hosts.HostComponent;
import inject.ValueProvider;
import io.flutter.plugin.platform.PlatformViewController;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import logs.LogEntry;
import logs.LogSession;
import maps.MapsCallbackChannel;
import maps.TilePoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import providers.DeferredProvider;
import providers.LazyValueSet;
import render.FontPrefetchTask;
import rpc.RpcClient;
import threads.PriorityThreadFactory;
import ui.DrawReporter;
import ui.PendingRunnableHolder;
import work.ScheduledWork;

/** Each library step of the dispatchers, built as its library would build it, gives its result. */
@RunWith(RobolectricTestRunner.class)
public class LibraryStepsTest {
  private final Application context = RuntimeEnvironment.getApplication();

  @Test
  public void messagingSteps() throws Exception {
    // A null target with an intent carrying the gcm.n.analytics_data extra records the intent as
    // opened, so one entry appears.
    new DispatchRunnable(null, new Intent().putExtra("gcm.n.analytics_data", new Bundle())).run();
    assertEquals(1, IntentHandler.opened.size());
    PreferenceQueue queue = new PreferenceQueue(context.getSharedPreferences("q", 0), "topics", ",");
    queue.queue.addAll(Arrays.asList("a", "b"));
    // Code 1 writes the queued items to the "topics" preference, each followed by the ","
    // separator, so a and b become "a,b,".
    new DispatchRunnable(queue, 1).run();
    assertEquals("a,b,", context.getSharedPreferences("q", 0).getString("topics", null));
    IntentWork work = new IntentWork(new Intent("send"));
    // Code 2 completes the work's TaskCompletionSource successfully.
    new DispatchRunnable(work, 2).run();
    assertTrue(work.completion.getTask().isSuccessful());
    FirebaseApp app = new FirebaseApp("[DEFAULT]", "1:99:android:x", null);
    RpcClient rpc = new RpcClient(app);
    FirebaseMessaging messaging = new FirebaseMessaging(app, null, context, rpc);
    // The auto-init listener leads to a token stored under "|T|99|*", where 99 is the second part
    // of the app id "1:99:android:x"; it must match what the RpcClient registered for that sender.
    new DispatchRunnable(new AbstractMap.SimpleEntry<>(new AutoInitListener(messaging.autoInit), null), null).run();
    assertEquals(rpc.registry.get("99"), context.getSharedPreferences("com.google.android.gms.appid", 0).getString("|T|99|*", null));

    AtomicReference<ValueProvider> handed = new AtomicReference<>();
    DeferredProvider deferred = new DeferredProvider(handed::set);
    ValueProvider provider = () -> "v";
    // Code 19 hands the provider to the deferred's consumer; a second hand-over to the same
    // deferred throws IllegalStateException.
    new TaskRunner(19, deferred, provider).run();
    assertSame(provider, handed.get());
    assertThrows(IllegalStateException.class, () -> new TaskRunner(19, deferred, provider).run());
    LazyValueSet set = new LazyValueSet();
    // While the set's values are null, code 20 parks the provider in pendingProviders; once values
    // exists, the same code adds the provided "v" directly.
    new TaskRunner(20, set, provider).run();
    assertTrue(set.pendingProviders.contains(provider));
    set.values = new java.util.HashSet<>();
    new TaskRunner(20, set, provider).run();
    assertTrue(set.values.contains("v"));
    AtomicReference<Boolean> ran = new AtomicReference<>(false);
    // Code 22 lets the factory wrap the runnable, so the body runs at thread priority 10 on the
    // worker; join makes the flag visible before the check.
    Thread worker = new Thread(new TaskRunner(22, new PriorityThreadFactory(10, StrictMode.ThreadPolicy.LAX),
        (Runnable) () -> ran.set(android.os.Process.getThreadPriority(android.os.Process.myTid()) == 10)));
    worker.start();
    worker.join();
    assertTrue(ran.get());
    // Code 23 calls the callable and passes its result to the completer, so the future resolves to
    // null here.
    assertNull(CallbackToFutureAdapter.getFuture(c -> {
      new TaskRunner(23, (Callable) () -> null, c).run();
      return "call";
    }).get());
    ListenableFuture<Object> failed = CallbackToFutureAdapter.getFuture(c -> {
      // When the callable throws, code 23 fails the completer with that exception, which get()
      // reports as the cause of an ExecutionException.
      new TaskRunner(23, (Callable) () -> { throw new IllegalStateException("no"); }, c).run();
      return "call";
    });
    assertEquals("no", assertThrows(ExecutionException.class, failed::get).getCause().getMessage());
  }

  @Test
  public void androidxSteps() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Code 3 finishes the activity; it reaches destroyed only after the main looper is idled.
    new DispatchRunnable(activity, 3).run();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isDestroyed());
    ProcessLifecycleOwner process = new ProcessLifecycleOwner();
    process.registry.setCurrentState(Lifecycle.State.RESUMED);
    // Code 10 moves a resumed process lifecycle back down to CREATED.
    new DispatchRunnable(process, 10).run();
    assertEquals(Lifecycle.State.CREATED, process.registry.getCurrentState());
    AtomicReference<Throwable> failure = new AtomicReference<>();
    FontMetadataLoader loader = new FontMetadataLoader(context, new FontRequest("no.such.fonts", "no.such", "Emoji",
        Arrays.asList(Arrays.asList(new byte[0]))), new EmojiCompat.MetadataRepoLoaderCallback() {
      @Override public void onLoaded(MetadataRepo repo) { }
      @Override public void onFailed(Throwable t) { failure.set(t); }
    });
    // Code 11 starts the font load; with no such provider installed, it reports "provider not
    // found" to onFailed and clears the loader's callback.
    new DispatchRunnable(loader, 11).run();
    assertEquals("provider not found", failure.get().getMessage());
    assertNull(loader.callback);
    AtomicReference<Integer> drawn = new AtomicReference<>(0);
    PendingRunnableHolder holder = new PendingRunnableHolder();
    holder.pendingRunnable = () -> drawn.set(drawn.get() + 1);
    DrawReporter reporter = new DrawReporter(() -> drawn.set(drawn.get() + 1));
    // Both steps run twice, yet the counter must reach only 2, not 4.
    for (int i = 0; i < 2; i++) {
      new DispatchRunnable(holder, 14).run();
      new DispatchRunnable(reporter, 15).run();
    }
    assertEquals(2, (int) drawn.get());
    AtomicReference<Typeface> font = new AtomicReference<>();
    // Code 1 delivers the given typeface to onFontRetrieved.
    new TaskRunner(1, new ResourcesCompat.FontCallback() {
      @Override public void onFontRetrieved(Typeface typeface) { font.set(typeface); }
      @Override public void onFontRetrievalFailed(int reason) { }
    }, Typeface.MONOSPACE).run();
    assertSame(Typeface.MONOSPACE, font.get());
    JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
    // Code 2 makes the scheduler service mark its job finished.
    new TaskRunner(2, service, null).run();
    assertTrue(shadowOf(service).getIsJobFinished());
    AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).create().get();
    HostComponent component = new HostComponent();
    // Code 14 attaches the component to the host's lifecycle; after idling, its first recorded
    // event is ON_CREATE.
    new TaskRunner(14, host, component).run();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Lifecycle.Event.ON_CREATE, component.events.get(0));
  }

  @Test
  public void engineAndPluginSteps() throws Exception {
    FontPrefetchTask prefetch = new FontPrefetchTask();
    // Code 9 makes the prefetch task's loader ask its native bridge to prefetch fonts.
    new DispatchRunnable(prefetch, 9).run();
    assertTrue(prefetch.loader.nativeBridge.fontManagerPrefetched);
    PlatformViewController views = new PlatformViewController();
    // Code 17 leaves the controller's flag false.
    new DispatchRunnable(views, 17).run();
    assertFalse(views.flag);
    List<String> replies = new ArrayList<>();
    RazorpayDelegate delegate = new RazorpayDelegate(replies::add);
    // Two results reach the delegate under code 13, but only the first is passed on to the reply
    // sink.
    new TaskRunner(13, delegate, "{\"razorpay_payment_id\":\"pay_1\"}").run();
    new TaskRunner(13, delegate, "late").run();
    assertEquals(1, replies.size());
    context.getSharedPreferences("plugin", 0).edit().putString("k", "v").commit();
    // Constructing the CacheManager registers it in CacheManager.instances under "app"; code 18
    // then clears its preferences and completes the source.
    new CacheManager("app", context.getSharedPreferences("plugin", 0));
    TaskCompletionSource cleared = new TaskCompletionSource();
    new TaskRunner(18, CacheManager.instances.get("app"), cleared).run();
    assertTrue(cleared.getTask().isSuccessful());
    assertFalse(context.getSharedPreferences("plugin", 0).contains("k"));
    new FirebaseApp("secondary", "1:5:android:y", null);
    TaskCompletionSource deleted = new TaskCompletionSource();
    // Code 21 deletes the FirebaseApp named secondary; on a second call the name is gone and the
    // source fails with IllegalStateException.
    new TaskRunner(21, "secondary", deleted).run();
    assertTrue(deleted.getTask().isSuccessful());
    TaskCompletionSource unknown = new TaskCompletionSource();
    new TaskRunner(21, "secondary", unknown).run();
    assertTrue(unknown.getTask().getException() instanceof IllegalStateException);
    CountDownLatch latch = new CountDownLatch(1);
    // Code 24 passes the intent to the background service's executor, which records it in handled.
    new TaskRunner(24, new Intent("message"), latch).run();
    assertEquals("message", FlutterFirebaseMessagingBackgroundService.backgroundExecutor.handled.get(0).getAction());
    MessageTransport transport = new MessageTransport();
    // The handler is registered under the channel name ending in ".map1"; it answers with element
    // 0 of the request, the overlay id, and element 2, the zoom.
    transport.setMessageHandler("dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile.map1",
        message -> Arrays.asList("tile for " + ((List) message).get(0) + " at zoom " + ((List) message).get(2)));
    TileRequest request = new TileRequest(new ObjectHolder("overlay", new MapsCallbackChannel(transport, "map1")), 3);
    // Code 25 asks the overlay's channel for the tile at (1, 2) and zoom 3, then completes result
    // with the reply.
    new TaskRunner(25, request, new TilePoint(1, 2)).run();
    assertEquals("tile for overlay at zoom 3", request.result.getTask().getResult());
    TileRequest unanswered = new TileRequest(new ObjectHolder("overlay", new MapsCallbackChannel(transport, "")), 3);
    // With an empty channel suffix no handler answers, so the result never succeeds.
    new TaskRunner(25, unanswered, new TilePoint(1, 2)).run();
    assertFalse(unanswered.result.getTask().isSuccessful());
  }

  @Test
  public void otherSteps() throws Exception {
    List<String> steps = new ArrayList<>();
    // The queue's executor catches IllegalStateException and records its message, so a failing
    // task does not stop the tasks queued after it.
    SerialExecutorQueue serial = new SerialExecutorQueue(task -> {
      try {
        task.run();
      } catch (IllegalStateException e) {
        steps.add(e.getMessage());
      }
    });
    // Code 4 runs the scheduled work through the serial queue, which records "work" first.
    new DispatchRunnable(new ScheduledWork(serial, () -> steps.add("work")), 4).run();
    serial.execute(() -> { throw new IllegalStateException("bad task"); });
    serial.execute(() -> steps.add("after a failed task"));
    assertEquals(Arrays.asList("work", "bad task", "after a failed task"), steps);
    Handler handler = new Handler(Looper.getMainLooper(), message -> steps.add("what=" + message.what));
    // Codes 5 and 6 each lead the handler to receive a message with what 1; both arrive only after
    // idling, giving two entries.
    new DispatchRunnable(handler, 5).run();
    new DispatchRunnable(handler, 6).run();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, steps.stream().filter("what=1"::equals).count());
    TaskCompletionSource result = new TaskCompletionSource();
    // Code 0 calls the callable and sets its value as the source's result or, as below, its
    // exception.
    new TaskRunner(0, (Callable) () -> "value", result).run();
    assertEquals("value", result.getTask().getResult());
    TaskCompletionSource failure = new TaskCompletionSource();
    new TaskRunner(0, (Callable) () -> { throw new java.io.IOException("down"); }, failure).run();
    assertEquals("down", failure.getTask().getException().getMessage());
    // Code 3 hands the list to the batch handler; its IllegalStateException does not escape run(),
    // and the handler saw both items.
    new TaskRunner(3, (BatchHandler) batch -> { steps.add("batch " + batch.size()); throw new IllegalStateException(); },
        new ArrayList<>(Arrays.asList(1, 2))).run();
    assertTrue(steps.contains("batch 2"));
    List<String> lines = new ArrayList<>();
    LogSession session = new LogSession(lines::add);
    LogSession unheard = new LogSession(null);
    for (int i = 0; i < 30; i++) {
      new TaskRunner(session, "line " + i, null).run();
      new TaskRunner(unheard, "line " + i, null).run();
    }
    assertEquals(30, lines.size());
    ArrayList<LogEntry> kept = (ArrayList<LogEntry>) unheard.buffer.first;
    assertEquals(25, kept.size());
    assertEquals("line 5", kept.get(0).message);
  }
}
