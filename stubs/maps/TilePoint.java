package maps;

/** Stands for a map plugin's tile coordinates. */
public final class TilePoint {
    public final long x;
    public final long y;

    public TilePoint(long x, long y) {
        this.x = x;
        this.y = y;
    }
}
