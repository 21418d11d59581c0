package fallback;

/** Stands for the messaging library's encoder of types that have no encoder of their own. */
public final class DefaultEncoder {
    public static final DefaultEncoder INSTANCE = new DefaultEncoder();
}
