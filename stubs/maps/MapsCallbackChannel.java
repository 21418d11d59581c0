package maps;

import channels.ChannelCodec;
import channels.MessageTransport;

import kotlin.Lazy;
import kotlin.LazyKt;

/** Stands for a map plugin's calls to the app side: its messenger and channel-name suffix. */
public final class MapsCallbackChannel {
    public static final Lazy codec = LazyKt.lazy(ChannelCodec::new);
    public final MessageTransport messenger;
    public final String channelSuffix;

    public MapsCallbackChannel(MessageTransport messenger, String channelSuffix) {
        this.messenger = messenger;
        this.channelSuffix = channelSuffix;
    }
}
