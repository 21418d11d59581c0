package app.tasks;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/** Stands for the messaging library's notification-open logging: keeps the analytics data of each opened notification. */
public final class IntentHandler {
    public static final ArrayList<Bundle> opened = new ArrayList<>();

    private IntentHandler() {
    }

    public static void handleIntent(Intent intent) {
        Bundle data = intent == null ? null : intent.getBundleExtra("gcm.n.analytics_data");
        if (data != null) {
            synchronized (opened) {
                opened.add(data);
            }
        }
    }
}
