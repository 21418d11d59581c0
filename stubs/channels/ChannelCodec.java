package channels;

/** Stands for a message channel's codec; messages pass the stand-in transport as objects. */
public final class ChannelCodec {
}
