/*
 * Holds one constant, defaultCode, set to 0 in a static initializer; the other two results are
 * discarded.
 */
package app.wallet;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public abstract class WalletConstants {

    public static final int defaultCode;

    static {
        defaultCode = 0;
        TimeUnit.MINUTES.toMillis(10L);
        SystemClock.elapsedRealtime();
    }
}
