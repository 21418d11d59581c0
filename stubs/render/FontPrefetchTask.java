package render;

/** Stands for the app engine's start-up step that prefetches the default font manager in native code. */
public final class FontPrefetchTask {
    public final Loader loader = new Loader();

    /** Stands for the engine's loader. */
    public static final class Loader {
        public final NativeBridge nativeBridge = new NativeBridge();
    }

    /** Stands for the engine's native bridge: records the call. */
    public static final class NativeBridge {
        public boolean fontManagerPrefetched;

        public void prefetchDefaultFontManager() {
            fontManagerPrefetched = true;
        }
    }
}
