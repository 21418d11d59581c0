package handlers;

import inject.ValueProvider;

/** Stands for the messaging library's handler told when a deferred provider becomes available. */
public interface DeferredHandler {
    void handle(ValueProvider provider);
}
