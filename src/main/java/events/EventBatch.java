package events;

import results.EventListCallback;
import storage.AnalyticsStore;

/** One load of the oldest payment events of store, handed to receiver. */
public final class EventBatch {
    public final AnalyticsStore store;
    public final EventListCallback receiver;

    /**
     * Made by AnalyticsStore.loadPaymentEvents and run at once on the caller's thread.
     */
    public EventBatch(AnalyticsStore store, EventListCallback receiver) {
        this.store = store;
        this.receiver = receiver;
    }
}
