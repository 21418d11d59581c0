package store;

import android.content.Context;
import android.content.SharedPreferences;

/** Stands for the messaging library's token store: the preferences holding tokens by key. */
public final class TokenStore {
    public final Context context;
    public final SharedPreferences preferences;

    public TokenStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
    }

    public static String buildKey(String subtype, String senderId) {
        return subtype + "|T|" + senderId + "|*";
    }
}
