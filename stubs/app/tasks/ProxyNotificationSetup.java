package app.tasks;

import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stands for the messaging library's notification-delegation setup: records that it ran, makes the
 * play services package the notification delegate (or, when not enabled, removes it as one), then
 * completes the task.
 */
public final class ProxyNotificationSetup implements Runnable {
    private static final String DELEGATE = "com.google.android.gms";
    private final Context context;
    private final boolean enabled;
    private final TaskCompletionSource completion;

    public ProxyNotificationSetup(Context context, boolean enabled, TaskCompletionSource completion) {
        this.context = context;
        this.enabled = enabled;
        this.completion = completion;
    }

    @Override
    public void run() {
        try {
            context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit()
                    .putBoolean("proxy_notification_initialized", true).commit();
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (enabled) {
                manager.setNotificationDelegate(DELEGATE);
            } else if (DELEGATE.equals(manager.getNotificationDelegate())) {
                manager.setNotificationDelegate(null);
            }
        } finally {
            completion.trySetResult(null);
        }
    }
}
