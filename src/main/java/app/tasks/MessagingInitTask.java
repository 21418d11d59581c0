/*
 * Runs one of two start-up jobs for a `FirebaseMessaging` instance, picked by the id given to the
 * constructor. Id 0 fetches a token only when auto-init is enabled. Any other id sets up proxy
 * notification handling, unless a stored preference flag is already true. The delegation setting
 * comes from the app's manifest meta-data, and the setup runs only on Android Q and later.
 */
package app.tasks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingInitTask implements Runnable {
    public final int taskId;
    public final FirebaseMessaging messaging;

    public MessagingInitTask(FirebaseMessaging messaging, int taskId) {
        this.taskId = taskId;
        this.messaging = messaging;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                if (this.messaging.autoInit.isEnabled()) {
                    this.messaging.ensureToken();
                }
                return;
            default:
                Context context = this.messaging.context;
                // Falls back to the original context when it has no application context.
                Context applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = context;
                }
                boolean initialized = applicationContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getBoolean("proxy_notification_initialized", false);
                // Delegation defaults to true, and it stays true when the manifest has no such
                // meta-data key or the package lookup throws `NameNotFoundException`.
                boolean delegationEnabled = true;
                if (!initialized) {
                    try {
                        Context packageContext = context.getApplicationContext();
                        PackageManager packageManager = packageContext.getPackageManager();
                        if (packageManager != null) {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageContext.getPackageName(), PackageManager.GET_META_DATA);
                            if (applicationInfo != null) {
                                BaseBundle bundle = applicationInfo.metaData;
                                if (bundle != null && bundle.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                    delegationEnabled = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException unused) {
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                        // The setup runs on the current thread with a fresh completion source; on
                        // releases before Android Q nothing is set up.
                        new ProxyNotificationSetup(context, delegationEnabled, taskCompletionSource).run();
                        taskCompletionSource.getTask();
                        return;
                    }
                    Tasks.forResult(null);
                }
                return;
        }
    }
}
