/*
 * Holds one USER_EVENT row as immutable fields, each kept in the column's own type.
 */
package analytics;

/** One thing the user did, as a USER_EVENT row. */
public final class AnalyticsUserEvent {
    public final String id;
    public final String name;
    public final String networkType;
    public final String freeRam;
    public final String extraParams;
    public final long timestamp;

    public AnalyticsUserEvent(String id, String name, String networkType, String freeRam, String extraParams, long timestamp) {
        this.id = id;
        this.name = name;
        this.networkType = networkType;
        this.freeRam = freeRam;
        this.extraParams = extraParams;
        this.timestamp = timestamp;
    }
}
