/*
 * Builds, once at class load, a shared encoder set mapping three model classes to their own object
 * encoders, with a default encoder for every other type.
 */
package app.tasks;

import encoding.EncoderSet;
import fallback.DefaultEncoder;
import java.util.HashMap;
import models.EncodedEntry;
import models.EncodedRecord;

public abstract class TypeAdapterRegistry {
    public static final EncoderSet registry;

    static {
        HashMap objectEncoders = new HashMap();
        HashMap valueEncoders = new HashMap();

        objectEncoders.put(TypeAdapterRegistry.class, RegistryEncoder.INSTANCE);
        valueEncoders.remove(TypeAdapterRegistry.class);
        objectEncoders.put(EncodedRecord.class, RecordEncoder.INSTANCE);
        valueEncoders.remove(EncodedRecord.class);
        objectEncoders.put(EncodedEntry.class, EntryEncoder.INSTANCE);
        valueEncoders.remove(EncodedEntry.class);

        // Both maps are copied into new HashMaps, so the set keeps its own maps rather than these
        // locals.
        registry = new EncoderSet(new HashMap(objectEncoders), new HashMap(valueEncoders), DefaultEncoder.INSTANCE, 4);
    }
}
