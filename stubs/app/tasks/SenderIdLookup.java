package app.tasks;

import com.google.firebase.FirebaseApp;

/** Stands for the messaging library's sender-id lookup. */
public final class SenderIdLookup {
    private SenderIdLookup() {
    }

    /** The app's sender id; else the project number inside an application id "1:<number>:...". */
    public static String idFor(FirebaseApp app) {
        if (app.gcmSenderId != null) {
            return app.gcmSenderId;
        }
        String id = app.applicationId;
        if (id == null || !id.startsWith("1:")) {
            return id;
        }
        String[] parts = id.split(":");
        return parts.length < 2 || parts[1].isEmpty() ? null : parts[1];
    }
}
