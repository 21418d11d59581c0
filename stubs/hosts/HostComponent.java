package hosts;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;

/** Stands for a component bound to its host activity's lifecycle: the events it got. */
public final class HostComponent {
    public final ArrayList<Lifecycle.Event> events = new ArrayList<>();
}
