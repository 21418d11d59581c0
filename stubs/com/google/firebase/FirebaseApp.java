package com.google.firebase;

import java.util.HashMap;

/** Stands for the messaging library's app object: an app with its ids, found by name until deleted. */
public final class FirebaseApp {
    private static final HashMap<String, FirebaseApp> APPS = new HashMap<>();

    public final String name;
    public final String applicationId;
    public final String gcmSenderId;

    /**
     * Constructing an app registers it and replaces any earlier app of that name, while the
     * library refuses a name already in use.
     */
    public FirebaseApp(String name, String applicationId, String gcmSenderId) {
        this.name = name;
        this.applicationId = applicationId;
        this.gcmSenderId = gcmSenderId;
        synchronized (APPS) {
            APPS.put(name, this);
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(name);
            if (app == null) {
                throw new IllegalStateException("No app named " + name);
            }
            return app;
        }
    }

    public void delete() {
        synchronized (APPS) {
            APPS.remove(name, this);
        }
    }
}
