package markers;

/** Stands for the event the messaging library publishes to its handlers. */
public final class EntryMarker {
}
