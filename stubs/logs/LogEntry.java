package logs;

/** Stands for a library's log line. */
public final class LogEntry {
    public String message;
}
