package app.tasks;

/** Stands for one of the messaging library's generated message encoders. */
public final class EntryEncoder {
    public static final EntryEncoder INSTANCE = new EntryEncoder();
}
