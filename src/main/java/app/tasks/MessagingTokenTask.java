/*
 * Runs one token job for a `FirebaseMessaging` instance, chosen by the id, and reports the outcome
 * through the shared `TaskCompletionSource`. Id 0 fetches the current token, and id 1 deletes the
 * instance id stored under the app's sender id. Any other id sends a delete request over RPC,
 * waits for it, then drops the locally cached token. Each branch completes `taskSource` with a
 * result on success or with the caught exception.
 */
package app.tasks;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import rpc.RpcClient;
import storage.InstanceIdStore;
import store.TokenStore;

public final class MessagingTokenTask implements Runnable {

    public final FirebaseMessaging messaging;
    public final TaskCompletionSource taskSource;
    public final int taskId;

    public MessagingTokenTask(FirebaseMessaging messaging, TaskCompletionSource taskSource, int taskId) {
        this.taskId = taskId;
        this.messaging = messaging;
        this.taskSource = taskSource;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                try {
                    // The result of getToken() becomes the task's result. If getToken() throws,
                    // the task fails with that exception.
                    this.taskSource.setResult(this.messaging.getToken());
                    return;
                } catch (Exception e) {
                    this.taskSource.setException(e);
                    return;
                }
            case 1:
                try {
                    // The sender id is resolved from the app on each run; the instance id stored
                    // under it is removed before the task completes with null.
                    String senderId = SenderIdLookup.idFor(this.messaging.app);
                    InstanceIdStore instanceIdStore = (InstanceIdStore) this.messaging.instanceIds;
                    instanceIdStore.delete(senderId);
                    this.taskSource.setResult(null);
                    return;
                } catch (Exception e) {
                    this.taskSource.setException(e);
                    return;
                }
            default:
                try {
                    RpcClient rpcClient = this.messaging.rpc;
                    Bundle bundle = new Bundle();
                    bundle.putString("delete", "1");
                    // Sends a delete request with scope "*" and waits for it. `Tasks.await` blocks
                    // the calling thread and throws if the request fails, so the cached token is
                    // left in place and the failure reaches `taskSource`.
                    Tasks.await(rpcClient.toResultTask(rpcClient.startRequest(SenderIdLookup.idFor(rpcClient.app), "*", bundle)));
                    TokenStore messagingStore = FirebaseMessaging.getTokenStore(this.messaging.context);
                    // The subtype and the sender id together form the cache key removed below.
                    String tokenScope = this.messaging.getSubtype();
                    String senderId = SenderIdLookup.idFor(this.messaging.app);
                    // The cached entry for this scope and sender id is removed while holding the
                    // store's monitor. commit() writes synchronously, so the entry is gone before
                    // the task completes.
                    synchronized (messagingStore) {
                        String cacheKey = TokenStore.buildKey(tokenScope, senderId);
                        SharedPreferences.Editor edit = messagingStore.preferences.edit();
                        edit.remove(cacheKey);
                        edit.commit();
                    }
                    this.taskSource.setResult(null);
                    return;
                } catch (Exception e) {
                    this.taskSource.setException(e);
                    return;
                }
        }
    }
}
