package channels;

import java.util.HashMap;

/** Stands for the app engine's messenger: delivers a message sent on a channel to the handler set for it. */
public final class MessageTransport {
    public interface Handler {
        /** The reply to message. */
        Object onMessage(Object message);
    }

    private final HashMap<String, Handler> handlers = new HashMap<>();

    public synchronized void setMessageHandler(String channel, Handler handler) {
        handlers.put(channel, handler);
    }

    /** The handler's reply, or null when no handler is set for the channel. */
    public Object send(String channel, Object message) {
        Handler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        return handler == null ? null : handler.onMessage(message);
    }
}
