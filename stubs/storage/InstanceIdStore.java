package storage;

import iid.InstanceIdProvider;

import java.util.HashMap;

/** Stands for the messaging library's instance-id service: its tokens by sender id, which it deletes. */
public final class InstanceIdStore implements InstanceIdProvider {
    public final HashMap<String, String> tokens = new HashMap<>();

    public synchronized void delete(String senderId) {
        tokens.remove(senderId);
    }
}
