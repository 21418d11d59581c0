package rpc;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

/**
 * Stands for the messaging library's RPC to its server: a registry of one token per sender id that
 * registers and deletes; a request without a sender id is answered with an error.
 */
public final class RpcClient {
    public final FirebaseApp app;
    public final HashMap<String, String> registry = new HashMap<>();

    public RpcClient(FirebaseApp app) {
        this.app = app;
    }

    public synchronized String register(String senderId) throws IOException {
        if (senderId == null) {
            throw new IOException("INVALID_SENDER");
        }
        String token = registry.get(senderId);
        if (token == null) {
            token = UUID.randomUUID().toString();
            registry.put(senderId, token);
        }
        return token;
    }

    /** Handles a request; extras "delete" = "1" deletes the sender's token. */
    public synchronized Task<Bundle> startRequest(String senderId, String scope, Bundle extras) {
        Bundle reply = new Bundle();
        if (senderId == null) {
            reply.putString("error", "INVALID_SENDER");
        } else if ("1".equals(extras.getString("delete"))) {
            reply.putString("deleted", registry.remove(senderId));
        }
        return Tasks.forResult(reply);
    }

    /** The reply as a task that fails when the reply holds an error. */
    public Task<?> toResultTask(Task<Bundle> request) {
        return request.continueWith(Runnable::run, task -> {
            Bundle reply = task.getResult();
            if (reply.containsKey("error")) {
                throw new IOException(reply.getString("error"));
            }
            return reply;
        });
    }
}
