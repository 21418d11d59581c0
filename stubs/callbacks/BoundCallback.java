package callbacks;

import app.tasks.TileRequest;

/** Stands for an app-engine plugin's reply callback: kind 3 completes a tile request, kind 2 passes the value on. */
public final class BoundCallback {
    private final Object target;
    private final int kind;

    public BoundCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void accept(Object value) {
        if (kind == 3) {
            ((TileRequest) target).complete(value);
        } else {
            ((BoundCallback) target).accept(value);
        }
    }
}
