package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.tasks.AutoInitSetting;
import app.tasks.SelectableHolder;
import com.google.firebase.FirebaseApp;
import iid.InstanceIdProvider;
import rpc.RpcClient;
import store.ExpandIconController;

import java.io.IOException;

/**
 * Stands for the messaging library's client: the app's token, kept in preferences under the store's
 * key, got from the RPC client when there is none.
 */
public final class FirebaseMessaging {
    private static ExpandIconController store;

    public final FirebaseApp a;
    public final InstanceIdProvider b;
    public final Context c;
    public final RpcClient d;
    public final AutoInitSetting f;

    public FirebaseMessaging(FirebaseApp app, InstanceIdProvider instanceIds, Context context, RpcClient rpc) {
        a = app;
        b = instanceIds;
        c = context;
        d = rpc;
        f = new AutoInitSetting(this);
    }

    /** The token: the stored one, else a new one registered through the RPC client and stored. */
    public String a() throws IOException {
        ExpandIconController tokens = e(c);
        String senderId = SelectableHolder.idFor(a);
        String key = ExpandIconController.buildKey(f(), senderId);
        synchronized (tokens) {
            SharedPreferences preferences = (SharedPreferences) tokens.preferences;
            String token = preferences.getString(key, null);
            if (token == null) {
                token = d.register(senderId);
                preferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    /** Makes sure a token is stored (its callers run on background threads). */
    public void k() {
        try {
            a();
        } catch (IOException e) {
            Log.w("FirebaseMessaging", "Token not got: " + e.getMessage());
        }
    }

    public static synchronized ExpandIconController e(Context context) {
        if (store == null || store.context != context.getApplicationContext()) {
            store = new ExpandIconController(context.getApplicationContext());
        }
        return store;
    }

    /** "" for the default app, else the app's name. */
    public String f() {
        return "[DEFAULT]".equals(a.name) ? "" : a.name;
    }
}
