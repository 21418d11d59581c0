package batching;

import java.util.ArrayList;

/** Stands for a library's handler of a batch of items. */
public interface BatchHandler {
    void handleBatch(ArrayList batch);
}
