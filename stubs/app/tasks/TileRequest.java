package app.tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Stands for a map plugin's request for one tile: owner holds (overlay id, channel); result gets the tile or the error. */
public final class TileRequest {
    public final Object owner;
    public final long zoom;
    public final TaskCompletionSource<Object> result = new TaskCompletionSource<>();

    public TileRequest(Object owner, long zoom) {
        this.owner = owner;
        this.zoom = zoom;
    }

    public void complete(Object value) {
        if (value instanceof Exception) {
            result.trySetException((Exception) value);
        } else {
            result.trySetResult(value);
        }
    }
}
