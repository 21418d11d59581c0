package encoding;

import fallback.DefaultEncoder;

import java.util.Map;

/** Stands for the messaging library's message encoder: its encoders by type, and the fallback. */
public final class EncoderSet {
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final DefaultEncoder fallback;

    public EncoderSet(Map objectEncoders, Map valueEncoders, DefaultEncoder fallback, int flags) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
    }
}
