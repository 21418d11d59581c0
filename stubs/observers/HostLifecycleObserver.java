package observers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import hosts.HostComponent;

/** Stands for the observer that passes the host's lifecycle events to the component, until the host is destroyed. */
public final class HostLifecycleObserver implements LifecycleEventObserver {
    private final HostComponent component;

    public HostLifecycleObserver(int kind, HostComponent component, LifecycleOwner host) {
        this.component = component;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        component.events.add(event);
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }
}
