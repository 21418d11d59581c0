package app.tasks;

import encoding.EncoderSet;
import fallback.DefaultEncoder;
import java.util.HashMap;
import models.EncodedEntry;
import models.EncodedRecord;

/**
 * Holds one shared encoder set built once when the class loads.
 */
public abstract class TypeAdapterRegistry {
    public static final EncoderSet registry;

    static {
        HashMap reflectiveTypeAdapterFactories = new HashMap();
        HashMap unreflectiveTypeAdapterFactories = new HashMap();

        // Each type is put in one map and removed from the other so no type is registered twice;
        // types with no entry fall back to DefaultEncoder.
        reflectiveTypeAdapterFactories.put(TypeAdapterRegistry.class, RegistryEncoder.INSTANCE);
        unreflectiveTypeAdapterFactories.remove(TypeAdapterRegistry.class);
        reflectiveTypeAdapterFactories.put(EncodedRecord.class, RecordEncoder.INSTANCE);
        unreflectiveTypeAdapterFactories.remove(EncodedRecord.class);
        reflectiveTypeAdapterFactories.put(EncodedEntry.class, EntryEncoder.INSTANCE);
        unreflectiveTypeAdapterFactories.remove(EncodedEntry.class);

        // Copies are passed so later changes to the local maps cannot affect the registry.
        registry = new EncoderSet(new HashMap(reflectiveTypeAdapterFactories), new HashMap(unreflectiveTypeAdapterFactories), DefaultEncoder.INSTANCE, 4);
    }
}
