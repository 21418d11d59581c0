package callbacks;

import analytics.AnalyticsPaymentEvent;

import events.EventBatch;
import results.EventListCallback;
import work.ScheduledWork;

import java.util.ArrayList;

/**
 * Kind 9 runs the task of a ScheduledWork on its serial executor; kind 17 hands the payment events
 * loaded for an EventBatch to the batch's receiver.
 */
public final class IndexedRunnable implements Runnable, EventListCallback {
    public final Object owner;
    public final int kind;

    public IndexedRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Other kinds do nothing here. For kind 9 the owner must be a ScheduledWork, or the cast
        // throws ClassCastException.
        if (kind == 9) {
            ((ScheduledWork) owner).task.run();
        }
    }

    @Override
    public void onEventsLoaded(ArrayList<AnalyticsPaymentEvent> events) {
        // Other kinds drop the events. For kind 17 the owner must be an EventBatch.
        if (kind == 17) {
            ((EventBatch) owner).receiver.onEventsLoaded(events);
        }
    }
}
