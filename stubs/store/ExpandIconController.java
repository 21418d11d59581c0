package store;

import android.content.Context;

/** Stands for the messaging library's token store: the preferences holding tokens by key. */
public final class ExpandIconController {
    public final Context context;
    public final Object preferences;

    public ExpandIconController(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    public static String buildKey(String subtype, String senderId) {
        return subtype + "|T|" + senderId + "|*";
    }
}
