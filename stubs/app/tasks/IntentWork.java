package app.tasks;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Stands for the messaging library's request to a bound service: the intent and the task that ends it. */
public final class IntentWork {
    public final Intent intent;
    public final TaskCompletionSource<Void> completion = new TaskCompletionSource<>();

    public IntentWork(Intent intent) {
        this.intent = intent;
    }
}
