/*
 * Holds one payment read from PAYMENT_EVENT, with its user events and exception messages attached
 * after loading.
 */
package analytics;

import java.util.ArrayList;

/** One payment as a PAYMENT_EVENT row; when loaded, with its user events (details) and exception messages (extras). */
public final class AnalyticsPaymentEvent {
    public final String id;
    public final String environment;
    public final String sdkVersion;
    public final String source;
    public final String requestId;
    public final String releaseVersion;
    public final String contexts;
    public final long timestamp;
    /**
     * Mutable so the events loaded separately can be attached after construction.
     */
    public ArrayList<AnalyticsUserEvent> details;
    /**
     * Not set by the constructor, so it stays null until a loader assigns it.
     */
    public ArrayList<String> extras;

    public AnalyticsPaymentEvent(String id, String environment, String sdkVersion, String source, String requestId,
                                 String releaseVersion, String contexts, long timestamp, ArrayList<AnalyticsUserEvent> details) {
        this.id = id;
        this.environment = environment;
        this.sdkVersion = sdkVersion;
        this.source = source;
        this.requestId = requestId;
        this.releaseVersion = releaseVersion;
        this.contexts = contexts;
        this.timestamp = timestamp;
        this.details = details;
    }
}
