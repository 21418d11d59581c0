package providers;

import inject.ValueProvider;

import java.util.HashSet;
import java.util.Set;

/** Stands for the messaging library's set filled from providers: null values while they are still pending. */
public final class LazyValueSet {
    public Set<Object> values;
    public final Set<ValueProvider> pendingProviders = new HashSet<>();
}
