package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/** Stands for an app-engine messaging plugin's background service: its executor of app-side handlers. */
public final class FlutterFirebaseMessagingBackgroundService {
    public static final BackgroundExecutor backgroundExecutor = new BackgroundExecutor();

    /** Stands for the executor: hands the message to the app side (kept here) and releases the latch. */
    public static final class BackgroundExecutor {
        public final ArrayList<Intent> handled = new ArrayList<>();

        public void handleMessage(Intent intent, CountDownLatch latch) {
            synchronized (handled) {
                handled.add(intent);
            }
            latch.countDown();
        }
    }
}
