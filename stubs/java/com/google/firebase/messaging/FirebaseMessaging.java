// Stand-in for the unserved Firebase Cloud Messaging library (an outside push service): only the
// members this app calls; no topic reaches a push server.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
