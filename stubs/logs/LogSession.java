package logs;

import holders.ObjectHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** Stands for a library's log session: buffered lines (first) and the weakly held receiver (second). */
public final class LogSession {
    public interface Receiver {
        void onLog(String message);
    }

    public final ObjectHolder buffer;

    public LogSession(Receiver receiver) {
        buffer = new ObjectHolder(new ArrayList<LogEntry>(), new WeakReference<>(receiver));
    }
}
