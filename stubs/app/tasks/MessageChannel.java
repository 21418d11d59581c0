package app.tasks;

import channels.ChannelCodec;
import channels.MessageTransport;

/** Stands for the app engine's message channel: sends a message on its name and hands the reply on. */
public final class MessageChannel {
    private final MessageTransport transport;
    private final String name;

    public MessageChannel(MessageTransport transport, String name, ChannelCodec codec, Object taskQueue) {
        this.transport = transport;
        this.name = name;
    }

    public void send(Object message, ReplyHandler reply) {
        reply.reply(transport.send(name, message));
    }
}
