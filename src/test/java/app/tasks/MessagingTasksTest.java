/*
 * Checks the Firebase Messaging init and token tasks against shared preferences and the
 * RpcClient's registry. MessagingInitTask in mode 0 stores no token while the auto_init preference
 * is false; in mode 1 it sets up notification delegation. MessagingTokenTask runs on its own
 * thread and completes a TaskCompletionSource. In mode 0 it gets or reuses the token, in mode 2 it
 * deletes the token from preferences and registry, and in mode 1 it clears the instance id tokens.
 * A delete that fails keeps the stored token.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import rpc.RpcClient;
import storage.InstanceIdStore;

@RunWith(RobolectricTestRunner.class)
public class MessagingTasksTest {
  private final Application context = RuntimeEnvironment.getApplication();

  /**
   * Runs the task on a new thread and joins it, so the source is complete when getResult is read;
   * a failed task makes getResult throw instead of returning.
   */
  private static Object run(Runnable task, TaskCompletionSource source) throws Exception {
    Thread thread = new Thread(task);
    thread.start();
    thread.join();
    return source.getTask().getResult();
  }

  @Test
  public void getsKeepsAndDeletesTheToken() throws Exception {
    FirebaseApp app = new FirebaseApp("[DEFAULT]", "1:4711:android:ab", null);
    RpcClient rpc = new RpcClient(app);
    FirebaseMessaging messaging = new FirebaseMessaging(app, new InstanceIdStore(), context, rpc);
    context.getSharedPreferences("com.google.firebase.messaging", 0).edit().putBoolean("auto_init", false).commit();
    // With auto_init false, the init step leaves no token under "|T|4711|*".
    new MessagingInitTask(messaging, 0).run();
    SharedPreferences tokens = context.getSharedPreferences("com.google.android.gms.appid", 0);
    assertFalse(tokens.contains("|T|4711|*"));
    context.getSharedPreferences("com.google.firebase.messaging", 0).edit().putBoolean("auto_init", true).commit();
    new MessagingInitTask(messaging, 0).run();
    TaskCompletionSource first = new TaskCompletionSource();
    // The token is stored under the key built from sender 4711 and is also registered with the
    // RpcClient under that sender.
    String token = (String) run(new MessagingTokenTask(messaging, first, 0), first);
    assertEquals(token, tokens.getString("|T|4711|*", null));
    assertEquals(token, rpc.registry.get("4711"));
    TaskCompletionSource again = new TaskCompletionSource();
    // A second get returns the same token.
    assertEquals(token, run(new MessagingTokenTask(messaging, again, 0), again));

    TaskCompletionSource delete = new TaskCompletionSource();
    // Mode 2 completes with null and removes the token from both the preferences and the registry.
    assertNull(run(new MessagingTokenTask(messaging, delete, 2), delete));
    assertFalse(tokens.contains("|T|4711|*"));
    assertFalse(rpc.registry.containsKey("4711"));

    InstanceIdStore ids = (InstanceIdStore) messaging.instanceIds;
    ids.tokens.put("4711", "old");
    TaskCompletionSource deleteId = new TaskCompletionSource();
    // Mode 1 empties the instance id store.
    assertNull(run(new MessagingTokenTask(messaging, deleteId, 1), deleteId));
    assertTrue(ids.tokens.isEmpty());
  }

  @Test
  public void aFailedDeleteKeepsTheLocalToken() throws Exception {
    FirebaseApp app = new FirebaseApp("shop", "bad-id", null);
    FirebaseMessaging messaging = new FirebaseMessaging(app, null, context, new RpcClient(new FirebaseApp("other", "1::", null)));
    // For an app not named [DEFAULT], the stored key is prefixed with the app name, here "shop".
    context.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("shop|T|bad-id|*", "t").commit();
    TaskCompletionSource delete = new TaskCompletionSource();
    Thread thread = new Thread(new MessagingTokenTask(messaging, delete, 2));
    thread.start();
    thread.join();
    // The delete for app id "bad-id" fails, with INVALID_SENDER as the cause.
    assertEquals("INVALID_SENDER", delete.getTask().getException().getCause().getMessage());
    // Because the delete failed, the stored "t" stays.
    assertEquals("t", context.getSharedPreferences("com.google.android.gms.appid", 0).getString("shop|T|bad-id|*", null));
  }

  @Test
  public void setsUpNotificationDelegationOnce() {
    FirebaseApp app = new FirebaseApp("[DEFAULT]", "1:4711:android:ab", null);
    // Mode 1 records proxy_notification_initialized and makes Google Play services the
    // notification delegate.
    new MessagingInitTask(new FirebaseMessaging(app, null, context, new RpcClient(app)), 1).run();
    assertTrue(context.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false));
    assertEquals("com.google.android.gms", context.getSystemService(NotificationManager.class).getNotificationDelegate());
  }
}
