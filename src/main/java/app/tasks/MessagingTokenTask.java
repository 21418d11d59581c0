package app.tasks;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import com.google.firebase.FirebaseApp;
import iid.InstanceIdProvider;
import rpc.RpcClient;
import storage.InstanceIdStore;
import store.ExpandIconController;

/**
 * Each branch completes taskSource exactly once. Exceptions go to setException, so anyone waiting
 * on the task always sees it finish.
 */
public final class MessagingTokenTask implements Runnable {

    public final FirebaseMessaging messaging;
    public final TaskCompletionSource taskSource;
    public final int taskId;

    public MessagingTokenTask(FirebaseMessaging altMessaging, TaskCompletionSource willDelete, int i) {
        this.taskId = i;
        this.messaging = altMessaging;
        this.taskSource = willDelete;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                FirebaseMessaging messaging = this.messaging;
                TaskCompletionSource taskCompletionSource = this.taskSource;
                try {
                    // The result of a() becomes the task's result. If a() throws, the task fails
                    // with that exception.
                    taskCompletionSource.setResult(messaging.a());
                    return;
                } catch (Exception e) {
                    taskCompletionSource.setException(e);
                    return;
                }
            case 1:
                FirebaseMessaging messaging2 = this.messaging;
                TaskCompletionSource taskCompletionSource2 = this.taskSource;
                try {
                    InstanceIdProvider topicsStore = messaging2.b;
                    String appId = SelectableHolder.idFor(messaging2.a);
                    InstanceIdStore instanceIdStore = (InstanceIdStore) topicsStore;
                    // The stored instance id for this app is deleted before the task reports
                    // success.
                    instanceIdStore.delete(appId);
                    taskCompletionSource2.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource2.setException(e);
                    return;
                }
            default:
                FirebaseMessaging messaging3 = this.messaging;
                TaskCompletionSource taskCompletionSource3 = this.taskSource;
                try {
                    RpcClient rpcClient = messaging3.d;
                    Bundle bundle = new Bundle();
                    bundle.putString("delete", "1");
                    // Tasks.await blocks the calling thread, and it throws on the main thread, so
                    // this branch must run on a background thread. If the remote delete fails, the
                    // local cache entry below is kept.
                    Tasks.await(rpcClient.toResultTask(rpcClient.startRequest(SelectableHolder.idFor((FirebaseApp) rpcClient.app), "*", bundle)));
                    ExpandIconController messagingStore = FirebaseMessaging.e(messaging3.c);
                    String tokenScope = messaging3.f();
                    String appId2 = SelectableHolder.idFor(messaging3.a);
                    // The cached entry for this scope and app id is removed while holding the
                    // store's monitor. commit() writes synchronously, so the entry is gone before
                    // the task completes.
                    synchronized (messagingStore) {
                        String cacheKey = ExpandIconController.buildKey(tokenScope, appId2);
                        SharedPreferences.Editor edit = ((SharedPreferences) messagingStore.preferences).edit();
                        edit.remove(cacheKey);
                        edit.commit();
                    }
                    taskCompletionSource3.setResult(null);
                    return;
                } catch (Exception e) {
                    taskCompletionSource3.setException(e);
                    return;
                }
        }
    }
}
