package app.tasks;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

/** Stands for the messaging library's auto-init switch: preference "auto_init", on unless set off. */
public final class AutoInitSetting {
    public final FirebaseMessaging owner;

    public AutoInitSetting(FirebaseMessaging owner) {
        this.owner = owner;
    }

    public boolean isEnabled() {
        // Only the saved preference is read. The library's switch also checks the manifest
        // metadata and the app's data-collection default when no preference is set.
        return owner.context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .getBoolean("auto_init", true);
    }
}
