package providers;

import handlers.DeferredHandler;
import inject.ValueProvider;

/** Stands for the messaging library's provider set later: EMPTY until then, with the handler waiting for it. */
public final class DeferredProvider {
    public static final ValueProvider EMPTY = () -> null;
    public ValueProvider delegate = EMPTY;
    public DeferredHandler pendingHandler;

    public DeferredProvider(DeferredHandler pendingHandler) {
        this.pendingHandler = pendingHandler;
    }
}
