/*
 * Holds one `FirebaseMessaging` instance in a final field set by the constructor.
 */
package app.tasks;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingHolder {

    public final FirebaseMessaging messaging;
    public MessagingHolder(FirebaseMessaging messaging) {
        this.messaging = messaging;
    }

}
