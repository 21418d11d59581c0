package holders;

import android.content.Context;

import androidx.fragment.app.F_2;

/**
 * Two objects held together. INSTANCE holds the SDK's image cache store (F_2) as first.
 */
public final class ObjectHolder {
    public static volatile ObjectHolder INSTANCE;

    public final Object first;
    public final Object second;

    public ObjectHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /** The image cache store of this application, made on first use. */
    public static synchronized F_2 imageStore(Context context) {
        Context app = context.getApplicationContext();
        if (INSTANCE == null || ((F_2) INSTANCE.first).context != app) {
            INSTANCE = new ObjectHolder(new F_2(app), null);
        }
        return (F_2) INSTANCE.first;
    }
}
