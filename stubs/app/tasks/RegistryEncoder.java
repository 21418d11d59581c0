package app.tasks;

/** Stands for one of the messaging library's generated message encoders. */
public final class RegistryEncoder {
    public static final RegistryEncoder INSTANCE = new RegistryEncoder();
}
