package androidx.lifecycle;

/**
 * Stands for the lifecycle library's process lifecycle owner: started (a) and resumed (b) activity
 * counts, whether pause (c) and stop (d) were sent, and the registry (f) that receives the events.
 */
public final class G_2 implements LifecycleOwner {
    public int a;
    public int b;
    public boolean c;
    public boolean d;
    public final LifecycleRegistry f = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
