package results;

import analytics.AnalyticsPaymentEvent;

import java.util.ArrayList;

/** Receives payment events loaded from the analytics store. */
public interface EventListCallback {
    /**
     * Gets the events loaded by AnalyticsStore.loadPaymentEvents.
     */
    void onEventsLoaded(ArrayList<AnalyticsPaymentEvent> events);
}
