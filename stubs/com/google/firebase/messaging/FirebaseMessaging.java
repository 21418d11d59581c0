package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.tasks.AutoInitSetting;
import app.tasks.SenderIdLookup;
import com.google.firebase.FirebaseApp;
import iid.InstanceIdProvider;
import rpc.RpcClient;
import store.TokenStore;

import java.io.IOException;

/**
 * Stands for the messaging library's client: the app's token, kept in preferences under the store's
 * key, got from the RPC client when there is none.
 */
public final class FirebaseMessaging {
    private static TokenStore store;

    public final FirebaseApp app;
    public final InstanceIdProvider instanceIds;
    public final Context context;
    public final RpcClient rpc;
    public final AutoInitSetting autoInit;

    public FirebaseMessaging(FirebaseApp app, InstanceIdProvider instanceIds, Context context, RpcClient rpc) {
        this.app = app;
        this.instanceIds = instanceIds;
        this.context = context;
        this.rpc = rpc;
        autoInit = new AutoInitSetting(this);
    }

    /** The token: the stored one, else a new one registered through the RPC client and stored. */
    public String getToken() throws IOException {
        TokenStore tokens = getTokenStore(context);
        String senderId = SenderIdLookup.idFor(app);
        String key = TokenStore.buildKey(getSubtype(), senderId);
        synchronized (tokens) {
            SharedPreferences preferences = tokens.preferences;
            String token = preferences.getString(key, null);
            if (token == null) {
                token = rpc.register(senderId);
                preferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    /** Makes sure a token is stored (its callers run on background threads). */
    public void ensureToken() {
        try {
            getToken();
        } catch (IOException e) {
            Log.w("FirebaseMessaging", "Token not got: " + e.getMessage());
        }
    }

    public static synchronized TokenStore getTokenStore(Context context) {
        if (store == null || store.context != context.getApplicationContext()) {
            store = new TokenStore(context.getApplicationContext());
        }
        return store;
    }

    /** "" for the default app, else the app's name. */
    public String getSubtype() {
        return "[DEFAULT]".equals(app.name) ? "" : app.name;
    }
}
