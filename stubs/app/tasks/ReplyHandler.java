package app.tasks;

import callbacks.BoundCallback;

import java.util.List;

/**
 * Stands for a map plugin's reply decoding: [value] gives the value, [code, message, ...] an error,
 * no reply a connection error; each goes to the callback.
 */
public final class ReplyHandler {
    private final BoundCallback callback;
    private final String channelName;

    public ReplyHandler(int kind, BoundCallback callback, String channelName) {
        this.callback = callback;
        this.channelName = channelName;
    }

    public void reply(Object reply) {
        if (!(reply instanceof List)) {
            callback.accept(new IllegalStateException("No connection on channel " + channelName));
        } else if (((List) reply).size() > 1) {
            callback.accept(new RuntimeException(((List) reply).get(0) + ": " + ((List) reply).get(1)));
        } else {
            callback.accept(((List) reply).get(0));
        }
    }
}
