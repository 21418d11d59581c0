package androidx.lifecycle;

/**
 * Stands for the lifecycle library's process lifecycle owner: started and resumed activity counts,
 * whether pause and stop were sent, and the registry that receives the events.
 */
public final class ProcessLifecycleOwner implements LifecycleOwner {
    public int startedCounter;
    public int resumedCounter;
    public boolean pauseSent;
    public boolean stopSent;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
