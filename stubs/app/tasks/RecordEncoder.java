package app.tasks;

/** Stands for one of the messaging library's generated message encoders. */
public final class RecordEncoder {
    public static final RecordEncoder INSTANCE = new RecordEncoder();
}
